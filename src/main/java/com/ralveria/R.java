package com.ralveria;

public final class R {

    public static final class attr {

        public static final int auto_play = 0x7f010000;
    }

    public static final class color {

        public static final int backColor = 2131034140;

        public static final int bg_color = 2131034123;

        public static final int bg_color_deep = 2131034124;

        public static final int black = 2131034118;

        public static final int black_10 = 2131034119;

        public static final int black_50 = 2131034120;

        public static final int black_80 = 2131034121;

        public static final int black_half = 2131034126;

        public static final int blue = 2131034147;

        public static final int blue_dark = 2131034149;

        public static final int blue_half = 2131034148;

        public static final int blue_light = 2131034150;

        public static final int blue_renren = 2131034133;

        public static final int blue_renren_pressed = 2131034134;

        public static final int color_3 = 2131034160;

        public static final int color_4 = 2131034161;

        public static final int color_5 = 2131034172;

        public static final int color_6 = 2131034162;

        public static final int color_7 = 2131034163;

        public static final int color_8 = 2131034164;

        public static final int color_9 = 2131034165;

        public static final int color_9a = 2131034166;

        public static final int color_b = 2131034167;

        public static final int color_d2 = 2131034168;

        public static final int color_dialog_item_button_normal = 2131034179;

        public static final int color_dialog_text_price = 2131034178;

        public static final int color_dialog_title = 2131034177;

        public static final int color_e = 2131034174;

        public static final int color_e9 = 2131034176;

        public static final int color_ec = 2131034175;

        public static final int color_ef = 2131034173;

        public static final int color_f5 = 2131034171;

        public static final int color_f6 = 2131034170;

        public static final int color_f7 = 2131034169;

        public static final int gray_bg = 2131034127;

        public static final int gray_bg_2 = 2131034128;

        public static final int gray_txt = 2131034129;

        public static final int green = 2131034135;

        public static final int green_dark = 2131034151;

        public static final int green_light = 2131034152;

        public static final int green_weixin = 2131034136;

        public static final int green_weixin_co_order = 2131034138;

        public static final int green_weixin_pressed = 2131034137;

        public static final int grey = 2131034155;

        public static final int grey_dark = 2131034157;

        public static final int grey_dark_pressed = 2131034158;

        public static final int grey_pressed = 2131034156;

        public static final int grey_white = 2131034153;

        public static final int grey_white_pressed = 2131034154;

        public static final int no_color = 2131034122;

        public static final int orange_ff = 2131034144;

        public static final int orange_light = 2131034145;

        public static final int red = 2131034139;

        public static final int red_dark = 2131034141;

        public static final int red_for_envelopes = 2131034159;

        public static final int red_weibo = 2131034142;

        public static final int red_weibo_pressed = 2131034143;

        public static final int text_color = 2131034125;

        public static final int text_field_pressed = 2131034130;

        public static final int white_transparent = 2131034131;

        public static final int white_disable = 2131034132;

        public static final int transparent = 2131034112;

        public static final int white = 2131034113;

        public static final int white_20 = 2131034114;

        public static final int white_40 = 2131034115;

        public static final int white_60 = 2131034116;

        public static final int white_80 = 2131034117;

        public static final int red_light = 2131034146;
    }

    public static final class dimen {

        public static final int activity_horizontal_margin=2131099648;

        public static final int activity_vertical_margin=2131099649;
    }

    public static final class drawable {

        public static final int bg_corner = 2130837508;

        public static final int item_list_ver_title_bottom_bg = 2130837543;

        public static final int bg_dialog=2130837509;

        public static final int tag_recommend=2130837550;

        public static final int bg_dialog_one_button=2130837515;

        public static final int ic_launcher=2130837535;

        public static final int img_code_buy = 2130837536;

        public static final int img_gamepad_buy = 2130837537;

        public static final int button_game_start_focused = 2130837530;

        public static final int button_game_start_normal = 2130837531;

        public static final int button_gamepad_focused = 2130837532;

        public static final int button_gamepad_normal = 2130837533;

        public static final int bg_content_scoll_text = 2130837507;

        public static final int bg = 2130837504;

        public static final int bg_dialog_order = 2130837516;

        public static final int btn_dialog = 2130837522;

        public static final int button_dialog_double_normal = 2130837524;

        public static final int button_dialog_double_focused = 2130837523;

        public static final int button_dialog_pressed = 2130837527;

        public static final int bg_dialog_list_item_rule = 2130837513;

        public static final int bg_dialog_little = 2130837514;

        public static final int bg_dialog_item_price_pressed = 2130837512;

        public static final int bg_dialog_item_price_normal = 2130837511;

        public static final int bg_dialog_item_order_price = 2130837510;

        public static final int button_dialog_order_focused = 2130837525;

        public static final int button_dialog_order_normal = 2130837526;

        public static final int button_dialog_single_normal = 2130837529;

        public static final int button_dialog_single_focused = 2130837528;

        public static final int gif_server_test = 2130837534;

        public static final int list_vertical_bar = 2130837544;

        public static final int list_vertical_thumb = 2130837545;

        public static final int item_list_ver_bg=2130837538;

        public static final int item_list_ver_bg_normal=2130837541;

        public static final int item_list_ver_bg_focused=2130837539;

        public static final int item_list_ver_bg_little_focused=2130837540;

        public static final int item_list_ver_focused=2130837542;

        public static final int bg_text_timeleft = 2130837521;
    }

    public static final class id {

        public static final int view_content_btn_gamepad=2131296292;

        public static final int view_btn_custom_button_img=2131296289;

        public static final int view_btn_custom_button_text=2131296290;

        public static final int view_btn_custom_layout_root=2131296288;

        public static final int view_dialog_items_list=2131296306;

        public static final int view_dialog_items_discort=2131296305;

        public static final int view_dialog_items_title=2131296304;

        public static final int view_dialog_items_root=2131296303;

        public static final int view_content_img_bg_banner=2131296295;

        public static final int view_dialog_gif_gif=2131296300;

        public static final int view_dialog_gif_root=2131296299;

        public static final int view_content_btn_start=2131296291;

        public static final int item_dialog_list_ver_speed=2131296284;

        public static final int item_dialog_list_ver_state=2131296286;

        public static final int view_dialog_two_button_confirm=2131296327;

        public static final int view_content_text_user=2131296293;

        public static final int view_dialog_two_button_cancle=2131296328;

        public static final int item_dialog_list_ver_quality=2131296285;

        public static final int view_dialog_button_text=2131296298;

        public static final int view_item_dialog_list_hor_order_lay_button=2131296281;

        public static final int view_item_dialog_layout = 2131296274;

        public static final int view_item_dialog_lay_text_money = 2131296276;

        public static final int view_item_dialog_list_hor_order_layout = 2131296277;

        public static final int view_item_dialog_list_hor_order_lay_img = 2131296278;

        public static final int view_dialog_img_root=2131296301;

        public static final int view_dialog_img_img=2131296302;

        public static final int item_dialog_list_ver_tag_recommond=2131296287;

        public static final int item_dialog_list_ver_root=2131296282;

        public static final int view_dialog_button_img=2131296297;

        public static final int view_content_text_scroll = 2131296296;

        public static final int view_dialog_list_ver_root = 2131296307;

        public static final int view_dialog_list_ver_title = 2131296308;

        public static final int view_dialog_list_ver_list = 2131296309;

        public static final int view_dialog_list_ver_bar = 2131296310;

        public static final int item_dialog_list_ver_area= 2131296283;

        public static final int view_dialog_list_ver_title_bottom = 2131296311;

        public static final int view_dialog_no_button_title = 2131296313;

        public static final int view_dialog_no_button_discort = 2131296314;

        public static final int view_dialog_no_button_root = 2131296312;

        public static final int view_item_dialog_list_hor_order_lay_text_time = 2131296279;

        public static final int view_item_dialog_list_hor_order_lay_text_money = 2131296280;

        public static final int view_item_dialog_lay_text_time = 2131296275;

        public static final int view_dialog_no_button_img = 2131296315;

        public static final int activity_home_content=2131296260;

        public static final int action_settings=2131296334;

        public static final int view_dialog_timeout_root = 2131296321;

        public static final int view_dialog_two_button_root = 2131296322;

        public static final int view_content_text_remaining_time = 2131296294;

        public static final int view_dialog_one_button_discort = 2131296319;

        public static final int view_dialog_two_button_title = 2131296326;

        public static final int view_dialog_one_button_title = 2131296318;

        public static final int view_dialog_one_button_confirm = 2131296320;

        public static final int view_dialog_two_button_mini_cancle = 2131296333;

        public static final int view_dialog_two_button_mini_discort = 2131296331;

        public static final int view_dialog_two_button_mini_confirm = 2131296332;

        public static final int view_dialog_two_button_mini_title = 2131296330;

        public static final int view_dialog_no_button_discort2 = 2131296316;

        public static final int view_dialog_two_button_mini_root = 2131296329;

        public static final int view_dialog_one_button_root = 2131296317;

        public static final int view_dialog_timeout_text_title = 2131296323;

        public static final int view_dialog_timeout_text_time = 2131296325;

        public static final int view_dialog_timeout_text_discort = 2131296324;
    }

    public static final class layout {

        public static final int item_dialog_list_ver = 2130903047;

        public static final int view_dialog_no_button = 2130903055;

        public static final int view_btn_custom = 2130903048;

        public static final int view_content = 2130903049;

        public static final int view_dialog_button=2130903050;

        public static final int view_dialog_list_hor = 2130903053;

        public static final int item_dialog_list_hor = 2130903045;
        
        public static final int item_dialog_list_hor_order = 2130903046;

        public static final int view_dialog_img=2130903052;

        public static final int activity_main = 2130903041;

        public static final int view_dialog_gif=2130903051;

        public static final int view_dialog_list_ver = 2130903054;

        public static final int activity_home = 2130903040;

        public static final int view_dialog_two_button = 2130903058;

        public static final int view_dialog_one_button = 2130903056;

        public static final int view_dialog_timeout = 2130903057;

        public static final int view_dialog_two_button_mini = 2130903059;
    }

    public static final class menu {

        public static final int main=2131361792;
    }

    public static final class string {

        public static final int item_list_dialog_state_flow = 2131165210;

        public static final int item_list_dialog_state_normal = 2131165211;

        public static final int item_list_dialog_state_full = 2131165212;

        public static final int item_list_dialog_title_bottom = 2131165213;

        public static final int setting_system_not_update_button = 2131165196;

        public static final int setting_system_update_button = 2131165195;

        public static final int button_game_confirm = 2131165209;

        public static final int button_game_cancel=2131165208;

        public static final int button_game_start=2131165207;

        public static final int dialog_game_title=2131165203;

        public static final int dialog_network_unnect=2131165204;

        public static final int dialog_game_exit = 2131165205;

        public static final int dialog_game_no_operate = 2131165206;

        public static final int setting_system_update_nomore_remind=2131165197;

        public static final int error_msg_refreshing=2131165192;

        public static final int action_settings=2131165186;

        public static final int click_to_refresh = 2131165191;

        public static final int error_html_load_fail = 2131165193;

        public static final int vitamio_videoview_error_button = 2131165190;

        public static final int vitamio_videoview_error_text_unknown = 2131165189;

        public static final int vitamio_videoview_error_text_invalid_progressive_playback = 2131165188;

        public static final int play_time_end_try = 2131165202;

        public static final int play_time_less_balance = 2131165201;

        public static final int play_time_less_time = 2131165200;

        public static final int play_time_less = 2131165199;

        public static final int play_speed_unstable = 2131165198;

        public static final int error_partial_rexxar_menu = 2131165194;

        public static final int app_video_attrib = 2131165187;

        public static final int hello_world=2131165185;

        public static final int app_name=2131165184;
    }

    public static final class style {

        public static final int theme_fullScreen = 2130968578;

        public static final int Theme_AppStartLoadTranslucent = 2130968579;

        public static final int AppTheme=2130968576;

        public static final int AppBaseTheme=2130968577;
    }

    public static final class styleable {

        public static final int GifImageView_auto_play = 0;

        public static final int[] GifImageView = {0x7f010000};
    }
}
