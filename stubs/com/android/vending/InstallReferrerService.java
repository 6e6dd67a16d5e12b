package com.android.vending;

import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

/**
 * Stand-in for the Play Store's install-referrer service, which can't be had here. The real
 * installreferrer client binds to it and asks for the details of this install; it answers with
 * the referrer it was given, still URL-encoded as the Play Store hands it over, and the click and
 * install times.
 */
public class InstallReferrerService extends IGetInstallReferrerService.Stub {

    private final String referrer;
    private final long clickSeconds;
    private final long installBeginSeconds;

    public InstallReferrerService(String referrer, long clickSeconds, long installBeginSeconds) {
        this.referrer = referrer;
        this.clickSeconds = clickSeconds;
        this.installBeginSeconds = installBeginSeconds;
    }

    @Override
    public Bundle c(Bundle request) {
        Bundle details = new Bundle();
        details.putString("install_referrer", referrer);
        details.putLong("referrer_click_timestamp_seconds", clickSeconds);
        details.putLong("install_begin_timestamp_seconds", installBeginSeconds);
        details.putLong("referrer_click_timestamp_server_seconds", clickSeconds);
        details.putLong("install_begin_timestamp_server_seconds", installBeginSeconds);
        details.putBoolean("google_play_instant", false);
        return details;
    }
}
