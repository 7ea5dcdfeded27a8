package com.obrivio.lock;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f080031;
        public static final int activity_vertical_margin = 0x7f080032;
        public static final int chargelocker_bubble_big = 0x7f080000;
        public static final int chargelocker_bubble_small = 0x7f080001;
        public static final int cl_ad_backgroud_height = 0x7f080002;
        public static final int cl_ad_banner_height = 0x7f080003;
        public static final int cl_ad_banner_width = 0x7f080004;
        public static final int cl_ad_charge_animation_total_height = 0x7f080005;
        public static final int cl_ad_charget_animation_total_height_icon = 0x7f080006;
        public static final int cl_ad_five_height = 0x7f080007;
        public static final int cl_ad_header_height = 0x7f080008;
        public static final int cl_ad_icon_margin_left = 0x7f080009;
        public static final int cl_ad_icon_style_margin_top = 0x7f08000a;
        public static final int cl_ad_icon_text_margin = 0x7f08000b;
        public static final int cl_ad_install_button_height = 0x7f08000c;
        public static final int cl_ad_text_size = 0x7f08000d;
        public static final int cl_ad_text_title_size = 0x7f08000e;
        public static final int cl_ad_total_height = 0x7f08000f;
        public static final int cl_ad_total_height_half = 0x7f080010;
        public static final int cl_ad_total_height_half_icon = 0x7f080011;
        public static final int cl_datetime_hour_height = 0x7f080012;
        public static final int cl_datetime_hour_textsize = 0x7f080013;
        public static final int cl_datetime_hour_width = 0x7f080014;
        public static final int cl_datetime_margin_left = 0x7f080015;
        public static final int cl_datetime_margin_top = 0x7f080016;
        public static final int cl_datetime_month_textsize = 0x7f080017;
        public static final int cl_datetime_setting_size = 0x7f080018;
        public static final int cl_datetime_turnoff_button_height = 0x7f080019;
        public static final int cl_datetime_turnoff_button_textsize = 0x7f08001a;
        public static final int cl_datetime_turnoff_button_width = 0x7f08001b;
        public static final int cl_datetime_turnoff_dialog_disable_height = 0x7f08001c;
        public static final int cl_datetime_turnoff_dialog_disable_textsize = 0x7f08001d;
        public static final int cl_datetime_turnoff_dialog_header_textsize = 0x7f08001e;
        public static final int cl_datetime_turnoff_dialog_textsize = 0x7f08001f;
        public static final int cl_percent_textsize = 0x7f080020;
        public static final int cl_percentage_leftminute_textsize = 0x7f080023;
        public static final int cl_percentage_margin_top = 0x7f080024;
        public static final int cl_percentage_padding_bottom_all = 0x7f080025;
        public static final int cl_percentage_padding_bottom_half = 0x7f080026;
        public static final int cl_percentage_textsize = 0x7f080028;
        public static final int cl_shimmer_margin_bottom = 0x7f080029;
        public static final int cl_shimmer_text_size = 0x7f08002a;
        public static final int cl_speed_image_size = 0x7f08002b;
        public static final int cl_speed_image_text_margin = 0x7f08002c;
        public static final int cl_speed_line_margin_top = 0x7f08002d;
        public static final int cl_speed_line_width = 0x7f08002e;
        public static final int cl_speed_padding_bottom = 0x7f08002f;
        public static final int cl_speed_textsize = 0x7f080030;
        public static final int cl_percentage_padding_top = 0x7f080027;
        public static final int cl_percent_textsize_height = 0x7f080021;
        public static final int cl_percent_textsize_width = 0x7f080022;
        public static final int cl_shimmer_margin_bottom_nav = 0x7f080033;
    }

    public static final class string {
        public static final int app_name = 0x7f070000;
        public static final int chargelocker_unlock_text = 0x7f070001;

        public static final int cl_date_april = 0x7f070002;
        public static final int cl_date_august = 0x7f070003;
        public static final int cl_date_december = 0x7f070004;
        public static final int cl_date_february = 0x7f070005;
        public static final int cl_date_friday = 0x7f070006;
        public static final int cl_date_january = 0x7f070007;
        public static final int cl_date_july = 0x7f070008;
        public static final int cl_date_june = 0x7f070009;
        public static final int cl_date_march = 0x7f07000a;
        public static final int cl_date_may = 0x7f07000b;
        public static final int cl_date_monday = 0x7f07000c;
        public static final int cl_date_november = 0x7f07000d;
        public static final int cl_date_october = 0x7f07000e;
        public static final int cl_date_saturday = 0x7f07000f;
        public static final int cl_date_september = 0x7f070010;
        public static final int cl_date_sunday = 0x7f070011;
        public static final int cl_date_thursday = 0x7f070012;
        public static final int cl_date_tuesday = 0x7f070013;
        public static final int cl_date_wednesday = 0x7f070014;
        public static final int cl_datetime_setting_turnoff_text = 0x7f070015;

        public static final int cl_fb_ad_download = 0x7f070017;

        public static final int cl_power_saving_mode_contiuous = 0x7f07001b;
        public static final int cl_power_saving_mode_speed = 0x7f07001c;
        public static final int cl_power_saving_mode_trickle = 0x7f07001d;

        public static final int cl_setting_negative = 0x7f070021;
        public static final int cl_setting_positive = 0x7f070022;
        public static final int cl_setting_text = 0x7f070023;
        public static final int cl_setting_text_head = 0x7f070024;

        public static final int view = 0x7f07002e;
        public static final int chargelock_am = 0x7f070025;
        public static final int chargelock_pm = 0x7f070026;
        public static final int cl_date_friday_ = 0x7f070027;
        public static final int cl_date_monday_ = 0x7f070028;
        public static final int cl_date_saturday_ = 0x7f070029;
        public static final int cl_date_sunday_ = 0x7f07002a;
        public static final int cl_date_thursday_ = 0x7f07002b;
        public static final int cl_date_tuesday_ = 0x7f07002c;
        public static final int cl_date_wednesday_ = 0x7f07002d;
        public static final int cl_fb_ad_open = 0x7f070018;
        public static final int cl_fb_ad_delete = 0x7f070016;
        public static final int cl_power_saving_time_charge_full = 0x7f07001e;
        public static final int cl_power_saving_time_unit_hour = 0x7f07001f;
        public static final int cl_power_saving_time_unit_minute = 0x7f070020;
        public static final int cl_power_percent_proportion = 0x7f070019;
        public static final int cl_power_saving_charging_text = 0x7f07001a;
    }

    public static final class drawable {
        public static final int ad_icon = 0x7f020059;
        public static final int border_radius = 0x7f02005a;
        public static final int cl_banner_shape = 0x7f020060;
        public static final int cl_btn_menu = 0x7f020061;
        public static final int cl_button_shape = 0x7f020062;
        public static final int cl_dialog_text_bg_selector = 0x7f020063;
        public static final int cl_power_saving_contiuous = 0x7f020064;
        public static final int cl_power_saving_contiuous_2 = 0x7f020065;
        public static final int cl_power_saving_speed = 0x7f020066;
        public static final int cl_power_saving_speed_2 = 0x7f020067;
        public static final int cl_power_saving_trickle = 0x7f020068;
        public static final int cl_power_saving_trickle_2 = 0x7f020069;
        public static final int cl_setting_turn_off_selector = 0x7f02006a;
        public static final int cl_turn_off_focus_shape = 0x7f02006b;
        public static final int interstitial_ad_loading = 0x7f02008e;
        public static final int lock_interstitial_ad_icon_default = 0x7f02008f;
        public static final int lock_interstitial_ad_title_img = 0x7f020090;
        public static final int lock_interstitial_banner_bg = 0x7f020091;
        public static final int lock_interstitial_bg = 0x7f020092;
        public static final int lock_interstitial_cancel = 0x7f020093;
        public static final int lock_interstitial_ratingbat = 0x7f020094;
        public static final int notification_small_icon = 0x7f0200d1;
        public static final int star_blank = 0x7f0200d4;
        public static final int star_full = 0x7f0200d5;
        public static final int star_half = 0x7f0200d6;
        public static final int ad_action_arrow = 0x7f020057;
    }

    public static final class id {
        public static final int AdViewContainer = 0x7f0c0076;
        public static final int activity_interstitial = 0x7f0c006a;
        public static final int adAction = 0x7f0c007b;
        public static final int adChoicesViewContainer = 0x7f0c0078;
        public static final int adIcon = 0x7f0c0079;
        public static final int adImage = 0x7f0c0077;
        public static final int adLayout = 0x7f0c0069;
        public static final int adLayoutContainer = 0x7f0c0066;
        public static final int adName = 0x7f0c007a;
        public static final int continuous = 0x7f0c008b;
        public static final int dialog = 0x7f0c002d;
        public static final int hour_minute = 0x7f0c007f;
        public static final int interstitialAdAction = 0x7f0c0074;
        public static final int interstitialAdDetail = 0x7f0c0073;
        public static final int interstitialAdTitle = 0x7f0c0072;
        public static final int interstitialBackground = 0x7f0c006b;
        public static final int interstitialBanner = 0x7f0c006e;
        public static final int interstitialBannerContainer = 0x7f0c006d;
        public static final int interstitialCancel = 0x7f0c006c;
        public static final int interstitialIcon = 0x7f0c0070;
        public static final int interstitialLoading = 0x7f0c006f;
        public static final int interstitialRatingBar = 0x7f0c0071;
        public static final int left_minites = 0x7f0c007d;
        public static final int line = 0x7f0c0085;
        public static final int mChargeLayout = 0x7f0c0062;
        public static final int mChargePercentView = 0x7f0c0065;
        public static final int mDateTimeView = 0x7f0c0064;
        public static final int mShimmerTextView = 0x7f0c0063;
        public static final int mTextViewDeleteAd = 0x7f0c0068;
        public static final int mTextViewOpenAd = 0x7f0c0067;
        public static final int month_year = 0x7f0c0080;
        public static final int negative = 0x7f0c0087;
        public static final int notificationAdContent = 0x7f0c00e3;
        public static final int notificationAdDown = 0x7f0c00df;
        public static final int notificationAdIcon = 0x7f0c00de;
        public static final int notificationAdImg = 0x7f0c00e4;
        public static final int notificationAdSign = 0x7f0c00e1;
        public static final int notificationAdTitle = 0x7f0c00e2;
        public static final int notificationTitleLayout = 0x7f0c00e0;
        public static final int percent = 0x7f0c007c;
        public static final int positive = 0x7f0c0086;
        public static final int power_saving_mode_line_1 = 0x7f0c008a;
        public static final int power_saving_mode_line_2 = 0x7f0c008c;
        public static final int power_saving_process_container = 0x7f0c0088;
        public static final int screenAdView = 0x7f0c0075;
        public static final int setting = 0x7f0c0081;
        public static final int speed = 0x7f0c0089;
        public static final int speedTabView = 0x7f0c007e;
        public static final int text = 0x7f0c0084;
        public static final int texthead = 0x7f0c0083;
        public static final int trickle = 0x7f0c008d;
        public static final int turn_off_button = 0x7f0c0082;
    }

    public static final class layout {
        public static final int activity_charge = 0x7f030018;
        public static final int activity_interstitial = 0x7f030019;
        public static final int activity_lock_screen = 0x7f03001b;
        public static final int ad_layout = 0x7f03001c;
        public static final int cl_battery_percent_layout = 0x7f03001d;
        public static final int cl_chardingview_mainpage_layout = 0x7f03001e;
        public static final int cl_setting_dialog_layout = 0x7f03001f;
        public static final int cl_speed_tabview_layout = 0x7f030020;
        public static final int notification_layout = 0x7f030032;
        public static final int screen_ad_layout = 0x7f030033;
    }

    public static final class style {
        public static final int LockTransparent = 0x7f0b0000;
        public static final int StarRatingBar = 0x7f0b0001;
        public static final int mydialog = 0x7f0b0002;
    }

    public static final class color {
        public static final int chargelocker_bg = 0x7f090000;
        public static final int chargelocker_wave_color = 0x7f090001;
        public static final int chargelocker_white = 0x7f090002;
        public static final int cl_ad_banner_backgroud = 0x7f090003;
        public static final int cl_ad_install_button_color = 0x7f090004;
        public static final int cl_ad_text_color = 0x7f090005;
        public static final int cl_ad_text_title_color = 0x7f090006;
        public static final int cl_battery_backgroud_color = 0x7f090007;
        public static final int cl_battery_text_minute_color = 0x7f090008;
        public static final int cl_color_transparent = 0x7f090009;
        public static final int cl_datetime_hour_text_color = 0x7f09000a;
        public static final int cl_datetime_turnoff_text_color = 0x7f09000b;
        public static final int cl_dialog_text_bg_pressed = 0x7f09000c;
        public static final int cl_mainpage_backgroud_color = 0x7f09000d;
        public static final int cl_percent_text_color = 0x7f09000e;
        public static final int cl_progressbar_color = 0x7f09000f;
    }

    public static final class integer {
        public static final int chargelocker_wave_alpha = 0x7f0a0000;
    }

}
