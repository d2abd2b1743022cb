package com.netease.ntunisdk.ngsharecompat;

public final class R {
    public static final class xml {
		public static final int sharecompat_file_paths = 0x7f0c000d;
	}

	public static final class style {
        public static final int ShareCompatAlertDialog = 0x7f0b031f;
        public static final int ShareCompatAlertDialog_AlertDialog = 0x7f0b032c;
        public static final int ShareCompatAlertDialog_AntiAddiction = 0x7f0b0320;
        public static final int ShareCompatAlertDialog_AntiAddiction_FontTheme = 0x7f0b0321;
        public static final int ShareCompatAlertDialog_AntiAddiction_FontTheme_H13 = 0x7f0b0322;
        public static final int ShareCompatAlertDialog_AntiAddiction_FontTheme_H15 = 0x7f0b0323;
        public static final int ShareCompatAlertDialog_FontTheme = 0x7f0b0324;
        public static final int ShareCompatAlertDialog_FontTheme_H15  		= 0x7f0b0325;
        public static final int ShareCompatAlertDialog_Shadow = 0x7f0b0327;
        public static final int ShareCompatAlertDialog_Shadow_02 = 0x7f0b0328;
        public static final int ShareCompatAlertDialog_Window = 0x7f0b0329;
        public static final int ShareCompatAlertDialog_Window_02             = 0x7f0b032a;
        public static final int ShareCompatAlertDialog_Window_02_Dialog = 0x7f0b032b;
        public static final int ShareCompatAlertDialog_FontTheme_H16 = 0x7f0b0326;
    }

    public static final class string {
        public static final int unishare_compat_noapp_btn_cancel    = 0x7f0a01f7;
        public static final int unishare_compat_noapp_btn_download    = 0x7f0a01f8;
        public static final int unishare_compat_float_message    = 0x7f0a01f5;
        public static final int unishare_compat_noapp_title    = 0x7f0a01fa;
        public static final int unishare_compat_noapp_message    = 0x7f0a01f9;
        public static final int unishare_compat_float_again_to_back    = 0x7f0a01f3;
        public static final int unishare_compat_float_reject    = 0x7f0a01f6;
        public static final int unishare_compat_float_agree    = 0x7f0a01f4;
    }

    public static final class layout {
        public static final int share_compat_alert_dialog_view = 0x7f0800e6;
    }

	public static final class id {
        
        public static final int share_compat__alert_dialog_footer       = 0x7f060304;
        public static final int share_compat__alert_dialog_selector     = 0x7f060305;
        public static final int share_compat__alert_message             = 0x7f060306;
        public static final int share_compat__alert_positive            = 0x7f060308;
        public static final int share_compat__alert_negative            = 0x7f060307;
        public static final int share_compat__alert_title               = 0x7f060309;
        public static final int share_compat__alert_btn_divider         = 0x7f060303;
	}

	public static final class drawable {
        public static final int share_compat_alert_dialog__img_bg			= 0x7f0502c6;
        public static final int share_compat_alert_dialog__positive_btn_normal		= 0x7f0502cb;
        public static final int share_compat_alert_dialog__positive_btn_pressed		= 0x7f0502cc;
        public static final int share_compat_alert_dialog__negative_btn_normal		= 0x7f0502c8;
        public static final int share_compat_alert_dialog__negative_btn_pressed		= 0x7f0502c9;
        public static final int share_compat_alert_dialog__positive_btn				= 0x7f0502ca;
        public static final int share_compat_alert_dialog__negative_btn				= 0x7f0502c7;
        public static final int unishare_compat_floating_circle = 0x7f0502cd;
	}

	public static final class dimen {
        public static final int share_compat__dialog_content_max_height = 0x7f0402d3;

        /* space */
        public static final int share_compat__space_5 = 0x7f0402da;
        public static final int share_compat__space_6 = 0x7f0402dc;
        public static final int share_compat__space_9 = 0x7f0402dd;
        public static final int share_compat__space_10 = 0x7f0402d7;
        public static final int share_compat__space_15 = 0x7f0402d8;
        public static final int share_compat__space_20 = 0x7f0402d9;
        public static final int share_compat__space_53 = 0x7f0402db;

        public static final int share_compat__anti_addiction_font_13 = 0x7f0402cf;
        public static final int share_compat__anti_addiction_font_15 = 0x7f0402d0;

        public static final int share_compat__anti_addiction_dialog_width = 0x7f0402ce;
        public static final int share_compat__window_inner_02_width = 0x7f0402df;
        public static final int share_compat__window_inner_02_height = 0x7f0402de;

        public static final int share_compat__shadow_btn_02_landscape_height = 0x7f0402d6;

        // Button
        public static final int share_compat__btn_02_width = 0x7f0402d2;
        public static final int share_compat__btn_02_height = 0x7f0402d1;

        /* font */
        public static final int share_compat__font_h15 = 0x7f0402d4;
        public static final int share_compat__font_h16 = 0x7f0402d5;
    }
    
    public static final class color {
        public static final int share_compat__anti_addiction_font_13 = 0x7f03015b;
        public static final int share_compat__anti_addiction_font_15 = 0x7f03015c;
        

        public static final int share_compat__font_h15 = 0x7f03015d;
        public static final int share_compat__font_h15_pressed = 0x7f03015e;
        public static final int share_compat__font_h16 = 0x7f03015f;
        
        public static final int share_compat__transparent = 0x7f030160;
        
        public static final int share_compat_alert_dialog__selector_font_h15 = 0x7f030161;
	}  
}
