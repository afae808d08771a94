package com.ralveria.dangbei.littletriangle;

public final class R {
    public static final class array {
        public static final int icons=0x7f080001;
        public static final int names=0x7f080000;
    }
    public static final class attr {
        public static final int auto_play=0x7f010000;
        /**  luckpan属性 
         */
        public static final int icons=0x7f010003;
        public static final int names=0x7f010002;
        public static final int pannum=0x7f010001;
    }
    public static final class color {
        public static final int backColor=0x7f05001c;
        public static final int bg_color=0x7f05000b;
        public static final int bg_color_deep=0x7f05000c;
        /**  基本类 
         */
        public static final int black=0x7f050006;
        public static final int black_10=0x7f050007;
        public static final int black_50=0x7f050008;
        public static final int black_80=0x7f050009;
        public static final int black_half=0x7f05000e;
        public static final int gray_bg=0x7f05000f;
        public static final int gray_bg_2=0x7f050010;
        public static final int gray_txt=0x7f050011;
        public static final int green=0x7f050017;
        public static final int green_dark=0x7f050027;
        public static final int green_light=0x7f050028;
        public static final int green_weixin=0x7f050018;
        public static final int green_weixin_co_order=0x7f05001a;
        public static final int green_weixin_pressed=0x7f050019;
        public static final int grey=0x7f05002b;
        public static final int grey_dark=0x7f05002d;
        public static final int grey_dark_pressed=0x7f05002e;
        public static final int grey_pressed=0x7f05002c;
        public static final int grey_white=0x7f050029;
        public static final int grey_white_pressed=0x7f05002a;
        public static final int no_color=0x7f05000a;
        public static final int orange_ff=0x7f050020;
        public static final int orange_light=0x7f050021;
        public static final int red=0x7f05001b;
        public static final int red_dark=0x7f05001d;
        public static final int red_light=0x7f050022;
        public static final int red_weibo=0x7f05001e;
        public static final int red_weibo_pressed=0x7f05001f;
        public static final int text_color=0x7f05000d;
        public static final int text_field_pressed=0x7f050012;
        /**  特殊色 
         */
        public static final int transparent=0x7f050000;
        public static final int white=0x7f050001;
        public static final int white_20=0x7f050002;
        public static final int white_40=0x7f050003;
        public static final int white_60=0x7f050004;
        public static final int white_80=0x7f050005;
        public static final int white_disable=0x7f050014;
        public static final int white_transparent=0x7f050013;
        public static final int blue=0x7f050023;
        public static final int blue_dark=0x7f050025;
        public static final int blue_half=0x7f050024;
        public static final int blue_light=0x7f050026;
        public static final int blue_renren=0x7f050015;
        public static final int blue_renren_pressed=0x7f050016;
        public static final int color_3=0x7f050030;
        public static final int color_4=0x7f050031;
        public static final int color_5=0x7f05003c;
        public static final int color_6=0x7f050032;
        public static final int color_7=0x7f050033;
        public static final int color_8=0x7f050034;
        public static final int color_9=0x7f050035;
        public static final int color_9a=0x7f050036;
        public static final int color_b=0x7f050037;
        public static final int color_d2=0x7f050038;
        public static final int color_dialog_item_button_normal=0x7f050043;
        /**  对话框相关颜色 
         */
        public static final int color_dialog_text_price=0x7f050042;
        public static final int color_dialog_title=0x7f050041;
        public static final int color_e=0x7f05003e;
        public static final int color_e9=0x7f050040;
        public static final int color_ec=0x7f05003f;
        public static final int color_ef=0x7f05003d;
        public static final int color_f5=0x7f05003b;
        public static final int color_f6=0x7f05003a;
        public static final int color_f7=0x7f050039;
        public static final int red_for_envelopes=0x7f05002f;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int bg_button_focused=0x7f020001;
        public static final int bg_button_normal=0x7f020002;
        public static final int bg_content_scoll_text=0x7f020003;
        public static final int bg_corner=0x7f020004;
        public static final int bg_dialog=0x7f020005;
        public static final int bg_dialog_item_order_price=0x7f020006;
        public static final int bg_dialog_item_price_normal=0x7f020007;
        public static final int bg_dialog_item_price_pressed=0x7f020008;
        public static final int bg_dialog_list_item_rule=0x7f020009;
        public static final int bg_dialog_little=0x7f02000a;
        public static final int bg_dialog_one_button=0x7f02000b;
        public static final int bg_dialog_order=0x7f02000c;
        public static final int bg_prize=0x7f02000d;
        public static final int bg_prize_finger=0x7f02000e;
        public static final int bg_prize_wheel=0x7f02000f;
        public static final int bg_text=0x7f020010;
        public static final int bg_text_timeleft=0x7f020011;
        public static final int btn_dialog=0x7f020012;
        public static final int button_dialog_double_focused=0x7f020013;
        public static final int button_dialog_double_normal=0x7f020014;
        public static final int button_dialog_order_focused=0x7f020015;
        public static final int button_dialog_order_normal=0x7f020016;
        public static final int button_dialog_pressed=0x7f020017;
        public static final int button_dialog_single_focused=0x7f020018;
        public static final int button_dialog_single_normal=0x7f020019;
        public static final int button_game_start_focused=0x7f02001a;
        public static final int button_game_start_normal=0x7f02001b;
        public static final int button_gamepad_focused=0x7f02001c;
        public static final int button_gamepad_normal=0x7f02001d;
        public static final int gif_server_test=0x7f02001e;
        public static final int ic_launcher=0x7f02001f;
        public static final int img_code_buy=0x7f020020;
        public static final int img_gamepad_buy=0x7f020021;
        public static final int item_list_ver_bg=0x7f020022;
        public static final int item_list_ver_bg_focused=0x7f020023;
        public static final int item_list_ver_bg_little_focused=0x7f020024;
        public static final int item_list_ver_bg_normal=0x7f020025;
        public static final int item_list_ver_focused=0x7f020026;
        public static final int item_list_ver_title_bottom_bg=0x7f020027;
        public static final int list_vertical_bar=0x7f020028;
        public static final int list_vertical_thumb=0x7f020029;
        public static final int order_background=0x7f02002a;
        public static final int order_bt_select=0x7f02002b;
        public static final int order_bt_select1=0x7f02002c;
        public static final int order_btn=0x7f02002d;
        public static final int tag_recommend=0x7f02002e;
    }
    public static final class id {
        public static final int action_settings=0x7f09004e;
        public static final int activity_home_content=0x7f090004;
        public static final int activity_prize_button_prize=0x7f09000c;
        public static final int activity_prize_edit_phone=0x7f09000a;
        public static final int activity_prize_finger=0x7f090008;
        public static final int activity_prize_focused=0x7f09000d;
        public static final int activity_prize_img_wheel=0x7f090005;
        public static final int activity_prize_layout_luckpan=0x7f090006;
        public static final int activity_prize_rotatePan=0x7f090007;
        public static final int activity_prize_text_input=0x7f09000b;
        public static final int activity_prize_text_phone=0x7f090009;
        public static final int item_dialog_list_ver_area=0x7f09001b;
        public static final int item_dialog_list_ver_quality=0x7f09001d;
        public static final int item_dialog_list_ver_root=0x7f09001a;
        public static final int item_dialog_list_ver_speed=0x7f09001c;
        public static final int item_dialog_list_ver_state=0x7f09001e;
        public static final int item_dialog_list_ver_tag_recommond=0x7f09001f;
        public static final int node_id=0x7f090002;
        public static final int orderbtn_background=0x7f090011;
        public static final int probackground=0x7f09000e;
        public static final int rotate_pan=0x7f090003;
        public static final int shan_id=0x7f090000;
        public static final int surfaceView=0x7f090010;
        public static final int view_btn_custom_button_img=0x7f090021;
        public static final int view_btn_custom_button_text=0x7f090022;
        public static final int view_btn_custom_layout_root=0x7f090020;
        public static final int view_content_btn_gamepad=0x7f090024;
        public static final int view_content_btn_order=0x7f09000f;
        public static final int view_content_btn_start=0x7f090023;
        public static final int view_content_img_bg_banner=0x7f090027;
        public static final int view_content_text_remaining_time=0x7f090026;
        public static final int view_content_text_scroll=0x7f090028;
        public static final int view_content_text_user=0x7f090025;
        public static final int view_dialog_button_img=0x7f090029;
        public static final int view_dialog_button_text=0x7f09002a;
        public static final int view_dialog_gif_gif=0x7f09002c;
        public static final int view_dialog_gif_root=0x7f09002b;
        public static final int view_dialog_img_img=0x7f09002e;
        public static final int view_dialog_img_root=0x7f09002d;
        public static final int view_dialog_items_discort=0x7f090031;
        public static final int view_dialog_items_list=0x7f090032;
        public static final int view_dialog_items_root=0x7f09002f;
        public static final int view_dialog_items_title=0x7f090030;
        public static final int view_dialog_list_ver_bar=0x7f090036;
        public static final int view_dialog_list_ver_list=0x7f090035;
        public static final int view_dialog_list_ver_root=0x7f090033;
        public static final int view_dialog_list_ver_title=0x7f090034;
        public static final int view_dialog_list_ver_title_bottom=0x7f090037;
        public static final int view_dialog_no_button_discort=0x7f09003a;
        public static final int view_dialog_no_button_discort2=0x7f09003c;
        public static final int view_dialog_no_button_img=0x7f09003b;
        public static final int view_dialog_no_button_root=0x7f090038;
        public static final int view_dialog_no_button_title=0x7f090039;
        public static final int view_dialog_one_button_confirm=0x7f090040;
        public static final int view_dialog_one_button_discort=0x7f09003f;
        public static final int view_dialog_one_button_root=0x7f09003d;
        public static final int view_dialog_one_button_title=0x7f09003e;
        public static final int view_dialog_timeout_root=0x7f090041;
        public static final int view_dialog_timeout_text_discort=0x7f090044;
        public static final int view_dialog_timeout_text_time=0x7f090045;
        public static final int view_dialog_timeout_text_title=0x7f090043;
        public static final int view_dialog_two_button_cancle=0x7f090048;
        public static final int view_dialog_two_button_confirm=0x7f090047;
        public static final int view_dialog_two_button_mini_cancle=0x7f09004d;
        public static final int view_dialog_two_button_mini_confirm=0x7f09004c;
        public static final int view_dialog_two_button_mini_discort=0x7f09004b;
        public static final int view_dialog_two_button_mini_root=0x7f090049;
        public static final int view_dialog_two_button_mini_title=0x7f09004a;
        public static final int view_dialog_two_button_root=0x7f090042;
        public static final int view_dialog_two_button_title=0x7f090046;
        public static final int view_item_dialog_lay_text_money=0x7f090014;
        public static final int view_item_dialog_lay_text_time=0x7f090013;
        public static final int view_item_dialog_layout=0x7f090012;
        public static final int view_item_dialog_list_hor_order_lay_button=0x7f090019;
        public static final int view_item_dialog_list_hor_order_lay_img=0x7f090016;
        public static final int view_item_dialog_list_hor_order_lay_text_money=0x7f090018;
        public static final int view_item_dialog_list_hor_order_lay_text_time=0x7f090017;
        public static final int view_item_dialog_list_hor_order_layout=0x7f090015;
        public static final int yun_id=0x7f090001;
        public static final int PlaybackView=0x7f09004f;
        public static final int glSurfaceRendererView=0x7f090050;
    }
    public static final class layout {
        public static final int activity_home=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_prize=0x7f030002;
        public static final int activity_promotion=0x7f030003;
        public static final int activity_startup=0x7f030004;
        public static final int item_dialog_list_hor=0x7f030005;
        public static final int item_dialog_list_hor_order=0x7f030006;
        public static final int item_dialog_list_ver=0x7f030007;
        public static final int view_btn_custom=0x7f030008;
        public static final int view_content=0x7f030009;
        public static final int view_dialog_button=0x7f03000a;
        public static final int view_dialog_gif=0x7f03000b;
        public static final int view_dialog_img=0x7f03000c;
        public static final int view_dialog_list_hor=0x7f03000d;
        public static final int view_dialog_list_ver=0x7f03000e;
        public static final int view_dialog_no_button=0x7f03000f;
        public static final int view_dialog_one_button=0x7f030010;
        public static final int view_dialog_timeout=0x7f030011;
        public static final int view_dialog_two_button=0x7f030012;
        public static final int view_dialog_two_button_mini=0x7f030013;
        public static final int player=0x7f030014;
        public static final int player_sw=0x7f030015;
    }
    public static final class menu {
        public static final int main=0x7f0a0000;
    }
    public static final class string {
        public static final int action_settings=0x7f070002;
        public static final int app_name=0x7f070000;
        public static final int app_video_attrib=0x7f070003;
        public static final int authent_fail=0x7f070026;
        public static final int authent_success=0x7f070025;
        public static final int button_game_cancel=0x7f070018;
        public static final int button_game_confirm=0x7f070019;
        public static final int button_game_start=0x7f070017;
        public static final int click_to_refresh=0x7f070007;
        public static final int dialog_game_exit=0x7f070015;
        public static final int dialog_game_no_operate=0x7f070016;
        public static final int dialog_game_title=0x7f070013;
        public static final int dialog_network_unnect=0x7f070014;
        public static final int error_html_load_fail=0x7f070009;
        public static final int error_msg_refreshing=0x7f070008;
        public static final int error_partial_rexxar_menu=0x7f07000a;
        public static final int hello_world=0x7f070001;
        public static final int item_list_dialog_state_flow=0x7f07001a;
        public static final int item_list_dialog_state_full=0x7f07001c;
        public static final int item_list_dialog_state_normal=0x7f07001b;
        public static final int item_list_dialog_title_bottom=0x7f07001d;
        public static final int login_fail=0x7f070024;
        public static final int login_success=0x7f070023;
        public static final int order_fail=0x7f070021;
        public static final int order_immediately=0x7f070028;
        public static final int order_ing=0x7f070022;
        public static final int order_success=0x7f070020;
        public static final int pay_fail=0x7f07001f;
        public static final int pay_success=0x7f07001e;
        public static final int play_speed_unstable=0x7f07000e;
        public static final int play_time_end_try=0x7f070012;
        public static final int play_time_less=0x7f07000f;
        public static final int play_time_less_balance=0x7f070011;
        public static final int play_time_less_time=0x7f070010;
        public static final int setting_system_not_update_button=0x7f07000c;
        public static final int setting_system_update_button=0x7f07000b;
        public static final int setting_system_update_nomore_remind=0x7f07000d;
        public static final int time_left=0x7f070027;
        public static final int tip_game_start_1=0x7f070029;
        public static final int tip_game_start_2=0x7f07002a;
        public static final int tip_game_start_3=0x7f07002b;
        public static final int vitamio_videoview_error_button=0x7f070006;
        public static final int vitamio_videoview_error_text_invalid_progressive_playback=0x7f070004;
        public static final int vitamio_videoview_error_text_unknown=0x7f070005;
    }
    public static final class style {
        /**  主题 
         */
        public static final int AppBaseTheme=0x7f040001;
        public static final int AppTheme=0x7f040000;
        public static final int Theme_AppStartLoadTranslucent=0x7f040003;
        public static final int theme_fullScreen=0x7f040002;
    }
    public static final class styleable {
        public static final int[] GifImageView={
            0x7f010000
        };
        /**  GifImageView: 
         */
        public static final int GifImageView_auto_play=0;
        public static final int[] luckpan={
            0x7f010001, 0x7f010002, 0x7f010003
        };
        public static final int luckpan_icons=2;
        public static final int luckpan_names=1;
        public static final int luckpan_pannum=0;
    }
}
