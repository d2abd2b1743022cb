package com.netease.ntunisdk.ngsharecompat;

public final class R {
    public static final class xml {
        public static final int sharecompat_file_paths = 2131755021;
    }

    public static final class string {
        public static final int unishare_compat_float_again_to_back = 2131558897;
        public static final int unishare_compat_float_agree = 2131558898;
        public static final int unishare_compat_float_message = 2131558899;
        public static final int unishare_compat_float_reject = 2131558900;
        public static final int unishare_compat_noapp_btn_cancel = 2131558901;
        public static final int unishare_compat_noapp_btn_download = 2131558902;
        public static final int unishare_compat_noapp_message = 2131558903;
        public static final int unishare_compat_noapp_title = 2131558904;
    }

    public static final class style {
        public static final int ShareCompatAlertDialog = 2131624735;
        public static final int ShareCompatAlertDialog_AlertDialog = 2131624748;
        public static final int ShareCompatAlertDialog_AntiAddiction = 2131624736;
        public static final int ShareCompatAlertDialog_AntiAddiction_FontTheme = 2131624737;
        public static final int ShareCompatAlertDialog_AntiAddiction_FontTheme_H13 = 2131624738;
        public static final int ShareCompatAlertDialog_AntiAddiction_FontTheme_H15 = 2131624739;
        public static final int ShareCompatAlertDialog_FontTheme = 2131624740;
        public static final int ShareCompatAlertDialog_FontTheme_H15 = 2131624741;
        public static final int ShareCompatAlertDialog_FontTheme_H16 = 2131624742;
        public static final int ShareCompatAlertDialog_Shadow = 2131624743;
        public static final int ShareCompatAlertDialog_Shadow_02 = 2131624744;
        public static final int ShareCompatAlertDialog_Window = 2131624745;
        public static final int ShareCompatAlertDialog_Window_02 = 2131624746;
        public static final int ShareCompatAlertDialog_Window_02_Dialog = 2131624747;
    }

    public static final class layout {
        public static final int share_compat_alert_dialog_view = 2131427558;
    }

    public static final class id {
        public static final int share_compat__alert_btn_divider = 2131297018;
        public static final int share_compat__alert_dialog_footer = 2131297019;
        public static final int share_compat__alert_dialog_selector = 2131297020;
        public static final int share_compat__alert_message = 2131297021;
        public static final int share_compat__alert_negative = 2131297022;
        public static final int share_compat__alert_positive = 2131297023;
        public static final int share_compat__alert_title = 2131297024;
    }

    public static final class drawable {
        public static final int share_compat_alert_dialog__img_bg = 2131231430;
        public static final int share_compat_alert_dialog__negative_btn = 2131231431;
        public static final int share_compat_alert_dialog__negative_btn_normal = 2131231432;
        public static final int share_compat_alert_dialog__negative_btn_pressed = 2131231433;
        public static final int share_compat_alert_dialog__positive_btn = 2131231434;
        public static final int share_compat_alert_dialog__positive_btn_normal = 2131231435;
        public static final int share_compat_alert_dialog__positive_btn_pressed = 2131231436;
        public static final int unishare_compat_floating_circle = 2131231437;
    }

    public static final class dimen {
        public static final int share_compat__anti_addiction_dialog_width = 2131165901;
        public static final int share_compat__anti_addiction_font_13 = 2131165902;
        public static final int share_compat__anti_addiction_font_15 = 2131165903;
        public static final int share_compat__btn_02_height = 2131165904;
        public static final int share_compat__btn_02_width = 2131165905;
        public static final int share_compat__dialog_content_max_height = 2131165906;
        public static final int share_compat__font_h15 = 2131165907;
        public static final int share_compat__font_h16 = 2131165908;
        public static final int share_compat__shadow_btn_02_landscape_height = 2131165909;
        public static final int share_compat__space_10 = 2131165910;
        public static final int share_compat__space_15 = 2131165911;
        public static final int share_compat__space_20 = 2131165912;
        public static final int share_compat__space_5 = 2131165913;
        public static final int share_compat__space_53 = 2131165914;
        public static final int share_compat__space_6 = 2131165915;
        public static final int share_compat__space_9 = 2131165916;
        public static final int share_compat__window_inner_02_height = 2131165917;
        public static final int share_compat__window_inner_02_width = 2131165918;
    }

    public static final class color {
        public static final int share_compat__anti_addiction_font_13 = 2131099995;
        public static final int share_compat__anti_addiction_font_15 = 2131099996;
        public static final int share_compat__font_h15 = 2131099997;
        public static final int share_compat__font_h15_pressed = 2131099998;
        public static final int share_compat__font_h16 = 2131099999;
        public static final int share_compat__transparent = 2131100000;
        public static final int share_compat_alert_dialog__selector_font_h15 = 2131100001;
    }
}
