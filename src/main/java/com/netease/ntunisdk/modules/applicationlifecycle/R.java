package com.netease.ntunisdk.modules.applicationlifecycle;

public final class R {
    private R() {
    }
    
    public static final class array {
        private array() {
        }
        
        public static final int unisdk_country_codes = 2130771968;
    }
    
    public static final class bool {
        private bool() {
        }
        
        public static final int unisdk__config_landscape = 2130837504;
        public static final int unisdk_common_isTablet = 2130837505;
    }
    
    public static final class color {
        private color() {
        }
        
        public static final int unisdk__anti_addiction_font_13 = 2130903040;
        public static final int unisdk__anti_addiction_font_15 = 2130903041;
        public static final int unisdk__font_h15 = 2130903042;
        public static final int unisdk__font_h15_pressed = 2130903043;
        public static final int unisdk__font_h16 = 2130903044;
        public static final int unisdk__transparent = 2130903045;
        public static final int unisdk_alert_dialog__selector_font_h15 = 2130903046;
    }
    
    public static final class dimen {
        private dimen() {
        }
        
        public static final int unisdk__anti_addiction_dialog_width = 2130968576;
        public static final int unisdk__anti_addiction_font_13 = 2130968577;
        public static final int unisdk__anti_addiction_font_15 = 2130968578;
        public static final int unisdk__btn_02_height = 2130968579;
        public static final int unisdk__btn_02_width = 2130968580;
        public static final int unisdk__dialog_content_max_height = 2130968581;
        public static final int unisdk__font_h15 = 2130968582;
        public static final int unisdk__font_h16 = 2130968583;
        public static final int unisdk__shadow_btn_02_landscape_height = 2130968584;
        public static final int unisdk__space_10 = 2130968585;
        public static final int unisdk__space_15 = 2130968586;
        public static final int unisdk__space_20 = 2130968587;
        public static final int unisdk__space_5 = 2130968588;
        public static final int unisdk__space_53 = 2130968589;
        public static final int unisdk__space_6 = 2130968590;
        public static final int unisdk__space_9 = 2130968591;
        public static final int unisdk__window_inner_02_height = 2130968592;
        public static final int unisdk__window_inner_02_width = 2130968593;
    }
    
    public static final class drawable {
        private drawable() {
        }
        
        public static final int uni_comm_btn = 2131034114;
        public static final int uni_comm_form_bkg = 2131034115;
        public static final int uni_comm_ibtn_close = 2131034116;
        public static final int uni_comm_ibtn_eyes = 2131034117;
        public static final int uni_comm_ic_account = 2131034118;
        public static final int uni_comm_ic_close_normal = 2131034119;
        public static final int uni_comm_ic_close_pressed = 2131034120;
        public static final int uni_comm_ic_delete = 2131034121;
        public static final int uni_comm_ic_eye_close = 2131034122;
        public static final int uni_comm_ic_eye_open = 2131034123;
        public static final int uni_comm_ic_password = 2131034124;
        public static final int uni_comm_tiffany_bkg_normal = 2131034125;
        public static final int uni_comm_tiffany_bkg_pressed = 2131034126;
        public static final int uni_comm_white_bkg = 2131034127;
        public static final int unisdk_alert_dialog__img_bg = 2131034128;
        public static final int unisdk_alert_dialog__negative_btn = 2131034129;
        public static final int unisdk_alert_dialog__negative_btn_normal = 2131034130;
        public static final int unisdk_alert_dialog__negative_btn_pressed = 2131034131;
        public static final int unisdk_alert_dialog__positive_btn = 2131034132;
        public static final int unisdk_alert_dialog__positive_btn_normal = 2131034133;
        public static final int unisdk_alert_dialog__positive_btn_pressed = 2131034134;
        public static final int unisdk_webview_close = 2131034135;
    }
    
    public static final class id {
        private id() {
        }
        
        public static final int progressBar1 = 2131099648;
        public static final int uni_comm_btn_exit = 2131099649;
        public static final int uni_comm_btn_login = 2131099650;
        public static final int uni_comm_btn_order_fail = 2131099651;
        public static final int uni_comm_btn_order_suc = 2131099652;
        public static final int uni_comm_btn_order_unknown = 2131099653;
        public static final int uni_comm_btn_protocol_agree = 2131099654;
        public static final int uni_comm_btn_protocol_confirm = 2131099655;
        public static final int uni_comm_btn_protocol_reject = 2131099656;
        public static final int uni_comm_btn_todo = 2131099657;
        public static final int uni_comm_edit_account = 2131099658;
        public static final int uni_comm_edit_psw = 2131099659;
        public static final int uni_comm_ibtn_cancel_apis = 2131099660;
        public static final int uni_comm_ibtn_cancel_exit = 2131099661;
        public static final int uni_comm_ibtn_cancel_manager = 2131099662;
        public static final int uni_comm_ibtn_cancel_protocol = 2131099663;
        public static final int uni_comm_ibtn_cancel_usrinfo = 2131099664;
        public static final int uni_comm_ic_account_left = 2131099665;
        public static final int uni_comm_ic_account_right = 2131099666;
        public static final int uni_comm_ic_cancel_login = 2131099667;
        public static final int uni_comm_ic_cancel_pay = 2131099668;
        public static final int uni_comm_ic_psw_left = 2131099669;
        public static final int uni_comm_ic_psw_right = 2131099670;
        public static final int uni_comm_id_apis = 2131099671;
        public static final int uni_comm_id_logout = 2131099672;
        public static final int uni_comm_id_orders = 2131099673;
        public static final int uni_comm_tv_apis1 = 2131099674;
        public static final int uni_comm_tv_apis2 = 2131099675;
        public static final int uni_comm_tv_pid = 2131099676;
        public static final int uni_comm_tv_price = 2131099677;
        public static final int uni_comm_tv_product_info = 2131099678;
        public static final int uni_comm_tv_usrinfo = 2131099679;
        public static final int uni_comm_tv_usrinfo_title = 2131099680;
        public static final int unisdk__alert_btn_divider = 2131099681;
        public static final int unisdk__alert_dialog_footer = 2131099682;
        public static final int unisdk__alert_dialog_selector = 2131099683;
        public static final int unisdk__alert_message = 2131099684;
        public static final int unisdk__alert_negative = 2131099685;
        public static final int unisdk__alert_positive = 2131099686;
        public static final int unisdk__alert_title = 2131099687;
    }
    
    public static final class layout {
        private layout() {
        }
        
        public static final int uni_comm_apis = 2131230720;
        public static final int uni_comm_exit = 2131230721;
        public static final int uni_comm_login = 2131230722;
        public static final int uni_comm_manager = 2131230723;
        public static final int uni_comm_pay = 2131230724;
        public static final int uni_comm_protocol = 2131230725;
        public static final int uni_comm_uerinfo = 2131230726;
        public static final int unisdk_alert_dialog_view = 2131230727;
        public static final int unisdk_login_loading_progressdialog = 2131230728;
        public static final int unisdk_webview_progressdialog = 2131230729;
    }
    
    public static final class string {
        private string() {
        }
        
        public static final int app_name = 2131361797;
        public static final int button_testA = 2131361798;
        public static final int export_ef_alert_cancel = 2131361800;
        public static final int export_ef_alert_confirm = 2131361801;
        public static final int export_ef_alert_message = 2131361802;
        public static final int export_ef_alert_title = 2131361803;
        public static final int hello_world = 2131361805;
        public static final int unisdk_alert_dialog_info = 2131361806;
        public static final int unisdk_alert_dialog_positive = 2131361807;
        public static final int unisdk_alert_dialog_tips = 2131361808;
    }
    
    public static final class style {
        private style() {
        }
        
        public static final int UniAlertDialog = 2131427330;
        public static final int UniAlertDialog_AlertDialog = 2131427343;
        public static final int UniAlertDialog_AntiAddiction = 2131427331;
        public static final int UniAlertDialog_AntiAddiction_FontTheme = 2131427332;
        public static final int UniAlertDialog_AntiAddiction_FontTheme_H13 = 2131427333;
        public static final int UniAlertDialog_AntiAddiction_FontTheme_H15 = 2131427334;
        public static final int UniAlertDialog_FontTheme = 2131427335;
        public static final int UniAlertDialog_FontTheme_H15 = 2131427336;
        public static final int UniAlertDialog_FontTheme_H16 = 2131427337;
        public static final int UniAlertDialog_Shadow = 2131427338;
        public static final int UniAlertDialog_Shadow_02 = 2131427339;
        public static final int UniAlertDialog_Window = 2131427340;
        public static final int UniAlertDialog_Window_02 = 2131427341;
        public static final int UniAlertDialog_Window_02_Dialog = 2131427342;
        public static final int UniCommTransparent = 2131427344;
        public static final int unisdk_webview_dialog = 2131427347;
    }
}
