package com.quavatec.EscapeRoom.Free.Portrait.Game;

public final class R {

    public static final class drawable {
        public static int app_banner = 2131230822;
        public static int unity_static_splash = 2131231219;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int app_icon = 2131689472;
        public static int app_icon_adaptive_background = 2131689473;
        public static int app_icon_adaptive_foreground = 2131689474;
        public static int app_icon_round = 2131689475;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131820581;
        public static int game_view_content_description = 2131820668;

        private string() {
        }
    }

    private R() {
    }
}
