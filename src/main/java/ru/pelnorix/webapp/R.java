package ru.pelnorix.webapp;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int ic_launcher_background = 2131034218;
        public static int splash_background = 2131034890;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher = 2131165349;
        public static int ic_launcher1 = 2131165350;
        public static int ic_launcher_background = 2131165351;
        public static int ic_launcher_round = 2131165352;
        public static int ic_launcher_round1 = 2131165353;
        public static int ic_stat_chat76 = 2131165362;
    }

    public static final class id {
        private id() {}

        public static int splashLogo = 2131231097;
        public static int webView = 2131231179;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 2131427356;
        public static int activity_splash = 2131427357;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;
    }

    public static final class raw {
        private raw() {}

        public static int incoming_call = 2131689472;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131755036;
        public static int gcm_defaultSenderId = 2131755079;
        public static int google_api_key = 2131755080;
        public static int google_app_id = 2131755081;
        public static int google_crash_reporting_api_key = 2131755082;
        public static int google_storage_bucket = 2131755083;
        public static int project_id = 2131755192;
    }

    public static final class style {
        private style() {}

        public static int Theme_Chat76WebApp = 2131821094;
        public static int Theme_Chat76WebApp_Splash = 2131821095;
    }

    public static final class xml {
        private xml() {}

        public static int file_provider_paths = 2131951616;
        public static int network_security_config = 2131951617;
    }
}
