package com.talrera.libs;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = 2130837773;
    }

    public static final class layout {
        public static final int activity_common_register = 2130968614;
    }

    public static final class string {
        public static final int app_name = 2131296334;
        public static final int install_title = 2131296352;
        public static final int update_cancel = 2131296501;
        public static final int update_immediate = 2131296502;
        public static final int update_title = 2131296503;
        public static final int update_version_name = 2131296504;
        public static final int install_immediate = 2131296351;
    }
}
