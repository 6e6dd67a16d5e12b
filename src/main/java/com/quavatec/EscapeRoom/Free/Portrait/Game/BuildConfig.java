package com.quavatec.EscapeRoom.Free.Portrait.Game;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.quavatec.EscapeRoom.Free.Portrait.Game";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 3062;
    public static final String VERSION_NAME = "1.23.4";
}
