package com.elrorex.activity;

public final class R {

    public static final class anim {
        public static final int in_bottomtotop=0x7f040000;
        public static final int in_lefttoright=0x7f040001;
        public static final int in_righttoleft=0x7f040002;
        public static final int loading=0x7f040003;
        public static final int out_lefttoright=0x7f040004;
        public static final int out_righttoleft=0x7f040005;
        public static final int out_toptobottom=0x7f040006;
        public static final int slide_bottom_out=0x7f040007;
        public static final int slide_buttom_in=0x7f040008;
        public static final int slide_top_in=0x7f040009;
        public static final int slide_top_out=0x7f04000a;
    }
    public static final class array {
        public static final int file_info_array=0x7f0a0002;
        public static final int order=0x7f0a0004;
        public static final int order_value=0x7f0a0005;
        public static final int provinces=0x7f0a0000;
        public static final int sort_type=0x7f0a0001;
        public static final int sort_type_value=0x7f0a0003;
    }
    public static final class attr {
        public static final int indexBarTextSize=0x7f010000;
        public static final int indexBarPressBackground=0x7f010001;
        public static final int edge_size=0x7f010002;
        public static final int edge_flag=0x7f010003;
        public static final int shadow_left=0x7f010004;
        public static final int shadow_right=0x7f010005;
        public static final int shadow_bottom=0x7f010006;
        public static final int SwipeBackLayoutStyle=0x7f010007;
        public static final int swipeEnable=0x7f010008;
        public static final int ios=0x7f010009;
        public static final int leftSwipe=0x7f01000a;
        public static final int leftAndRightSpace=0x7f01000b;
        public static final int rowSpace=0x7f01000c;
        public static final int roundWidth=0x7f01000d;
        public static final int roundHeight=0x7f01000e;
    }
    public static final class color {
        public static final int background_color=0x7f0b0014;
        public static final int bg_main=0x7f0b0002;
        public static final int bg_transparent=0x7f0b0004;
        public static final int bg_transparent_white=0x7f0b0005;
        public static final int black=0x7f0b000c;
        public static final int blue=0x7f0b000f;
        public static final int footer_text_color_normal=0x7f0b0000;
        public static final int footer_text_color_selected=0x7f0b0001;
        public static final int main_footer_bg=0x7f0b0003;
        public static final int none_color=0x7f0b000a;
        public static final int partTranslucent=0x7f0b0010;
        public static final int red=0x7f0b000d;
        public static final int title_background=0x7f0b0011;
        public static final int text_main1=0x7f0b0006;
        public static final int text_main2=0x7f0b0007;

        public static final int text_main3=0x7f0b0008;
        public static final int text_main4=0x7f0b0009;
        public static final int tilte_color=0x7f0b0012;
        public static final int sub_title=0x7f0b0013;
        public static final int white=0x7f0b000b;
        public static final int yellow=0x7f0b000e;
        public static final int new_black_light_text=0x7f0b0015;
        public static final int new_gray=0x7f0b0016;
        public static final int new_gray_dark=0x7f0b0017;
        public static final int new_gray_text=0x7f0b0018;
        public static final int new_gray_hint=0x7f0b0019;
        public static final int new_orange=0x7f0b001a;
        public static final int new_orange_text=0x7f0b001b;
        public static final int new_orange_dark=0x7f0b001c;
        public static final int new_red=0x7f0b001d;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
        public static final int title_height=0x7f090002;
        public static final int title_side_width=0x7f090003;
    }
    public static final class drawable {
        public static final int arrow=0x7f020000;
        public static final int bg_city=0x7f020001;
        public static final int bg_transparent=0x7f020002;
        public static final int btn_back=0x7f020003;
        public static final int btn_checkbox=0x7f020004;
        public static final int buy_reply_cai=0x7f020005;
        public static final int buy_reply_zan=0x7f020006;
        public static final int buy_reply_zan_hl=0x7f020007;
        public static final int buy_saled=0x7f020008;
        public static final int buy_selected=0x7f020009;
        public static final int buy_share=0x7f02000a;

        public static final int buy_subscribe=0x7f02000b;
        public static final int buy_unselected=0x7f02000c;
        public static final int camera=0x7f02000d;
        public static final int chatfrom_bg_normal=0x7f02000e;
        public static final int chatto_bg_normal=0x7f02000f;
        public static final int chongzhi=0x7f020010;
        public static final int circle_blue_line=0x7f020011;
        public static final int close=0x7f020012;
        public static final int collection_notthrough=0x7f020013;
        public static final int control_pause=0x7f020014;
        public static final int control_play=0x7f020015;
        public static final int corners_blue=0x7f020016;
        public static final int corners_blue_line=0x7f020017;
        public static final int corners_gray=0x7f020018;
        public static final int corners_gray_line=0x7f020019;
        public static final int corners_orange=0x7f02001a;
        public static final int corners_orange_line=0x7f02001b;
        public static final int corners_red=0x7f02001c;
        public static final int corners_red_bottom_left=0x7f02001d;
        public static final int corners_red_top_left=0x7f02001e;
        public static final int corners_white=0x7f02001f;
        public static final int corners_white_line=0x7f020020;
        public static final int corners_yellow=0x7f020021;
        public static final int d_img=0x7f020022;
        public static final int damao=0x7f020023;
        public static final int detail_jubao=0x7f020024;
        public static final int display_unupload=0x7f020025;
        public static final int divider=0x7f020026;
        public static final int error_more_butten=0x7f020027;
        public static final int evaluation_phone=0x7f020028;
        public static final int fast_back=0x7f020029;
        public static final int fast_forward=0x7f02002a;
        public static final int file=0x7f02002b;
        public static final int folder=0x7f02002c;
        public static final int footer_text_color=0x7f02002d;
        public static final int fugu=0x7f02002e;
        public static final int highprice_bg=0x7f02002f;
        public static final int home_bangzhu=0x7f020030;
        public static final int home_hot_gaoxingjia=0x7f020031;
        public static final int home_hot_gonglu=0x7f020032;
        public static final int home_hot_jieche=0x7f020033;
        public static final int home_hot_lianshou=0x7f020034;
        public static final int home_hot_xinche=0x7f020035;
        public static final int home_hot_yueye=0x7f020036;
        public static final int home_luntan=0x7f020037;
        public static final int home_market_place=0x7f020038;
        public static final int home_place_2=0x7f020039;
        public static final int home_place_3=0x7f02003a;
        public static final int home_point=0x7f02003b;
        public static final int home_search=0x7f02003c;
        public static final int home_search3=0x7f02003d;
        public static final int home_search_2=0x7f02003e;
        public static final int home_shangjia=0x7f02003f;
        public static final int home_time_piont=0x7f020040;
        public static final int home_wenzhang=0x7f020041;
        public static final int home_zixun=0x7f020042;
        public static final int hot=0x7f020043;
        public static final int huangou=0x7f020044;
        public static final int ic_launcher=0x7f020045;

        public static final int icon_addpic_focused=0x7f020046;
        public static final int icon_addpic_unfocused=0x7f020047;
        public static final int icon_movie_normal=0x7f020048;
        public static final int icon_point=0x7f020049;
        public static final int icon_point_pre=0x7f02004a;
        public static final int image_progress=0x7f02004b;
        public static final int jieche=0x7f02004c;
        public static final int jubao=0x7f02004d;
        public static final int lali=0x7f02004e;

        public static final int lamp_auto=0x7f02004f;
        public static final int lamp_close=0x7f020050;
        public static final int lamp_light=0x7f020051;
        public static final int last=0x7f020052;
        public static final int light=0x7f020053;
        public static final int list_label=0x7f020054;
        public static final int load_layer_close=0x7f020055;
        public static final int loading_gray_in=0x7f020056;
        public static final int loading_gray_out=0x7f020057;
        public static final int loading_white_in=0x7f020058;
        public static final int loading_white_out=0x7f020059;
        public static final int lock_1=0x7f02005a;
        public static final int lock_3=0x7f02005b;

        public static final int log_agree=0x7f02005c;
        public static final int log_mobile=0x7f02005d;
        public static final int log_password=0x7f02005e;
        public static final int log_sms=0x7f02005f;
        public static final int log_unagree=0x7f020060;
        public static final int login_answer=0x7f020061;
        public static final int login_code=0x7f020062;
        public static final int login_phone=0x7f020063;
        public static final int login_pwd=0x7f020064;
        public static final int login_pwd_commit=0x7f020065;
        public static final int login_question=0x7f020066;

        public static final int login_username=0x7f020067;
        public static final int logo=0x7f020068;
        public static final int logo_long=0x7f020069;
        public static final int logo_splash=0x7f02006a;
        public static final int logoiphoneapp_60pt=0x7f02006b;
        public static final int logoiphonenotification_20pt=0x7f02006c;
        public static final int logosplash=0x7f02006d;
        public static final int lowprice_bg=0x7f02006e;
        public static final int map_location=0x7f02006f;
        public static final int map_narrow=0x7f020070;
        public static final int map_return=0x7f020071;
        public static final int mediacontroller_bg=0x7f020072;
        public static final int mediacontroller_pause01=0x7f020073;
        public static final int mediacontroller_pause02=0x7f020074;
        public static final int mediacontroller_pause_button=0x7f020075;
        public static final int mediacontroller_play01=0x7f020076;
        public static final int mediacontroller_play02=0x7f020077;
        public static final int mediacontroller_play_button=0x7f020078;
        public static final int merchant_jifen=0x7f020079;
        public static final int mine_set=0x7f02007a;
        public static final int moto_city=0x7f02007b;
        public static final int my_ask=0x7f02007c;
        public static final int my_browse=0x7f02007d;
        public static final int my_collection=0x7f02007e;
        public static final int my_list_activity=0x7f02007f;
        public static final int my_list_customer=0x7f020080;
        public static final int my_list_feedback=0x7f020081;
        public static final int my_list_history=0x7f020082;
        public static final int my_list_invitation=0x7f020083;
        public static final int my_list_jubao=0x7f020084;
        public static final int my_list_message=0x7f020085;
        public static final int my_list_order=0x7f020086;
        public static final int my_list_saishi=0x7f020087;
        public static final int my_list_sell=0x7f020088;
        public static final int my_list_shoucang=0x7f020089;
        public static final int nav_arrow=0x7f02008a;
        public static final int nav_arrow_white=0x7f02008b;
        public static final int nav_close=0x7f02008c;
        public static final int nav_delete=0x7f02008d;
        public static final int nav_more=0x7f02008e;
        public static final int navbar_close=0x7f02008f;
        public static final int navbar_close_xx=0x7f020090;
        public static final int navbar_collection=0x7f020091;
        public static final int navbar_collectioned=0x7f020092;
        public static final int navbar_delete=0x7f020093;
        public static final int navbar_map=0x7f020094;

        public static final int navbar_share=0x7f020095;
        public static final int navbar_unshare=0x7f020096;
        public static final int navigation_return_download=0x7f020097;
        public static final int new_bg_mine=0x7f020098;
        public static final int new_home_forum=0x7f020099;
        public static final int new_home_help=0x7f02009a;
        public static final int new_home_news=0x7f02009b;
        public static final int new_home_shop=0x7f02009c;

        public static final int new_jifen=0x7f02009d;
        public static final int new_list_switch=0x7f02009e;

        public static final int new_list_switch_3=0x7f02009f;
        public static final int new_tab_buy=0x7f0200a0;
        public static final int new_tab_buy_1=0x7f0200a1;
        public static final int new_tab_home=0x7f0200a2;
        public static final int new_tab_home_1=0x7f0200a3;
        public static final int new_tab_mine=0x7f0200a4;
        public static final int new_tab_mine_1=0x7f0200a5;
        public static final int new_tab_sell=0x7f0200a6;

        public static final int new_tab_sell_1=0x7f0200a7;
        public static final int new_tab_shop=0x7f0200a8;
        public static final int new_tab_shop_1=0x7f0200a9;
        public static final int new_welcome=0x7f0200aa;
        public static final int next=0x7f0200ab;
        public static final int number_bg=0x7f0200ac;
        public static final int paoche=0x7f0200ad;
        public static final int pause=0x7f0200ae;
        public static final int photograph=0x7f0200af;
        public static final int photograph_sample_close=0x7f0200b0;
        public static final int photograph_sample_open=0x7f0200b1;
        public static final int picture_selected=0x7f0200b2;
        public static final int picture_unselected=0x7f0200b3;

        public static final int placeholder=0x7f0200b4;

        public static final int play=0x7f0200b5;
        public static final int player_favor=0x7f0200b6;
        public static final int player_favor_press=0x7f0200b7;

        public static final int player_landscape_bright_big=0x7f0200b8;
        public static final int player_landscape_screen_off_normal=0x7f0200b9;
        public static final int player_landscape_screen_on_noraml=0x7f0200ba;
        public static final int player_landscape_share_normal=0x7f0200bb;
        public static final int plugin_camera_choose_back=0x7f0200bc;
        public static final int plugin_camera_choosed=0x7f0200bd;
        public static final int plugin_camera_no_pictures=0x7f0200be;
        public static final int plugin_camera_pic_choose_selector=0x7f0200bf;
        public static final int popclose=0x7f0200c0;
        public static final int popup_close=0x7f0200c1;
        public static final int popup_loading_cancel_icon=0x7f0200c2;
        public static final int popup_loading_icon=0x7f0200c3;
        public static final int post_normal=0x7f0200c4;
        public static final int price_all_icon=0x7f0200c5;
        public static final int price_high_icon=0x7f0200c6;
        public static final int price_low_icon=0x7f0200c7;
        public static final int progress_bar_circle=0x7f0200c8;
        public static final int progress_bar_layer=0x7f0200c9;

        public static final int qiyi_sdk_play_btn_pause=0x7f0200ca;
        public static final int qiyi_sdk_play_btn_player=0x7f0200cb;
        public static final int qiyi_sdk_play_btn_tolandscape=0x7f0200cc;
        public static final int qiyi_sdk_player_btn_back_land=0x7f0200cd;
        public static final int qiyi_sdk_player_btn_metu=0x7f0200ce;
        public static final int qiyi_sdk_player_btn_volume=0x7f0200cf;
        public static final int receivertextnodebkg=0x7f0200d0;
        public static final int record_camera_switch_normal=0x7f0200d1;
        public static final int recordvideo_start=0x7f0200d2;
        public static final int recordvideo_stop=0x7f0200d3;
        public static final int redpoint=0x7f0200d4;
        public static final int sale_pictureswitch=0x7f0200d5;
        public static final int sale_pictureswitch_over=0x7f0200d6;
        public static final int sanlun=0x7f0200d7;
        public static final int screen_recommend=0x7f0200d8;
        public static final int screening_mchoice_unselected=0x7f0200d9;
        public static final int screening_radio=0x7f0200da;
        public static final int screening_record_subscribe=0x7f0200db;
        public static final int scrubber_control_disabled_holo=0x7f0200dc;
        public static final int scrubber_control_focused_holo=0x7f0200dd;
        public static final int scrubber_control_normal_holo=0x7f0200de;
        public static final int scrubber_control_pressed_holo=0x7f0200df;
        public static final int scrubber_control_selector_holo=0x7f0200e0;
        public static final int scrubber_primary_holo=0x7f0200e1;
        public static final int scrubber_progress_horizontal_holo_dark=0x7f0200e2;
        public static final int scrubber_secondary_holo=0x7f0200e3;
        public static final int scrubber_track_holo_dark=0x7f0200e4;
        public static final int search=0x7f0200e5;
        public static final int search_history=0x7f0200e6;
        public static final int search_history_clear=0x7f0200e7;
        public static final int search_recommend=0x7f0200e8;
        public static final int search_unplace=0x7f0200e9;
        public static final int seek_bkg=0x7f0200ea;
        public static final int seekbar_thumb_normal=0x7f0200eb;
        public static final int seekbar_thumb_pressed=0x7f0200ec;
        public static final int selected=0x7f0200ed;
        public static final int sendertextnodebkg=0x7f0200ee;
        public static final int shadow_bottom=0x7f0200ef;
        public static final int shadow_left=0x7f0200f0;
        public static final int shadow_right=0x7f0200f1;
        public static final int shape_item_lable_bg=0x7f0200f2;
        public static final int shape_side_bar_bg=0x7f0200f3;
        public static final int sjrz=0x7f0200f4;
        public static final int ssdk_auth_title_back=0x7f0200f5;
        public static final int ssdk_back_arr=0x7f0200f6;
        public static final int ssdk_logo=0x7f0200f7;
        public static final int ssdk_oks_classic_alipay=0x7f0200f8;
        public static final int ssdk_oks_classic_alipaymoments=0x7f0200f9;
        public static final int ssdk_oks_classic_bluetooth=0x7f0200fa;
        public static final int ssdk_oks_classic_check_checked=0x7f0200fb;
        public static final int ssdk_oks_classic_check_default=0x7f0200fc;
        public static final int ssdk_oks_classic_douban=0x7f0200fd;
        public static final int ssdk_oks_classic_dropbox=0x7f0200fe;
        public static final int ssdk_oks_classic_email=0x7f0200ff;
        public static final int ssdk_oks_classic_evernote=0x7f020100;
        public static final int ssdk_oks_classic_facebook=0x7f020101;

        public static final int ssdk_oks_classic_facebookmessenger=0x7f020102;
        public static final int ssdk_oks_classic_flickr=0x7f020103;
        public static final int ssdk_oks_classic_foursquare=0x7f020104;
        public static final int ssdk_oks_classic_googleplus=0x7f020105;
        public static final int ssdk_oks_classic_instagram=0x7f020106;
        public static final int ssdk_oks_classic_instapaper=0x7f020107;
        public static final int ssdk_oks_classic_kaixin=0x7f020108;
        public static final int ssdk_oks_classic_kakaostory=0x7f020109;
        public static final int ssdk_oks_classic_kakaotalk=0x7f02010a;
        public static final int ssdk_oks_classic_laiwang=0x7f02010b;
        public static final int ssdk_oks_classic_laiwangmoments=0x7f02010c;
        public static final int ssdk_oks_classic_line=0x7f02010d;
        public static final int ssdk_oks_classic_linkedin=0x7f02010e;
        public static final int ssdk_oks_classic_mingdao=0x7f02010f;
        public static final int ssdk_oks_classic_pinterest=0x7f020110;
        public static final int ssdk_oks_classic_platform_cell_back=0x7f020111;
        public static final int ssdk_oks_classic_platfrom_cell_back_nor=0x7f02014b;
        public static final int ssdk_oks_classic_platfrom_cell_back_sel=0x7f02014c;
        public static final int ssdk_oks_classic_pocket=0x7f020112;
        public static final int ssdk_oks_classic_progressbar=0x7f020113;
        public static final int ssdk_oks_classic_qq=0x7f020114;
        public static final int ssdk_oks_classic_qzone=0x7f020115;
        public static final int ssdk_oks_classic_renren=0x7f020116;
        public static final int ssdk_oks_classic_shortmessage=0x7f020117;
        public static final int ssdk_oks_classic_sinaweibo=0x7f020118;
        public static final int ssdk_oks_classic_tencentweibo=0x7f020119;
        public static final int ssdk_oks_classic_tumblr=0x7f02011a;
        public static final int ssdk_oks_classic_twitter=0x7f02011b;
        public static final int ssdk_oks_classic_vkontakte=0x7f02011c;
        public static final int ssdk_oks_classic_wechat=0x7f02011d;
        public static final int ssdk_oks_classic_wechatfavorite=0x7f02011e;
        public static final int ssdk_oks_classic_wechatmoments=0x7f02011f;
        public static final int ssdk_oks_classic_whatsapp=0x7f020120;
        public static final int ssdk_oks_classic_yixin=0x7f020121;
        public static final int ssdk_oks_classic_yixinmoments=0x7f020122;
        public static final int ssdk_oks_classic_youdao=0x7f020123;
        public static final int ssdk_oks_ptr_ptr=0x7f020124;
        public static final int ssdk_title_div=0x7f020125;
        public static final int sticker_close=0x7f020126;
        public static final int strategy_comments_head=0x7f020127;
        public static final int submitted_successfully=0x7f020128;
        public static final int taban=0x7f020129;
        public static final int tabbar_buy_hl=0x7f02012a;
        public static final int tabbar_buy_normal=0x7f02012b;
        public static final int tabbar_home_normal=0x7f02012c;
        public static final int tabbar_me_hl=0x7f02012d;
        public static final int tabbar_me_normal=0x7f02012e;
        public static final int tabbar_merchant_hl=0x7f02012f;
        public static final int tabbar_merchant_normal=0x7f020130;
        public static final int tabbar_sale_hl=0x7f020131;
        public static final int tabbar_sale_normal=0x7f020132;
        public static final int tabbbar_home_hl=0x7f020133;
        public static final int taizi=0x7f020134;
        public static final int tel=0x7f020135;
        public static final int tips_icon_success=0x7f020136;
        public static final int tips_icon_warning=0x7f020137;
        public static final int top=0x7f020138;
        public static final int topbar_backbtn=0x7f020139;
        public static final int unselected=0x7f02013a;
        public static final int upload_image=0x7f02013b;
        public static final int upload_picture=0x7f02013c;
        public static final int verification_refresh=0x7f02013d;
        public static final int video_brightness_bg=0x7f02013e;
        public static final int video_num_bg=0x7f02013f;
        public static final int video_num_front=0x7f020140;
        public static final int video_volume_bg=0x7f020141;
        public static final int webview_back=0x7f020142;
        public static final int webview_forward=0x7f020143;
        public static final int webview_refresh=0x7f020144;
        public static final int widget_bar_business_bg=0x7f020145;
        public static final int widget_bar_buy_bg=0x7f020146;
        public static final int widget_bar_home_bg=0x7f020147;
        public static final int widget_bar_mine_bg=0x7f020148;
        public static final int widget_bar_sell_bg=0x7f020149;

        public static final int yueye=0x7f02014a;
        public static final int color_exam_grey=0x7f02014d;
        public static final int color_exam_orange=0x7f02014e;
    }
    public static final class id {
        public static final int all=0x7f0d0000;
        public static final int back=0x7f0d0155;
        public static final int bottom=0x7f0d0001;
        public static final int bottom_layout=0x7f0d0157;
        public static final int btn_back=0x7f0d00ab;
        public static final int btn_go=0x7f0d00aa;
        public static final int btn_refresh=0x7f0d00a8;
        public static final int buttons=0x7f0d0149;
        public static final int cancel=0x7f0d0156;
        public static final int choosedbt=0x7f0d015f;
        public static final int content=0x7f0d010d;
        public static final int controler=0x7f0d0148;
        public static final int current_time=0x7f0d0150;
        public static final int cursor=0x7f0d0011;
        public static final int et_answer=0x7f0d00a2;
        public static final int et_jiage=0x7f0d0065;
        public static final int et_jubao=0x7f0d0168;
        public static final int et_meg=0x7f0d000b;
        public static final int et_miaoshu=0x7f0d005f;
        public static final int et_mobile=0x7f0d006b;
        public static final int et_name=0x7f0d006a;
        public static final int et_pswd=0x7f0d0084;
        public static final int et_pswd2=0x7f0d0086;
        public static final int et_qq=0x7f0d006c;
        public static final int et_reply=0x7f0d009e;
        public static final int et_search=0x7f0d00b0;
        public static final int et_tel=0x7f0d007f;
        public static final int et_texing=0x7f0d005d;
        public static final int et_username=0x7f0d007d;
        public static final int et_weixin=0x7f0d006d;
        public static final int et_yzm=0x7f0d0081;
        public static final int et_zpql=0x7f0d0052;
        public static final int fast_back_button=0x7f0d014b;
        public static final int fast_forward_button=0x7f0d014d;
        public static final int foot_bar_business=0x7f0d012e;
        public static final int foot_bar_buy=0x7f0d012c;
        public static final int foot_bar_home=0x7f0d012b;
        public static final int foot_bar_mine=0x7f0d012f;
        public static final int foot_bar_sell=0x7f0d012d;
        public static final int fragment_container=0x7f0d00a5;
        public static final int headview=0x7f0d0154;
        public static final int image=0x7f0d00fc;
        public static final int imageView1=0x7f0d00f7;
        public static final int image_view=0x7f0d015c;
        public static final int include=0x7f0d0009;
        public static final int include2=0x7f0d00b5;
        public static final int include_title=0x7f0d0006;
        public static final int indexBar=0x7f0d009b;
        public static final int indicator=0x7f0d00ff;
        public static final int item_cb=0x7f0d0100;
        public static final int item_grida_image=0x7f0d0120;
        public static final int item_popupwindows_Photo=0x7f0d0112;
        public static final int item_popupwindows_camera=0x7f0d0111;
        public static final int item_popupwindows_cancel=0x7f0d0113;
        public static final int ivAvatar=0x7f0d011e;
        public static final int iv_1=0x7f0d0118;
        public static final int iv_2=0x7f0d011a;
        public static final int iv_3=0x7f0d011c;
        public static final int iv_ad=0x7f0d0004;
        public static final int iv_author=0x7f0d0114;
        public static final int iv_avatar=0x7f0d00d5;
        public static final int iv_back=0x7f0d0047;
        public static final int iv_back123=0x7f0d00f9;
        public static final int iv_business=0x7f0d001c;
        public static final int iv_city=0x7f0d00b9;
        public static final int iv_clear=0x7f0d00b3;
        public static final int iv_collection=0x7f0d0048;
        public static final int iv_damao=0x7f0d005b;
        public static final int iv_fapiao=0x7f0d0058;
        public static final int iv_hegezheng=0x7f0d005a;
        public static final int iv_jiage=0x7f0d0163;
        public static final int iv_jubao=0x7f0d0049;
        public static final int iv_list_switch=0x7f0d0176;
        public static final int iv_other=0x7f0d0167;
        public static final int iv_paizhao=0x7f0d0059;
        public static final int iv_pianzi=0x7f0d0162;
        public static final int iv_pic=0x7f0d0101;
        public static final int iv_pic1=0x7f0d0060;
        public static final int iv_pic2=0x7f0d0061;
        public static final int iv_pic3=0x7f0d0104;
        public static final int iv_pic5=0x7f0d0062;
        public static final int iv_qujianjiage=0x7f0d0069;
        public static final int iv_search=0x7f0d00ba;
        public static final int iv_set=0x7f0d00d4;
        public static final int iv_share=0x7f0d004a;
        public static final int iv_title_left=0x7f0d0091;
        public static final int iv_title_right=0x7f0d017a;
        public static final int iv_video=0x7f0d0031;
        public static final int iv_xinxi=0x7f0d0165;
        public static final int iv_zhunquejiage=0x7f0d0067;
        public static final int key=0x7f0d00ef;
        public static final int last_button=0x7f0d014a;
        public static final int layout=0x7f0d008b;
        public static final int layoutFooter=0x7f0d0128;
        public static final int layout_addPointImage=0x7f0d00f2;
        public static final int layout_addPointImage7=0x7f0d00f6;
        public static final int layout_addPointImage_bottom=0x7f0d00f4;
        public static final int layout_bannerFrame=0x7f0d0022;
        public static final int layout_bannerFrame_detail_bottom=0x7f0d0044;
        public static final int layout_bannerFrame_home=0x7f0d00bc;
        public static final int layout_bannerFrame_home_bottom=0x7f0d00d3;
        public static final int left=0x7f0d0002;
        public static final int lineBreakLayout=0x7f0d00b4;
        public static final int linearLayout1=0x7f0d000e;
        public static final int list=0x7f0d00ee;
        public static final int listview=0x7f0d000a;
        public static final int ll_about=0x7f0d00b6;
        public static final int ll_answer=0x7f0d00a1;
        public static final int ll_area=0x7f0d0055;
        public static final int ll_bottom=0x7f0d0018;
        public static final int ll_brand=0x7f0d00c5;
        public static final int ll_business=0x7f0d00bd;
        public static final int ll_call=0x7f0d004d;
        public static final int ll_chat=0x7f0d0008;
        public static final int ll_chexing=0x7f0d004f;
        public static final int ll_chongzhi=0x7f0d00bf;
        public static final int ll_chuchang=0x7f0d0079;
        public static final int ll_city=0x7f0d0072;
        public static final int ll_collection_my=0x7f0d00d8;
        public static final int ll_comment_forme=0x7f0d00da;
        public static final int ll_comment_my=0x7f0d00d9;
        public static final int ll_damao=0x7f0d002f;
        public static final int ll_delete=0x7f0d0095;
        public static final int ll_edit=0x7f0d0092;
        public static final int ll_fapiao=0x7f0d002c;
        public static final int ll_find=0x7f0d00c2;
        public static final int ll_fugu=0x7f0d00ce;
        public static final int ll_geren=0x7f0d00e1;
        public static final int ll_gerencheyuan=0x7f0d00c7;
        public static final int ll_guanzhu=0x7f0d001f;
        public static final int ll_hegezheng=0x7f0d002e;
        public static final int ll_help=0x7f0d00c1;
        public static final int ll_home_business=0x7f0d0125;
        public static final int ll_home_news=0x7f0d0127;
        public static final int ll_huangou=0x7f0d00c0;
        public static final int ll_images=0x7f0d0063;
        public static final int ll_jiage=0x7f0d0075;
        public static final int ll_jieche=0x7f0d00c9;
        public static final int ll_jubao=0x7f0d00dc;
        public static final int ll_kefu=0x7f0d00de;
        public static final int ll_laiyuan=0x7f0d0077;
        public static final int ll_lali=0x7f0d00cb;
        public static final int ll_leibie=0x7f0d004e;
        public static final int ll_licheng=0x7f0d0053;
        public static final int ll_list_tongjiawei=0x7f0d0041;
        public static final int ll_message_system=0x7f0d00db;
        public static final int ll_miaoshu=0x7f0d005e;
        public static final int ll_moto_my=0x7f0d00d7;
        public static final int ll_news=0x7f0d00be;
        public static final int ll_nianfen=0x7f0d0054;
        public static final int ll_num=0x7f0d008e;
        public static final int ll_num_reply=0x7f0d004b;
        public static final int ll_opinion_my=0x7f0d00dd;
        public static final int ll_other=0x7f0d0166;
        public static final int ll_pailiang=0x7f0d0051;
        public static final int ll_paizhao=0x7f0d002d;
        public static final int ll_paoche=0x7f0d00c8;
        public static final int ll_pianzi=0x7f0d0161;
        public static final int ll_pic=0x7f0d0043;
        public static final int ll_pinpai=0x7f0d0074;
        public static final int ll_popup=0x7f0d0110;
        public static final int ll_price=0x7f0d00c3;
        public static final int ll_pswd=0x7f0d0083;
        public static final int ll_pswd2=0x7f0d0085;
        public static final int ll_qujianjiage=0x7f0d0068;
        public static final int ll_reply=0x7f0d000d;
        public static final int ll_reply_edit=0x7f0d009d;
        public static final int ll_reply_title=0x7f0d0045;
        public static final int ll_sanlun=0x7f0d00cf;
        public static final int ll_screen=0x7f0d016f;
        public static final int ll_search=0x7f0d00af;
        public static final int ll_shangjia=0x7f0d00e0;
        public static final int ll_shangjiache=0x7f0d00c6;
        public static final int ll_shouxu=0x7f0d0057;
        public static final int ll_taban=0x7f0d00ca;
        public static final int ll_taizi=0x7f0d00cd;
        public static final int ll_tel=0x7f0d007e;
        public static final int ll_texing=0x7f0d005c;
        public static final int ll_title=0x7f0d00b8;
        public static final int ll_title_detail_moto=0x7f0d0046;
        public static final int ll_tongjiawei_title=0x7f0d0040;
        public static final int ll_username=0x7f0d007c;
        public static final int ll_video=0x7f0d0030;
        public static final int ll_xieyi=0x7f0d0087;
        public static final int ll_xinxi=0x7f0d0164;
        public static final int ll_year=0x7f0d00c4;
        public static final int ll_yueye=0x7f0d00cc;
        public static final int ll_yzm=0x7f0d0080;
        public static final int ll_zhunquejiage=0x7f0d0066;
        public static final int ll_zuijin=0x7f0d00b2;
        public static final int loading=0x7f0d00fd;
        public static final int loadingIv=0x7f0d016d;
        public static final int loadingTv=0x7f0d016e;
        public static final int loading_img=0x7f0d0139;
        public static final int lock=0x7f0d0153;
        public static final int lv_buy=0x7f0d008a;
        public static final int lv_city=0x7f0d008f;
        public static final int lv_list=0x7f0d0017;
        public static final int lv_list_reply1=0x7f0d0131;
        public static final int lv_list_reply2=0x7f0d0133;
        public static final int lv_pop=0x7f0d016c;
        public static final int mediacontroller_file_name=0x7f0d0138;
        public static final int mediacontroller_play_pause=0x7f0d0134;
        public static final int mediacontroller_seekbar=0x7f0d0137;
        public static final int mediacontroller_time_current=0x7f0d0135;
        public static final int mediacontroller_time_total=0x7f0d0136;
        public static final int myGrid=0x7f0d015a;
        public static final int myText=0x7f0d015b;
        public static final int myweb=0x7f0d00ad;
        public static final int next_button=0x7f0d014e;
        public static final int noScrollgridview=0x7f0d0064;
        public static final int notification_large_icon=0x7f0d013a;
        public static final int notification_large_icon1=0x7f0d017c;
        public static final int notification_large_icon2=0x7f0d017e;
        public static final int notification_small_icon=0x7f0d013d;
        public static final int notification_text=0x7f0d013c;
        public static final int notification_title=0x7f0d013b;
        public static final int ok_button=0x7f0d0159;
        public static final int operation_bg=0x7f0d0141;
        public static final int operation_full=0x7f0d0142;
        public static final int operation_percent=0x7f0d0143;
        public static final int operation_volume_brightness=0x7f0d0140;
        public static final int pager=0x7f0d00fe;
        public static final int play_button=0x7f0d014c;
        public static final int preview=0x7f0d0158;
        public static final int progress=0x7f0d0152;
        public static final int progressBar1=0x7f0d00ac;
        public static final int progress_layout=0x7f0d014f;
        public static final int radiogroup=0x7f0d012a;
        public static final int record_control=0x7f0d0014;
        public static final int record_pause=0x7f0d0015;
        public static final int record_surfaceView=0x7f0d0013;
        public static final int record_time=0x7f0d0016;
        public static final int right=0x7f0d0003;
        public static final int riv_left=0x7f0d0107;
        public static final int riv_right=0x7f0d010b;
        public static final int rl_choice=0x7f0d0096;
        public static final int rl_city=0x7f0d00f8;
        public static final int rl_home_tab1=0x7f0d0124;
        public static final int rl_home_tab2=0x7f0d0126;
        public static final int rl_reply_tab1=0x7f0d0130;
        public static final int rl_reply_tab2=0x7f0d0132;
        public static final int rl_title=0x7f0d006f;
        public static final int rl_title_common=0x7f0d0090;
        public static final int rv=0x7f0d009a;
        public static final int screen_layout=0x7f0d008d;
        public static final int scrollview=0x7f0d00bb;
        public static final int search_layout=0x7f0d008c;
        public static final int size=0x7f0d0180;
        public static final int spinner=0x7f0d00a0;
        public static final int sumbnail=0x7f0d017f;
        public static final int surface=0x7f0d013e;
        public static final int sv=0x7f0d0021;
        public static final int swipe=0x7f0d0177;
        public static final int tab1=0x7f0d00a6;
        public static final int target_position=0x7f0d013f;
        public static final int textView1=0x7f0d00df;
        public static final int text_message_left=0x7f0d0109;
        public static final int text_message_right=0x7f0d010a;
        public static final int text_name_left=0x7f0d0108;
        public static final int text_name_right=0x7f0d010c;
        public static final int time=0x7f0d0147;
        public static final int title=0x7f0d0146;
        public static final int title_bar=0x7f0d0145;
        public static final int title_layout=0x7f0d00a7;
        public static final int toggle=0x7f0d015d;
        public static final int toggle_button=0x7f0d015e;
        public static final int top_view=0x7f0d0144;
        public static final int total_time=0x7f0d0151;
        public static final int tvCity=0x7f0d010e;
        public static final int tvPinpai=0x7f0d011f;
        public static final int tvSideBarHint=0x7f0d009c;
        public static final int tv_0=0x7f0d0170;
        public static final int tv_1=0x7f0d0171;
        public static final int tv_2=0x7f0d0172;
        public static final int tv_3=0x7f0d0173;
        public static final int tv_5=0x7f0d0174;
        public static final int tv_agreement=0x7f0d0007;
        public static final int tv_all=0x7f0d0097;
        public static final int tv_area=0x7f0d0056;
        public static final int tv_author=0x7f0d0115;
        public static final int tv_authortitle=0x7f0d003c;
        public static final int tv_back=0x7f0d00a9;
        public static final int tv_call=0x7f0d001b;
        public static final int tv_cancel=0x7f0d016a;
        public static final int tv_cancle=0x7f0d0099;
        public static final int tv_chexing=0x7f0d0050;
        public static final int tv_city=0x7f0d0073;
        public static final int tv_city_pinyin=0x7f0d00fa;
        public static final int tv_clear=0x7f0d0071;
        public static final int tv_condition=0x7f0d010f;
        public static final int tv_content=0x7f0d0121;
        public static final int tv_count=0x7f0d00fb;
        public static final int tv_damao=0x7f0d007a;
        public static final int tv_delete=0x7f0d0105;
        public static final int tv_detail=0x7f0d0019;
        public static final int tv_edit=0x7f0d0093;
        public static final int tv_fabu=0x7f0d006e;
        public static final int tv_fenlei=0x7f0d001a;
        public static final int tv_forgot=0x7f0d00a4;
        public static final int tv_getyzm=0x7f0d0082;
        public static final int tv_ghf=0x7f0d0025;
        public static final int tv_go=0x7f0d009f;
        public static final int tv_guanzhu_business=0x7f0d0020;
        public static final int tv_jiage=0x7f0d0076;
        public static final int tv_jifen=0x7f0d0117;
        public static final int tv_laiyuan=0x7f0d0078;
        public static final int tv_leibie=0x7f0d0034;
        public static final int tv_licheng=0x7f0d0033;
        public static final int tv_login=0x7f0d00a3;
        public static final int tv_logout=0x7f0d00b7;
        public static final int tv_message=0x7f0d0042;
        public static final int tv_modify=0x7f0d0106;
        public static final int tv_more=0x7f0d00d2;
        public static final int tv_name=0x7f0d0038;
        public static final int tv_name_business=0x7f0d001d;
        public static final int tv_nianfen=0x7f0d0032;
        public static final int tv_num=0x7f0d007b;
        public static final int tv_num_choice=0x7f0d0175;
        public static final int tv_num_reply=0x7f0d004c;
        public static final int tv_num_select=0x7f0d0094;
        public static final int tv_opposite=0x7f0d0098;
        public static final int tv_pailiang=0x7f0d0035;
        public static final int tv_pass=0x7f0d0005;
        public static final int tv_pingfen_business=0x7f0d001e;
        public static final int tv_pinpai=0x7f0d0028;
        public static final int tv_price=0x7f0d0024;
        public static final int tv_price_1=0x7f0d0119;
        public static final int tv_price_2=0x7f0d011b;
        public static final int tv_price_3=0x7f0d011d;
        public static final int tv_qq=0x7f0d0036;
        public static final int tv_register=0x7f0d0089;
        public static final int tv_retrieve=0x7f0d00ae;
        public static final int tv_right=0x7f0d000c;
        public static final int tv_search=0x7f0d00b1;
        public static final int tv_sell=0x7f0d003e;
        public static final int tv_selled=0x7f0d003f;
        public static final int tv_shouxu=0x7f0d002a;
        public static final int tv_shouxu_null=0x7f0d002b;
        public static final int tv_string=0x7f0d0123;
        public static final int tv_subject=0x7f0d0116;
        public static final int tv_submit=0x7f0d0169;
        public static final int tv_subtitle=0x7f0d0102;
        public static final int tv_suozaidiqu=0x7f0d0029;
        public static final int tv_tab1=0x7f0d00d0;
        public static final int tv_tab1_reply=0x7f0d000f;
        public static final int tv_tab2=0x7f0d00d1;
        public static final int tv_tab2_reply=0x7f0d0010;
        public static final int tv_tag=0x7f0d0103;
        public static final int tv_tel=0x7f0d0039;
        public static final int tv_texing=0x7f0d0027;
        public static final int tv_time=0x7f0d003a;
        public static final int tv_time_fabu=0x7f0d0026;
        public static final int tv_title=0x7f0d0023;
        public static final int tv_title_left=0x7f0d0178;
        public static final int tv_title_middle=0x7f0d0070;
        public static final int tv_title_pop=0x7f0d016b;
        public static final int tv_title_right=0x7f0d0179;
        public static final int tv_type=0x7f0d0160;
        public static final int tv_user_area=0x7f0d003d;
        public static final int tv_user_name=0x7f0d003b;
        public static final int tv_username=0x7f0d00d6;
        public static final int tv_weixinhaoma=0x7f0d0037;
        public static final int tv_xieyi=0x7f0d0088;
        public static final int upush_notification1=0x7f0d017b;
        public static final int upush_notification2=0x7f0d017d;
        public static final int vPager=0x7f0d0012;
        public static final int value=0x7f0d00f0;
        public static final int video_btn_back=0x7f0d00e5;
        public static final int video_btn_full=0x7f0d00ec;
        public static final int video_btn_lock=0x7f0d00ed;
        public static final int video_btn_play=0x7f0d00e8;
        public static final int video_ll_bottom=0x7f0d00e7;
        public static final int video_ll_title=0x7f0d00e4;
        public static final int video_pb=0x7f0d00e3;
        public static final int video_seekbar_time=0x7f0d00ea;
        public static final int video_sv=0x7f0d00e2;
        public static final int video_tv_ctime=0x7f0d00eb;
        public static final int video_tv_name=0x7f0d00e6;
        public static final int video_tv_otime=0x7f0d00e9;
        public static final int viewPager1=0x7f0d00f1;
        public static final int viewPager7=0x7f0d00f5;
        public static final int viewPager_bottom=0x7f0d00f3;
        public static final int viewSplit=0x7f0d0129;
        public static final int webview_message=0x7f0d0122;
    }
    public static final class layout {
        public static final int activity_ad=0x7f030000;
        public static final int activity_agreement=0x7f030001;
        public static final int activity_camera=0x7f030002;
        public static final int activity_chat=0x7f030003;
        public static final int activity_comment_my=0x7f030004;
        public static final int activity_custom=0x7f030005;
        public static final int activity_detail_business=0x7f030006;
        public static final int activity_detail_business_top=0x7f030007;
        public static final int activity_detail_moto=0x7f030008;
        public static final int activity_fabu=0x7f030009;
        public static final int activity_filter=0x7f03000a;
        public static final int activity_forgot=0x7f03000b;
        public static final int activity_list=0x7f03000c;
        public static final int activity_list_buy=0x7f03000d;
        public static final int activity_list_city=0x7f03000e;
        public static final int activity_list_collection=0x7f03000f;
        public static final int activity_list_divider=0x7f030010;
        public static final int activity_list_grid_buy=0x7f030011;
        public static final int activity_list_pinpai=0x7f030012;
        public static final int activity_list_reply=0x7f030013;
        public static final int activity_login=0x7f030014;
        public static final int activity_main=0x7f030015;
        public static final int activity_mywebview=0x7f030016;
        public static final int activity_mywebview2=0x7f030017;
        public static final int activity_register=0x7f030018;
        public static final int activity_retrievepassword=0x7f030019;
        public static final int activity_search=0x7f03001a;
        public static final int activity_set=0x7f03001b;
        public static final int activity_tab_business=0x7f03001c;
        public static final int activity_tab_buy=0x7f03001d;
        public static final int activity_tab_home=0x7f03001e;
        public static final int activity_tab_home2=0x7f03001f;
        public static final int activity_tab_mine=0x7f030020;
        public static final int activity_tab_sell=0x7f030021;
        public static final int activity_test=0x7f030022;
        public static final int activity_video=0x7f030023;
        public static final int file_info=0x7f030024;
        public static final int file_info_item=0x7f030025;
        public static final int fragment_banner=0x7f030026;
        public static final int fragment_banner_bottom=0x7f030027;
        public static final int fragment_banner_home_top=0x7f030028;
        public static final int fragment_banner_home_top7=0x7f030029;
        public static final int fragment_banner_home_top_image=0x7f03002a;
        public static final int fragment_banner_image=0x7f03002b;
        public static final int header_city=0x7f03002c;
        public static final int image_detail_fragment=0x7f03002d;
        public static final int image_detail_pager=0x7f03002e;
        public static final int item_car_checked=0x7f03002f;
        public static final int item_car_sell=0x7f030030;
        public static final int item_car_sell2=0x7f030031;

        public static final int item_car_sell_my=0x7f030033;
        public static final int item_chat=0x7f030034;
        public static final int item_city=0x7f030035;
        public static final int item_condition=0x7f030036;
        public static final int item_getpic=0x7f030037;
        public static final int item_image=0x7f030038;
        public static final int item_jubao_my=0x7f030039;
        public static final int item_lable=0x7f03003a;
        public static final int item_line=0x7f03003b;
        public static final int item_message_chat=0x7f03003c;
        public static final int item_message_system=0x7f03003d;
        public static final int item_moto_business=0x7f03003e;
        public static final int item_pinpai=0x7f03003f;
        public static final int item_pinpai_all=0x7f030040;
        public static final int item_popupwindows=0x7f030041;
        public static final int item_published_grida=0x7f030042;
        public static final int item_question=0x7f030043;
        public static final int item_reply=0x7f030044;
        public static final int item_reply_my=0x7f030045;
        public static final int item_text=0x7f030046;
        public static final int item_text_center=0x7f030047;
        public static final int layout_home_tab1=0x7f030048;
        public static final int layout_home_tab2=0x7f030049;
        public static final int layout_main_footer=0x7f03004a;
        public static final int layout_reply_tab1=0x7f03004b;
        public static final int layout_reply_tab2=0x7f03004c;
        public static final int mediacontroller=0x7f03004d;
        public static final int myalert=0x7f03004e;
        public static final int notification_view=0x7f03004f;
        public static final int play=0x7f030050;
        public static final int plugin_camera_album=0x7f030051;
        public static final int plugin_camera_select_imageview=0x7f030052;
        public static final int popup_dialog_jubao=0x7f030053;
        public static final int popup_list=0x7f030054;
        public static final int popup_list_center=0x7f030055;
        public static final int progress_dialog_loading=0x7f030056;
        public static final int screen_title=0x7f030057;
        public static final int search_title=0x7f030058;
        public static final int swipeback_layout=0x7f030059;
        public static final int title_common=0x7f03005a;
        public static final int title_common_image=0x7f03005b;
        public static final int title_common_white=0x7f03005c;
        public static final int upush_notification=0x7f03005d;
        public static final int video_item=0x7f03005e;
        public static final int item_car_sell_3=0x7f030032;
    }
    public static final class menu {
        public static final int main=0x7f0c0000;
    }
    public static final class raw {
        public static final int agreement_register=0x7f060000;
        public static final int libarm=0x7f060001;
    }
    public static final class string {

        public static final int VideoView_error_title=0x7f070008;

        public static final int VideoView_error_text_invalid_progressive_playback=0x7f070009;

        public static final int VideoView_error_text_unknown=0x7f07000a;

        public static final int VideoView_error_button=0x7f07000b;
        public static final int action_settings=0x7f070065;

        public static final int app_name=0x7f070063;

        public static final int hello_world=0x7f070064;

        public static final int main_navigation_business=0x7f070069;
        public static final int main_navigation_buy=0x7f070067;
        public static final int main_navigation_home=0x7f070066;
        public static final int main_navigation_mine=0x7f07006a;
        public static final int main_navigation_sell=0x7f070068;

        public static final int mediacontroller_play_pause=0x7f07000c;

        public static final int permission_group_tools_description=0x7f070003;

        public static final int permission_group_tools_label=0x7f070002;

        public static final int permission_receive_messages_description=0x7f070005;

        public static final int permission_receive_messages_label=0x7f070004;

        public static final int permission_write_providers_description=0x7f070007;

        public static final int permission_write_providers_label=0x7f070006;

        public static final int asc_desc=0x7f07007c;

        public static final int select_asc_desc=0x7f07007b;

        public static final int select_sort_property=0x7f070079;

        public static final int sort_type=0x7f07007a;

        public static final int ssdk_alipay=0x7f07004c;

        public static final int ssdk_alipay_client_inavailable=0x7f07001c;

        public static final int ssdk_alipaymoments=0x7f07004d;

        public static final int ssdk_bluetooth=0x7f070040;

        public static final int ssdk_douban=0x7f07002d;

        public static final int ssdk_dropbox=0x7f070037;

        public static final int ssdk_email=0x7f070028;

        public static final int ssdk_evernote=0x7f07002f;

        public static final int ssdk_facebook=0x7f070024;

        public static final int ssdk_facebookmessenger=0x7f070049;

        public static final int ssdk_facebookmessenger_client_inavailable=0x7f07001d;

        public static final int ssdk_flickr=0x7f070035;

        public static final int ssdk_foursquare=0x7f070032;

        public static final int ssdk_googleplus=0x7f070031;

        public static final int ssdk_google_plus_client_inavailable=0x7f070012;

        public static final int ssdk_instagram=0x7f070039;

        public static final int ssdk_instagram_client_inavailable=0x7f070015;

        public static final int ssdk_instapager_email_or_password_incorrect=0x7f070048;

        public static final int ssdk_instapager_login_html=0x7f07000d;

        public static final int ssdk_instapaper=0x7f070043;

        public static final int ssdk_instapaper_login=0x7f070046;

        public static final int ssdk_instapaper_logining=0x7f070047;

        public static final int ssdk_instapaper_pwd=0x7f070045;

        public static final int ssdk_instapaper_email=0x7f070044;

        public static final int ssdk_kaixin=0x7f070027;

        public static final int ssdk_kakaostory=0x7f07003e;

        public static final int ssdk_kakaostory_client_inavailable=0x7f070019;

        public static final int ssdk_kakaotalk=0x7f07003d;

        public static final int ssdk_kakaotalk_client_inavailable=0x7f070018;

        public static final int ssdk_laiwang=0x7f07004a;

        public static final int ssdk_laiwang_client_inavailable=0x7f07001b;

        public static final int ssdk_laiwangmoments=0x7f07004b;

        public static final int ssdk_line=0x7f07003f;

        public static final int ssdk_line_client_inavailable=0x7f070017;

        public static final int ssdk_linkedin=0x7f070030;

        public static final int ssdk_mingdao=0x7f07003c;

        public static final int ssdk_mingdao_share_content=0x7f070052;

        public static final int ssdk_neteasemicroblog=0x7f07002c;
        public static final int ssdk_oks_cancel=0x7f07005c;

        public static final int ssdk_oks_confirm=0x7f07005e;

        public static final int ssdk_oks_contacts=0x7f07005f;

        public static final int ssdk_oks_multi_share=0x7f07005d;

        public static final int ssdk_oks_pull_to_refresh=0x7f070060;

        public static final int ssdk_oks_refreshing=0x7f070062;

        public static final int ssdk_oks_release_to_refresh=0x7f070061;

        public static final int ssdk_oks_share=0x7f070057;

        public static final int ssdk_oks_share_canceled=0x7f07005b;

        public static final int ssdk_oks_share_completed=0x7f07005a;

        public static final int ssdk_oks_share_failed=0x7f070059;

        public static final int ssdk_oks_sharing=0x7f070058;

        public static final int ssdk_pinterest=0x7f070034;

        public static final int ssdk_pinterest_client_inavailable=0x7f070014;

        public static final int ssdk_plurk=0x7f07004e;

        public static final int ssdk_pocket=0x7f070042;

        public static final int ssdk_qq=0x7f070033;

        public static final int ssdk_qq_client_inavailable=0x7f070013;

        public static final int ssdk_qzone=0x7f070020;

        public static final int ssdk_renren=0x7f070026;

        public static final int ssdk_share_to_facebook=0x7f070051;

        public static final int ssdk_share_to_googleplus=0x7f070054;

        public static final int ssdk_share_to_mingdao=0x7f070053;

        public static final int ssdk_share_to_qq=0x7f070050;

        public static final int ssdk_share_to_qzone=0x7f07004f;
        public static final int ssdk_share_to_qzone_default=0x7f070055;
        public static final int ssdk_shortmessage=0x7f070029;

        public static final int ssdk_sinaweibo=0x7f07001e;

        public static final int ssdk_sohumicroblog=0x7f07002a;

        public static final int ssdk_sohusuishenkan=0x7f07002b;

        public static final int ssdk_tencentweibo=0x7f07001f;

        public static final int ssdk_tumblr=0x7f070036;

        public static final int ssdk_twitter=0x7f070025;

        public static final int ssdk_use_login_button=0x7f070056;

        public static final int ssdk_vkontakte=0x7f070038;

        public static final int ssdk_wechat=0x7f070021;

        public static final int ssdk_wechat_client_inavailable=0x7f070011;

        public static final int ssdk_wechatfavorite=0x7f070023;

        public static final int ssdk_wechatmoments=0x7f070022;

        public static final int ssdk_weibo_oauth_regiseter=0x7f07000e;

        public static final int ssdk_weibo_upload_content=0x7f070010;

        public static final int ssdk_website=0x7f07000f;

        public static final int ssdk_whatsapp=0x7f070041;

        public static final int ssdk_whatsapp_client_inavailable=0x7f07001a;

        public static final int ssdk_yixin=0x7f07003a;

        public static final int ssdk_yixin_client_inavailable=0x7f070016;

        public static final int ssdk_yixinmoments=0x7f07003b;

        public static final int ssdk_youdao=0x7f07002e;

        public static final int video_count=0x7f070074;

        public static final int video_sort=0x7f070078;

        public static final int viewpager_indicator=0x7f07006c;

        public static final int vitamio_init_decoders=0x7f070001;

        public static final int vitamio_library_app_name=0x7f070000;

        public static final int file_delete_confirm=0x7f070071;

        public static final int file_delete=0x7f070070;

        public static final int file_info=0x7f070072;

        public static final int files_delete_confirm=0x7f070073;

        public static final int delete=0x7f070075;

        public static final int detail=0x7f070076;

        public static final int duration=0x7f070077;

        public static final int can_not_play=0x7f07006e;

        public static final int menu_title=0x7f07006f;

        public static final int delete_fail=0x7f07006d;

        public static final int back=0x7f07006b;

        public static final int about=0x7f070082;

        public static final int about_content=0x7f070083;

        public static final int about_title=0x7f070084;

        public static final int clear_records=0x7f070080;

        public static final int click_to_clear_records=0x7f070081;

        public static final int lock_screan=0x7f07007d;

        public static final int lock_while_playting=0x7f07007e;

        public static final int selected_to_lock=0x7f07007f;
    }
    public static final class style {

        public static final int AppBaseTheme=0x7f080002;

        public static final int AppTheme=0x7f080003;

        public static final int AppTheme_NoTitleBar=0x7f080009;
        public static final int AppTheme_NoTitleBarMain=0x7f080008;

        public static final int MediaController_SeekBar=0x7f080000;
        public static final int MediaController_Text=0x7f080001;

        public static final int SwipeBackLayout=0x7f080004;

        public static final int footer_bar=0x7f080005;
        public static final int main_footer_bar_radio=0x7f080006;
        public static final int fade=0x7f080007;

        public static final int AnimationRightFade=0x7f08000a;

        public static final int AnimationBottomFade=0x7f08000b;

        public static final int transcutestyle=0x7f08000c;

        public static final int CustomTheme=0x7f08000d;

        public static final int MyActionBarTabTextStyle=0x7f08000e;
        public static final int my_dialog_style=0x7f08000f;

        public static final int SplashTheme=0x7f080010;

        public static final int NoTitleBarMain=0x7f080011;

    }
    public static final class styleable {
        public static final int[] IndexBar={
                0x7f010000, 0x7f010001
        };
        public static final int[] LineBreakLayout={
                0x7f01000b, 0x7f01000c
        };
        public static final int[] RoundAngleImageView={
                0x7f01000d, 0x7f01000e
        };
        public static final int[] SwipeBackLayout={
                0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
                0x7f010006
        };
        public static final int[] SwipeMenuLayout={
                0x7f010008, 0x7f010009, 0x7f01000a
        };

        public static final int IndexBar_indexBarTextSize=0;

        public static final int IndexBar_indexBarPressBackground=1;

        public static final int SwipeBackLayout_edge_size=0;

        public static final int SwipeBackLayout_edge_flag=1;

        public static final int SwipeBackLayout_shadow_left=2;

        public static final int SwipeBackLayout_shadow_right=3;

        public static final int SwipeBackLayout_shadow_bottom=4;

        public static final int SwipeMenuLayout_swipeEnable=0;

        public static final int SwipeMenuLayout_ios=1;

        public static final int SwipeMenuLayout_leftSwipe=2;
        public static final int LineBreakLayout_leftAndRightSpace=0;
        public static final int LineBreakLayout_rowSpace=1;

        public static final int RoundAngleImageView_roundWidth=0;
        public static final int RoundAngleImageView_roundHeight=1;

    }
    public static final class xml {
        public static final int preferences=0x7f050000;

        public static final int provider_paths=0x7f050001;

    }

}
