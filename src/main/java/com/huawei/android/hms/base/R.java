package com.huawei.android.hms.base;

public final class R {

    public static final class layout {
        public static final int activity_endisable_service = 2131558428;

        private layout() {
        }
    }

    public static final class id {
        public static final int enable_service_text = 2131362062;

        private id() {
        }
    }

    public static final class color {
        public static final int emui_color_gray_1 = 2131099754;
        public static final int emui_color_gray_10 = 2131099755;
        public static final int emui_color_gray_7 = 2131099756;

        private color() {
        }
    }

    public static final class style {
        public static final int Base_Translucent = 2132017445;

        private style() {
        }
    }

    public static final class string {
        public static final int hms_apk_not_installed_hints = 2131951731;
        public static final int hms_bindfaildlg_message = 2131951732;
        public static final int hms_bindfaildlg_title = 2131951733;
        public static final int hms_confirm = 2131951734;
        public static final int hms_is_spoof = 2131951735;
        public static final int hms_spoof_hints = 2131951736;

        private string() {
        }
    }

    private R() {
    }
}
