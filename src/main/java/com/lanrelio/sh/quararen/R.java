package com.lanrelio.sh.quararen;

public final class R {
    public static final class anim {
        public static final int radar = 0x7f040000;
        public static final int slide_in_from_bottom = 0x7f040001;
        public static final int slide_in_from_top = 0x7f040002;
        public static final int slide_out_to_bottom = 0x7f040003;
        public static final int slide_out_to_top = 0x7f040004;
        public static final int sound_playing = 0x7f040005;
        public static final int translate_in_buttom = 0x7f040006;
        public static final int translate_out_buttom = 0x7f040007;
    }
    public static final class attr {
        /**  圆形边的粗细
         */
        public static final int border_thickness = 0x7f010013;
        /**  里圆框的颜色
         */
        public static final int border_inside_color = 0x7f010014;
        /**  外圆框的颜色
         */
        public static final int border_outside_color = 0x7f010015;
        /**  RotateTextView 文本的反转角度
         */
        public static final int degree = 0x7f010016;
        public static final int label_distance = 0x7f010017;
        public static final int label_height = 0x7f010018;
        /**
		 * 标签背景色
		 */
        public static final int label_backgroundColor = 0x7f010019;
        /**
		 * 标签文本
		 */
        public static final int label_text = 0x7f01001a;
        /**
		 * 标签文本大小
		 */
        public static final int label_textSize = 0x7f01001b;
        /**
		 * 标签文本颜色
		 */
        public static final int label_textColor = 0x7f01001c;
        /**
		 * 标签视觉样式
		 */
        public static final int label_visual = 0x7f01001d;
        /**
		 * 标签方向
		 */
        public static final int label_orientation = 0x7f01001e;
        public static final int ptrHeaderBackground = 0x7f010001;
        public static final int ptrHeaderTextColor = 0x7f010002;
        /** The default text color used for the Last Updated text in the Header
         * and Footer
         */
        public static final int ptrHeaderSubTextColor = 0x7f010003;
        /** Mode
         */
        public static final int ptrMode = 0x7f010004;
        public static final int ptrShowIndicator = 0x7f010005;
        /** A drawable to use as the background of the Refreshable View
         */
        public static final int ptrRefreshableViewBackground = 0x7f010000;
        /** A drawable to use in the Indicator View
         */
        public static final int ptrDrawable = 0x7f010006;
        /** Allows you to specify drawable for the Start/Left Indicator
         */
        public static final int ptrDrawableStart = 0x7f010007;
        /** Allows you to specify drawable for the End/Right Indicator
         */
        public static final int ptrDrawableEnd = 0x7f010008;
        /** Whether Android's built-in Over Scroll should be utilised for Pull-
		 * to-Refresh.
		 */
        public static final int ptrOverScroll = 0x7f010009;
        /** Base text appearance for Header and Footer
         */
        public static final int ptrHeaderTextAppearance = 0x7f01000a;
        /** The default text appearance for the Last Updated text in the Header
		 and Footer Views
         */
        public static final int ptrSubHeaderTextAppearance = 0x7f01000b;
        /** Allows you to specify Animation Style for Indicator
         */
        public static final int ptrAnimationStyle = 0x7f01000c;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;
        /** Allows the user to specify whether the extras on an AdapterView
		 * are enabled or not.
         */
        public static final int ptrListViewExtrasEnabled = 0x7f01000e;
        /** Whether the Drawable should be continually rotated as you pull. This
		 * only takes effect when using the 'Rotate' Animation Style.
         */
        public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;
        /** BGColor for AdapterView
         */
        public static final int ptrAdapterViewBackground = 0x7f010010;
        /** Drawable for Top of Drawable
         */
        public static final int ptrDrawableTop = 0x7f010011;
        /** Drawable for Bottom of Drawable
         */
        public static final int ptrDrawableBottom = 0x7f010012;
    }
    public static final class color {
        public static final int white = 0x7f080000;
        public static final int black = 0x7f080001;
        public static final int transparent = 0x7f080002;
        public static final int main_color = 0x7f080003;
        public static final int activity_schedule_item_bg1 = 0x7f080004;
        public static final int gray = 0x7f080005;
        public static final int gray3 = 0x7f080006;
        public static final int gray6 = 0x7f080007;
        public static final int gray9 = 0x7f080008;
        public static final int gray_c = 0x7f080009;
        public static final int gray_e = 0x7f08000a;
        public static final int viewfinder_laser = 0x7f08000b;
        public static final int viewfinder_frame = 0x7f08000c;
        public static final int result_view = 0x7f08000d;
        public static final int possible_result_points = 0x7f08000f;
        public static final int viewfinder_mask = 0x7f08000e;
        public static final int bg_user_loginbtn = 0x7f080010;
        public static final int main_tab_textcolor = 0x7f080011;
        public static final int play_textcolor = 0x7f080012;
    }
    public static final class dimen {
        public static final int indicator_right_padding = 0x7f060000;
        public static final int indicator_corner_radius = 0x7f060001;
        public static final int indicator_internal_padding = 0x7f060002;
        public static final int header_footer_left_right_padding = 0x7f060003;
        public static final int header_footer_top_bottom_padding = 0x7f060004;
    }
    public static final class drawable {
        public static final int shaishai_comment = 0x7f02007f;
        public static final int more_bottom = 0x7f020067;
        public static final int icon_back = 0x7f02001e;
        public static final int bg_book_visit_type = 0x7f020006;
        public static final int icon_scan = 0x7f02003b;
        public static final int icon_password = 0x7f020031;
        public static final int sex_man_bg = 0x7f02007d;
        public static final int sex_woman_bg = 0x7f02007e;
        public static final int attention_heart = 0x7f020004;
        public static final int lab_address = 0x7f020051;
        public static final int lab_impress = 0x7f020052;
        public static final int lab_introduce = 0x7f020053;
        public static final int lab_price = 0x7f020054;
        public static final int lab_tel = 0x7f020055;
        public static final int lab_time = 0x7f020056;
        public static final int tab_under_line = 0x7f02008e;
        public static final int radar_scan_img = 0x7f020076;
        public static final int radar_light_point_ico = 0x7f020075;
        public static final int radar_default_point_ico = 0x7f020074;
        public static final int default_ptr_flip = 0x7f020011;
        public static final int default_ptr_rotate = 0x7f020012;
        public static final int activity_schedule_item_bg = 0x7f020000;
        public static final int activity_schedule_item_textcolor = 0x7f020001;
        public static final int activity_status_textcolor = 0x7f020002;
        public static final int activity_status_textcolor_white = 0x7f020003;
        public static final int bg_activity_lable = 0x7f020005;
        public static final int bg_login_loginbtn = 0x7f020007;
        public static final int bg_login_registerbtn = 0x7f020008;
        public static final int bg_search_edit = 0x7f020009;
        public static final int bg_venue_schedule_normal = 0x7f02000a;
        public static final int bg_venue_schedule_selected = 0x7f02000b;
        public static final int bg_venue_visit_type1_normal = 0x7f02000c;
        public static final int bg_venue_visit_type1_selected = 0x7f02000d;
        public static final int bg_venue_visit_type2_normal = 0x7f02000e;
        public static final int bg_venue_visit_type2_selected = 0x7f02000f;
        public static final int bg_viewnum_lable = 0x7f020010;
        public static final int default_regist_head = 0x7f020013;
        public static final int dropdown = 0x7f020014;
        public static final int dropup = 0x7f020015;
        public static final int gray_arr = 0x7f020016;
        public static final int gray_heart = 0x7f020017;
        public static final int homepage_banner_dot = 0x7f020018;
        public static final int icon_add_image = 0x7f020019;
        public static final int icon_admiration = 0x7f02001a;
        public static final int icon_app = 0x7f02001b;
        public static final int icon_attention_heart = 0x7f02001c;
        public static final int icon_attention_heart_selected = 0x7f02001d;
        public static final int icon_browse = 0x7f02001f;
        public static final int icon_camera = 0x7f020020;
        public static final int icon_clear_text = 0x7f020021;
        public static final int icon_default_headpic = 0x7f020022;
        public static final int icon_drop_down = 0x7f020023;
        public static final int icon_edit = 0x7f020024;
        public static final int icon_homebanner1 = 0x7f020025;
        public static final int icon_homebanner2 = 0x7f020026;
        public static final int icon_homebanner3 = 0x7f020027;
        public static final int icon_homebanner4 = 0x7f020028;
        public static final int icon_homebanner5 = 0x7f020029;
        public static final int icon_mobile = 0x7f02002a;
        public static final int icon_my_care_active = 0x7f02002b;
        public static final int icon_my_care_museum = 0x7f02002c;
        public static final int icon_my_score = 0x7f02002d;
        public static final int icon_my_shaishai = 0x7f02002e;
        public static final int icon_my_yuyue = 0x7f02002f;
        public static final int icon_next = 0x7f020030;
        public static final int icon_play = 0x7f020032;
        public static final int icon_pluse = 0x7f020033;
        public static final int icon_point = 0x7f020034;
        public static final int icon_point_pre = 0x7f020035;
        public static final int icon_pwd_switch = 0x7f020036;
        public static final int icon_pwd_switch_off = 0x7f020037;
        public static final int icon_pwd_switch_on = 0x7f020038;
        public static final int icon_register_head_chose = 0x7f020039;
        public static final int icon_register_successed = 0x7f02003a;
        public static final int icon_search = 0x7f02003c;
        public static final int icon_search_small = 0x7f02003d;
        public static final int icon_setting = 0x7f02003e;
        public static final int icon_sex_man_nomal = 0x7f02003f;
        public static final int icon_sex_man_selected = 0x7f020040;
        public static final int icon_sex_woman_nomal = 0x7f020041;
        public static final int icon_sex_woman_selected = 0x7f020042;
        public static final int icon_share = 0x7f020043;
        public static final int icon_tab1_normal = 0x7f020044;
        public static final int icon_tab1_selected = 0x7f020045;
        public static final int icon_tab2_normal = 0x7f020046;
        public static final int icon_tab2_selected = 0x7f020047;
        public static final int icon_tab3_normal = 0x7f020048;
        public static final int icon_tab3_selected = 0x7f020049;
        public static final int icon_tab4_normal = 0x7f02004a;
        public static final int icon_tab4_selected = 0x7f02004b;
        public static final int icon_tab5_normal = 0x7f02004c;
        public static final int icon_tab5_selected = 0x7f02004d;
        public static final int indicator_arrow = 0x7f02004e;
        public static final int indicator_bg_bottom = 0x7f02004f;
        public static final int indicator_bg_top = 0x7f020050;
        public static final int left_arr = 0x7f020057;
        public static final int loading4_anim = 0x7f020058;
        public static final int loading4_pic0 = 0x7f020059;
        public static final int loading4_pic1 = 0x7f02005a;
        public static final int loading4_pic10 = 0x7f02005b;
        public static final int loading4_pic11 = 0x7f02005c;
        public static final int loading4_pic2 = 0x7f02005d;
        public static final int loading4_pic3 = 0x7f02005e;
        public static final int loading4_pic4 = 0x7f02005f;
        public static final int loading4_pic5 = 0x7f020060;
        public static final int loading4_pic6 = 0x7f020061;
        public static final int loading4_pic7 = 0x7f020062;
        public static final int loading4_pic8 = 0x7f020063;
        public static final int loading4_pic9 = 0x7f020064;
        public static final int location = 0x7f020065;
        public static final int logined_bg = 0x7f020066;
        public static final int my1 = 0x7f020068;
        public static final int my2 = 0x7f020069;
        public static final int my3 = 0x7f02006a;
        public static final int my4 = 0x7f02006b;
        public static final int my5 = 0x7f02006c;
        public static final int my6 = 0x7f02006d;
        public static final int my7 = 0x7f02006e;
        public static final int my8 = 0x7f02006f;
        public static final int play_status = 0x7f020070;
        public static final int playing1 = 0x7f020071;
        public static final int playing2 = 0x7f020072;
        public static final int playing3 = 0x7f020073;
        public static final int rect_white_one = 0x7f020077;
        public static final int right_arr = 0x7f020078;
        public static final int scan_bg = 0x7f020079;
        public static final int scan_bg_small = 0x7f02007a;
        public static final int scan_dot = 0x7f02007b;
        public static final int scan_radar = 0x7f02007c;
        public static final int ssdk_oks_classic_check_checked = 0x7f020080;
        public static final int ssdk_oks_classic_check_default = 0x7f020081;
        public static final int ssdk_oks_classic_platform_cell_back = 0x7f020082;
        public static final int ssdk_oks_classic_platfrom_cell_back_nor = 0x7f020098;
        public static final int ssdk_oks_classic_platfrom_cell_back_sel = 0x7f020099;
        public static final int ssdk_oks_classic_progressbar = 0x7f020083;
        public static final int ssdk_oks_classic_qq = 0x7f020084;
        public static final int ssdk_oks_classic_qzone = 0x7f020085;
        public static final int ssdk_oks_classic_sinaweibo = 0x7f020086;
        public static final int ssdk_oks_classic_wechat = 0x7f020087;
        public static final int ssdk_oks_classic_wechatfavorite = 0x7f020088;
        public static final int ssdk_oks_classic_wechatmoments = 0x7f020089;
        public static final int ssdk_oks_ptr_ptr = 0x7f02008a;
        public static final int tab_activity = 0x7f02008b;
        public static final int tab_homepage_icon = 0x7f02008c;
        public static final int tab_tj_icon = 0x7f02008d;
        public static final int tab_user_icon = 0x7f02008f;
        public static final int tab_wq_icon = 0x7f020090;
        public static final int textcolor_book_visit_type = 0x7f020091;
        public static final int under_line_normal = 0x7f020092;
        public static final int under_line_selected = 0x7f020093;
        public static final int unlogined_bg = 0x7f020094;
        public static final int vedio_play = 0x7f020095;
        public static final int white_heart = 0x7f020096;
        public static final int yuying = 0x7f020097;
    }
    public static final class id {
        public static final int btn_group = 0x7f07002e;
        public static final int btn_person = 0x7f07002d;
        public static final int name_txt = 0x7f07002f;
        public static final int group_type = 0x7f07002c;
        public static final int btn_submit = 0x7f070035;
        public static final int mobile_txt = 0x7f070030;
        public static final int group_txt = 0x7f070033;
        public static final int lab = 0x7f07003b;
        public static final int booked_time = 0x7f070039;
        public static final int venue_address = 0x7f07003a;
        public static final int venue_name = 0x7f070038;
        public static final int venue_img = 0x7f070037;
        public static final int book_code = 0x7f07003c;
        public static final int code_img = 0x7f07003d;
        public static final int big_code_img = 0x7f07003f;
        public static final int lnl_big_img = 0x7f07003e;
        public static final int info_web = 0x7f070040;
        public static final int scan_type = 0x7f070043;
        public static final int btn_scan = 0x7f070044;
        public static final int viewfinder_view = 0x7f070042;
        public static final int preview_view = 0x7f070041;
        public static final int lv_activity = 0x7f07002a;
        public static final int nodata_msg = 0x7f07002b;
        public static final int lv_venue = 0x7f070046;
        public static final int btn_check = 0x7f070045;
        public static final int lv_culture_museum = 0x7f07004b;
        public static final int btn_browse = 0x7f070049;
        public static final int browse_count_txt = 0x7f07004a;
        public static final int btn_admiration = 0x7f070047;
        public static final int admiration_count_txt = 0x7f070048;
        public static final int count_txt = 0x7f070031;
        public static final int venue_txt = 0x7f070052;
        public static final int time_txt = 0x7f070051;
        public static final int head_pic_img = 0x7f070054;
        public static final int venue_address_txt = 0x7f0700ea;
        public static final int img_head = 0x7f070053;
        public static final int real_name_txt = 0x7f07004f;
        public static final int nickname_txt = 0x7f070055;
        public static final int address_txt = 0x7f070056;
        public static final int sex_txt = 0x7f070058;
        public static final int age_txt = 0x7f070057;
        public static final int remark_txt = 0x7f070059;
        public static final int lv_donateable_venue = 0x7f07004e;
        public static final int comment_txt = 0x7f07004d;
        public static final int img = 0x7f07004c;
        public static final int treasure_name_txt = 0x7f070050;
        public static final int sex_group = 0x7f070080;
        public static final int sex_woman = 0x7f070081;
        public static final int sex_man = 0x7f070082;
        public static final int btn_pwd_switch = 0x7f070083;
        public static final int icon_app = 0x7f07001c;
        public static final int btn_forgetPwd = 0x7f07005e;
        public static final int verification_code_txt = 0x7f07005b;
        public static final int btn_get_code = 0x7f07005c;
        public static final int password_txt = 0x7f07005d;
        public static final int lnl_logined = 0x7f07005f;
        public static final int username_txt = 0x7f070066;
        public static final int pwd_txt = 0x7f070067;
        public static final int btn_login = 0x7f070069;
        public static final int btn_register = 0x7f07006a;
        public static final int main_tab_group = 0x7f07006b;
        public static final int main_tab_one = 0x7f07006c;
        public static final int main_tab_two = 0x7f07006d;
        public static final int main_tab_three = 0x7f07006e;
        public static final int main_tab_four = 0x7f07006f;
        public static final int main_tab_five = 0x7f070070;
        public static final int status_group = 0x7f070071;
        public static final int btn_activity_status1 = 0x7f070072;
        public static final int btn_activity_status2 = 0x7f070073;
        public static final int time_listview = 0x7f070034;
        public static final int lnl_group = 0x7f070032;
        public static final int btn_submit_shaishai = 0x7f0700fb;
        public static final int lv_bookable_venue = 0x7f070036;
        public static final int critique_list = 0x7f070029;
        public static final int shaishai_listview = 0x7f070077;
        public static final int scrollview = 0x7f070002;
        public static final int gridview = 0x7f070000;
        public static final int webview = 0x7f070001;
        public static final int decode = 0x7f070004;
        public static final int decode_failed = 0x7f070005;
        public static final int decode_succeeded = 0x7f070006;
        public static final int quit = 0x7f07000a;
        public static final int restart_preview = 0x7f07000b;
        public static final int return_scan_result = 0x7f07000c;
        public static final int search_book_contents_failed = 0x7f07000d;
        public static final int search_book_contents_succeeded = 0x7f07000e;
        public static final int both = 0x7f07000f;
        public static final int manualOnly = 0x7f070011;
        public static final int pullDownFromTop = 0x7f070012;
        public static final int pullFromEnd = 0x7f070013;
        public static final int pullFromStart = 0x7f070014;
        public static final int pullUpFromBottom = 0x7f070015;
        public static final int flip = 0x7f070016;
        public static final int rotate = 0x7f070017;
        public static final int app_code = 0x7f07001e;
        public static final int ll = 0x7f070021;
        public static final int activity_time_txt = 0x7f070025;
        public static final int activity_price_txt = 0x7f070024;
        public static final int activity_address_txt = 0x7f070026;
        public static final int activity_desc_txt = 0x7f070028;
        public static final int activity_tel_txt = 0x7f070027;
        public static final int activity_listview = 0x7f070074;
        public static final int app_name = 0x7f07001d;
        public static final int donation_listview = 0x7f070076;
        public static final int venue_listview = 0x7f070075;
        public static final int apply_listview = 0x7f070078;
        public static final int lnl_dots = 0x7f070079;
        public static final int dot1 = 0x7f07007a;
        public static final int dot2 = 0x7f07007b;
        public static final int dot3 = 0x7f07007c;
        public static final int dot4 = 0x7f07007d;
        public static final int dot5 = 0x7f07007e;
        public static final int scan_icon = 0x7f07007f;
        public static final int venue_name_txt = 0x7f0700cc;
        public static final int btn_clear_data = 0x7f07008b;
        public static final int search_history_listview = 0x7f07008a;
        public static final int hot_key_grid = 0x7f070089;
        public static final int search_txt = 0x7f0700a7;
        public static final int lnl_unlogin = 0x7f070097;
        public static final int lnl_title = 0x7f070098;
        public static final int lnl_details = 0x7f070095;
        public static final int lnl_about = 0x7f070093;
        public static final int lnl_send_advise = 0x7f070092;
        public static final int lnl_clear_cache = 0x7f070090;
        public static final int cache_size_txt = 0x7f070091;
        public static final int btn_logout = 0x7f070094;
        public static final int select_group = 0x7f0700a1;
        public static final int btn_two = 0x7f0700b1;
        public static final int btn_one = 0x7f0700b0;
        public static final int code_txt = 0x7f070084;
        public static final int ss = 0x7f0700ad;
        public static final int btn_cancel = 0x7f0700a8;
        public static final int web = 0x7f0700a5;
        public static final int linea = 0x7f0700af;
        public static final int pop_layout = 0x7f0700ae;
        public static final int location_btn = 0x7f0700b2;
        public static final int location_txt = 0x7f0700b3;
        public static final int btn_search = 0x7f0700b4;
        public static final int btn_capture = 0x7f0700b5;
        public static final int text_name = 0x7f0700c3;
        public static final int img_pic = 0x7f0700c1;
        public static final int play_pic = 0x7f0700c2;
        public static final int time_txt2 = 0x7f0700bf;
        public static final int number_txt2 = 0x7f0700c0;
        public static final int img_pic2 = 0x7f0700bd;
        public static final int text_name2 = 0x7f0700be;
        public static final int number_txt = 0x7f0700b8;
        public static final int num_txt = 0x7f0700b9;
        public static final int schedule_box = 0x7f0700bb;
        public static final int banner_dot_img = 0x7f0700bc;
        public static final int btn5 = 0x7f0700b7;
        public static final int lnl_schedule_box = 0x7f0700ba;
        public static final int price_txt = 0x7f0700c5;
        public static final int user_img = 0x7f0700c6;
        public static final int user_name_txt = 0x7f0700c7;
        public static final int optin_user_txt = 0x7f0700d1;
        public static final int diffdays_txt = 0x7f0700ce;
        public static final int viewnum_txt = 0x7f0700cd;
        public static final int city_txt = 0x7f0700cb;
        public static final int text_distance = 0x7f0700ca;
        public static final int btn_comment = 0x7f0700c9;
        public static final int content_pic = 0x7f0700c8;
        public static final int current_city_txt = 0x7f07008e;
        public static final int city_listview = 0x7f07008f;
        public static final int activity_list = 0x7f07008c;
        public static final int activity_time = 0x7f070085;
        public static final int venue_time_txt = 0x7f0700e9;
        public static final int activity_price = 0x7f070087;
        public static final int activity_address = 0x7f070086;
        public static final int btn_right = 0x7f0700aa;
        public static final int btn_txt = 0x7f0700ac;
        public static final int btn_img = 0x7f0700ab;
        public static final int tel_txt = 0x7f07005a;
        public static final int desc_txt = 0x7f0700ec;
        public static final int lnl_fenguan = 0x7f0700ee;
        public static final int lnl_treasure = 0x7f0700f2;
        public static final int treasure_viewpage = 0x7f0700f3;
        public static final int attention_lnl = 0x7f0700d0;
        public static final int attention_count_txt = 0x7f0700e5;
        public static final int fenguan_viewpage = 0x7f0700ef;
        public static final int fenguan_ll = 0x7f0700f0;
        public static final int fenguan_name = 0x7f0700f1;
        public static final int treasure_ll = 0x7f0700f4;
        public static final int treasure_name = 0x7f0700f5;
        public static final int play_status = 0x7f0700e7;
        public static final int lv_exhibit = 0x7f0700f9;
        public static final int lv_shaishai = 0x7f0700fa;
        public static final int btn_desc = 0x7f0700ed;
        public static final int venue_price_txt = 0x7f0700e8;
        public static final int venue_tel_txt = 0x7f0700eb;
        public static final int foot_btn1 = 0x7f0700f6;
        public static final int foot_btn2 = 0x7f0700f7;
        public static final int foot_btn3 = 0x7f0700f8;
        public static final int btn_edit = 0x7f0700d7;
        public static final int text1 = 0x7f0700d8;
        public static final int text2 = 0x7f0700d9;
        public static final int text3 = 0x7f0700da;
        public static final int text4 = 0x7f0700db;
        public static final int text5 = 0x7f0700dc;
        public static final int text6 = 0x7f0700de;
        public static final int text7 = 0x7f0700e0;
        public static final int text8 = 0x7f0700e2;
        public static final int btn7 = 0x7f0700df;
        public static final int user_name = 0x7f0700d6;
        public static final int sex_img = 0x7f0700d5;
        public static final int set_ci_user_face = 0x7f0700d4;
        public static final int iv_loading4_gif = 0x7f0700d2;
        public static final int tv_loading_msg = 0x7f0700d3;
        public static final int update_progress = 0x7f070101;
        public static final int pull_to_refresh_image = 0x7f0700fd;
        public static final int pull_to_refresh_progress = 0x7f0700fe;
        public static final int pull_to_refresh_text = 0x7f0700ff;
        public static final int pull_to_refresh_sub_text = 0x7f070100;
        public static final int fl_inner = 0x7f0700fc;
        public static final int auto_focus = 0x7f070003;
        public static final int LEFT_TOP = 0x7f070019;
        public static final int LEFT_BOTTOM = 0x7f070018;
        public static final int RIGHT_TOP = 0x7f07001b;
        public static final int RIGHT_BOTTOM = 0x7f07001a;
        public static final int activity_img = 0x7f070022;
        public static final int activity_pic = 0x7f0700c4;
        public static final int activity_title = 0x7f070023;
        public static final int activity_viewpage = 0x7f070020;
        public static final int advs_viewpage = 0x7f0700b6;
        public static final int birthday_txt = 0x7f0700a3;
        public static final int btn1 = 0x7f07009b;
        public static final int btn2 = 0x7f07009c;
        public static final int btn3 = 0x7f07009d;
        public static final int btn4 = 0x7f07009e;
        public static final int btn6 = 0x7f0700dd;
        public static final int btn8 = 0x7f0700e1;
        public static final int btn_activity_status3 = 0x7f0700e3;
        public static final int btn_attention = 0x7f0700a6;
        public static final int btn_back = 0x7f070099;
        public static final int btn_forget_pwd = 0x7f070068;
        public static final int btn_listen = 0x7f0700e6;
        public static final int btn_more = 0x7f070088;
        public static final int btn_share = 0x7f07009f;
        public static final int content_txt = 0x7f07001f;
        public static final int details_viewpage = 0x7f0700a0;
        public static final int disabled = 0x7f070010;
        public static final int email_txt = 0x7f0700a4;
        public static final int encode_failed = 0x7f070007;
        public static final int encode_succeeded = 0x7f070008;
        public static final int exhibit_img = 0x7f0700cf;
        public static final int iv_btn1 = 0x7f070061;
        public static final int iv_btn2 = 0x7f070063;
        public static final int iv_btn3 = 0x7f070065;
        public static final int launch_product_query = 0x7f070009;
        public static final int lv_list1 = 0x7f070060;
        public static final int lv_list2 = 0x7f070062;
        public static final int lv_list3 = 0x7f070064;
        public static final int notice_web = 0x7f0700a2;
        public static final int title_txt = 0x7f0700a9;
        public static final int treasure_img = 0x7f070096;
        public static final int type_group = 0x7f07009a;
        public static final int venue_list = 0x7f07008d;
        public static final int venue_viewpage = 0x7f0700e4;
    }
    public static final class layout {
        public static final int activity_branch_info = 0x7f030006;
        public static final int activity_shaishai_detail = 0x7f030025;
        public static final int activity_search_activity = 0x7f030021;
        public static final int activity_search = 0x7f030020;
        public static final int activity_login = 0x7f030012;
        public static final int activity_register = 0x7f03001d;
        public static final int activity_forget_pwd = 0x7f030010;
        public static final int activity_activity_details = 0x7f030001;
        public static final int activity_booked_venue_detail = 0x7f030005;
        public static final int activity_my_booked_venue = 0x7f030016;
        public static final int activity_venue_details = 0x7f030029;
        public static final int activity_venue_list = 0x7f03002a;
        public static final int activity_deliver_shaishai = 0x7f03000b;
        public static final int activity_my_venue_shaishai = 0x7f030018;
        public static final int activity_book_visit = 0x7f030003;
        public static final int activity_donation_detail = 0x7f03000d;
        public static final int activity_nearby_venue = 0x7f03001b;
        public static final int item_nearby_venue = 0x7f03003f;
        public static final int activity_my_donation = 0x7f030017;
        public static final int activity_my_voluteer_apply = 0x7f03001a;
        public static final int activity_voluteer_apply_detail = 0x7f03002c;
        public static final int homepage_headview = 0x7f030034;
        public static final int common_title = 0x7f030031;
        public static final int item_banner_dot = 0x7f030038;
        public static final int activity_capture = 0x7f030007;
        public static final int activity_homepage = 0x7f030011;
        public static final int activity_cultural_museum_info = 0x7f030009;
        public static final int common_search_title = 0x7f030030;
        public static final int page_logined_userinfo = 0x7f030049;
        public static final int item_my_shaishai = 0x7f03003d;
        public static final int activity_about = 0x7f030000;
        public static final int activity_feedback = 0x7f03000f;
        public static final int activity_setting = 0x7f030024;
        public static final int view_horizontal_line = 0x7f030051;
        public static final int activity_bookable_venuelist = 0x7f030004;
        public static final int item_venue = 0x7f030043;
        public static final int activity_celebrity_venuelist = 0x7f030008;
        public static final int activity_donateable_venuelist = 0x7f03000c;
        public static final int activity_edit_userinfo = 0x7f03000e;
        public static final int common_foot = 0x7f03002f;
        public static final int item_venue_activity_right = 0x7f030045;
        public static final int item_venue_activity_left = 0x7f030044;
        public static final int item_venue_shaishai = 0x7f030047;
        public static final int item_venue_exhibit = 0x7f030046;
        public static final int page_venue_activity = 0x7f03004a;
        public static final int custom_selected_pop = 0x7f030032;
        public static final int activity_search_venue = 0x7f030022;
        public static final int item_search_hot_key = 0x7f030041;
        public static final int page_venue_exhibit = 0x7f03004c;
        public static final int page_venue_shaishai = 0x7f03004d;
        public static final int home_title = 0x7f030033;
        public static final int activity_select_city = 0x7f030023;
        public static final int item_select_city = 0x7f030042;
        public static final int page_venue_detail = 0x7f03004b;
        public static final int item_activity = 0x7f030035;
        public static final int item_activity_reservate = 0x7f030037;
        public static final int activity_reserve_activity_result = 0x7f03001f;
        public static final int activity_my_visited_venue = 0x7f030019;
        public static final int activity_activity_list = 0x7f030002;
        public static final int item_activity_lable = 0x7f030036;
        public static final int activity_userinfo = 0x7f030028;
        public static final int item_home_activity = 0x7f030039;
        public static final int activity_register_successed = 0x7f03001e;
        public static final int item_my_voluteer_apply = 0x7f03003e;
        public static final int item_home_cminfo = 0x7f03003a;
        public static final int activity_maintab = 0x7f030013;
        public static final int activity_culture_museum_list = 0x7f03000a;
        public static final int activity_my_attention_venue = 0x7f030015;
        public static final int item_my_attention_activity = 0x7f03003b;
        public static final int activity_my_attention_activities = 0x7f030014;
        public static final int activity_web = 0x7f03002e;
        public static final int activity_radar = 0x7f03001c;
        public static final int softupdate_progress = 0x7f030050;
        public static final int loading = 0x7f030048;
        public static final int pull_to_refresh_header_horizontal = 0x7f03004e;
        public static final int pull_to_refresh_header_vertical = 0x7f03004f;
        public static final int activity_treasure_info = 0x7f030027;
        public static final int activity_treasure_donation = 0x7f030026;
        public static final int activity_voluteer_apply = 0x7f03002b;
        public static final int activity_voluteerable_venuelist = 0x7f03002d;
        public static final int item_my_donation = 0x7f03003c;
        public static final int item_search_history = 0x7f030040;
    }
    public static final class string {
        public static final int app_name = 0x7f05001f;
        public static final int btn_about = 0x7f05008d;
        public static final int btn_bespeak_visit = 0x7f05003f;
        public static final int btn_cancel = 0x7f050066;
        public static final int btn_check = 0x7f05005e;
        public static final int btn_clear_cache = 0x7f05008b;
        public static final int btn_clear_search_history = 0x7f0500b7;
        public static final int btn_confirm = 0x7f05004d;
        public static final int btn_donate_object = 0x7f05003e;
        public static final int btn_forget_pwd = 0x7f050095;
        public static final int btn_get_verification_code = 0x7f05009a;
        public static final int btn_group = 0x7f050052;
        public static final int btn_login = 0x7f050064;
        public static final int btn_logout = 0x7f05008e;
        public static final int btn_manage_my_activity = 0x7f05005a;
        public static final int btn_no_search_history = 0x7f0500b8;
        public static final int btn_personal = 0x7f050053;
        public static final int btn_postulant_apply = 0x7f050040;
        public static final int btn_register = 0x7f050065;
        public static final int btn_register_by_mobile = 0x7f050096;
        public static final int btn_reset_pwd = 0x7f050068;
        public static final int btn_save = 0x7f050092;
        public static final int btn_scan = 0x7f05005d;
        public static final int btn_send_advise = 0x7f05008c;
        public static final int btn_submit = 0x7f050051;
        public static final int btn_submit_shaishai = 0x7f050047;
        public static final int hint_deliver_comment = 0x7f05004b;
        public static final int hint_input_bookable_venues = 0x7f0500b0;
        public static final int hint_input_celebrity_venues = 0x7f0500af;
        public static final int hint_input_donateable_venues = 0x7f0500b2;
        public static final int hint_input_search_activity = 0x7f0500b3;
        public static final int hint_input_search_venue = 0x7f0500b4;
        public static final int hint_input_voluteerable_venues = 0x7f0500b1;
        public static final int hint_modify_address = 0x7f0500a5;
        public static final int hint_modify_age = 0x7f0500a6;
        public static final int hint_modify_remark = 0x7f0500a7;
        public static final int hint_modify_username = 0x7f0500a4;
        public static final int hint_need_input_mobile = 0x7f050090;
        public static final int hint_please_input_feedback = 0x7f05008f;
        public static final int home_lab_activity = 0x7f05002b;
        public static final int home_lab_cultural_museum_info = 0x7f05002a;
        public static final int home_lab_venue = 0x7f05002c;
        public static final int home_list_load_more = 0x7f05002d;
        public static final int homepage_btn1 = 0x7f050025;
        public static final int homepage_btn2 = 0x7f050026;
        public static final int homepage_btn3 = 0x7f050027;
        public static final int homepage_btn4 = 0x7f050028;
        public static final int homepage_btn5 = 0x7f050029;
        public static final int lab_activity_address = 0x7f050037;
        public static final int lab_activity_addressdesc = 0x7f050079;
        public static final int lab_activity_introduction = 0x7f050033;
        public static final int lab_activity_pricedesc = 0x7f050078;
        public static final int lab_activity_status1 = 0x7f0500a8;
        public static final int lab_activity_status2 = 0x7f0500a9;
        public static final int lab_activity_timedesc = 0x7f050077;
        public static final int lab_address = 0x7f0500a0;
        public static final int lab_admiration = 0x7f05002f;
        public static final int lab_admiration_count = 0x7f050048;
        public static final int lab_age = 0x7f0500a1;
        public static final int lab_apply_time = 0x7f050082;
        public static final int lab_apply_venue = 0x7f050081;
        public static final int lab_attention = 0x7f050030;
        public static final int lab_birthday = 0x7f05007e;
        public static final int lab_birthday2 = 0x7f050088;
        public static final int lab_booked_code = 0x7f0500bc;
        public static final int lab_booked_ticket = 0x7f0500bb;
        public static final int lab_booked_time = 0x7f0500ba;
        public static final int lab_browse = 0x7f050031;
        public static final int lab_check_booking_code = 0x7f05005b;
        public static final int lab_click_listen = 0x7f05003d;
        public static final int lab_connect_tel = 0x7f050050;
        public static final int lab_contact_mobile = 0x7f050091;
        public static final int lab_contact_type = 0x7f050080;
        public static final int lab_critique = 0x7f050034;
        public static final int lab_current_city = 0x7f0500ad;
        public static final int lab_distance = 0x7f0500be;
        public static final int lab_donation_time = 0x7f05007b;
        public static final int lab_donation_venue = 0x7f05007a;
        public static final int lab_donator_name = 0x7f05004f;
        public static final int lab_email = 0x7f050085;
        public static final int lab_email2 = 0x7f050089;
        public static final int lab_hot_city = 0x7f0500ae;
        public static final int lab_hot_search_key = 0x7f0500b5;
        public static final int lab_interested_activity = 0x7f0500ab;
        public static final int lab_member_interested_activity = 0x7f0500aa;
        public static final int lab_mobile = 0x7f050093;
        public static final int lab_nickname = 0x7f050097;
        public static final int lab_opentime_desc = 0x7f050042;
        public static final int lab_password = 0x7f050094;
        public static final int lab_person_count = 0x7f050054;
        public static final int lab_price_desc = 0x7f050035;
        public static final int lab_real_name = 0x7f05007d;
        public static final int lab_real_name2 = 0x7f050087;
        public static final int lab_register_pwd = 0x7f050098;
        public static final int lab_search_history = 0x7f0500b6;
        public static final int lab_select_bookable_time = 0x7f050056;
        public static final int lab_sex = 0x7f0500a2;
        public static final int lab_tel = 0x7f050038;
        public static final int lab_terasure_name = 0x7f05004e;
        public static final int lab_time_desc = 0x7f050036;
        public static final int lab_treasure_name = 0x7f05007f;
        public static final int lab_user_remark2 = 0x7f0500a3;
        public static final int lab_username = 0x7f05009f;
        public static final int lab_venue_activity_status1 = 0x7f050043;
        public static final int lab_venue_activity_status2 = 0x7f050044;
        public static final int lab_venue_activity_status3 = 0x7f050045;
        public static final int lab_venue_introduction = 0x7f050041;
        public static final int lab_verification_code = 0x7f050099;
        public static final int lab_view_count = 0x7f050046;
        public static final int lab_visit_group = 0x7f050055;
        public static final int lab_voluteer_apply_notice = 0x7f050086;
        public static final int lab_voluteer_sex = 0x7f050084;
        public static final int msg_communication_failed = 0x7f050070;
        public static final int msg_login_failed = 0x7f050063;
        public static final int msg_logining = 0x7f050071;
        public static final int msg_logouting = 0x7f050072;
        public static final int msg_network_disavailable = 0x7f05001d;
        public static final int msg_no_data = 0x7f050075;
        public static final int msg_register_successed01 = 0x7f05009c;
        public static final int msg_register_successed02 = 0x7f05009d;
        public static final int msg_reserve_cathedra_successed01 = 0x7f050057;
        public static final int msg_reserve_cathedra_successed02 = 0x7f050058;
        public static final int msg_switch_city = 0x7f05001e;
        public static final int msg_upload_image_failed = 0x7f050074;
        public static final int msg_upload_image_successed = 0x7f050073;
        public static final int my_text1 = 0x7f050076;
        public static final int my_text2 = 0x7f050069;
        public static final int my_text3 = 0x7f05006a;
        public static final int my_text4 = 0x7f05006b;
        public static final int my_text5 = 0x7f05006c;
        public static final int my_text6 = 0x7f05006d;
        public static final int my_text7 = 0x7f05006e;
        public static final int my_text8 = 0x7f05006f;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f05000f;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f050011;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f050010;
        public static final int pull_to_refresh_pull_label = 0x7f05000c;
        public static final int pull_to_refresh_refreshing_label = 0x7f05000e;
        public static final int pull_to_refresh_release_label = 0x7f05000d;
        public static final int soft_update_app_name = 0x7f050012;
        public static final int soft_update_cancel = 0x7f05001b;
        public static final int soft_update_info = 0x7f050015;
        public static final int soft_update_info_force = 0x7f050016;
        public static final int soft_update_later = 0x7f050018;
        public static final int soft_update_later_force = 0x7f050019;
        public static final int soft_update_no = 0x7f050013;
        public static final int soft_update_title = 0x7f050014;
        public static final int soft_update_updatebtn = 0x7f050017;
        public static final int soft_updating = 0x7f05001a;
        public static final int title_tips = 0x7f05001c;
        public static final int title_activity_details = 0x7f050032;
        public static final int tab_select_all = 0x7f05005f;
        public static final int tab_select_university = 0x7f050060;
        public static final int tab_select_privately = 0x7f050061;
        public static final int tab_select_regional = 0x7f050062;
        public static final int title_scan_code = 0x7f05005c;
        public static final int title_reserve_result = 0x7f050059;
        public static final int title_booked_details = 0x7f0500b9;
        public static final int title_donation_detail = 0x7f05007c;
        public static final int title_nearby_venue = 0x7f0500bd;
        public static final int ssdk_oks_cancel = 0x7f050005;
        public static final int ssdk_oks_confirm = 0x7f050007;
        public static final int ssdk_oks_contacts = 0x7f050008;
        public static final int ssdk_oks_multi_share = 0x7f050006;
        public static final int ssdk_oks_pull_to_refresh = 0x7f050009;
        public static final int ssdk_oks_refreshing = 0x7f05000b;
        public static final int ssdk_oks_release_to_refresh = 0x7f05000a;
        public static final int ssdk_oks_share = 0x7f050000;
        public static final int ssdk_oks_share_canceled = 0x7f050004;
        public static final int ssdk_oks_share_completed = 0x7f050003;
        public static final int ssdk_oks_share_failed = 0x7f050002;
        public static final int ssdk_oks_sharing = 0x7f050001;
        public static final int tab_activity = 0x7f050024;
        public static final int tab_homepage = 0x7f050020;
        public static final int tab_tuijian = 0x7f050022;
        public static final int tab_user = 0x7f050023;
        public static final int tab_wenquan = 0x7f050021;
        public static final int title_cultural_museum_info = 0x7f05002e;
        public static final int title_deliver_shaishai = 0x7f05004c;
        public static final int title_edit_userinfo = 0x7f05009e;
        public static final int title_forget_pwd = 0x7f050067;
        public static final int title_register_successed = 0x7f05009b;
        public static final int title_select_city = 0x7f0500ac;
        public static final int title_setting = 0x7f05008a;
        public static final int title_tab_activity = 0x7f05003b;
        public static final int title_tab_detail = 0x7f050039;
        public static final int title_tab_exhibit = 0x7f05003a;
        public static final int title_tab_shaishai = 0x7f05003c;
        public static final int title_voluteer_apply_detail = 0x7f050083;
        public static final int venue_fenguan_txt = 0x7f050049;
        public static final int venue_treasure_txt = 0x7f05004a;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f090000;
        public static final int AppTheme = 0x7f090001;
        public static final int Loading1Style = 0x7f090002;
    }
    public static final class styleable {
        /** Attributes that can be used with a CircleImageView.
	     <p>Includes the following attributes:</p>
	     <table>
	     <colgroup align="left" />
	     <colgroup align="left" />
	     <tr><th>Attribute</th><th>Description</th></tr>
	     <tr><td><code>{@link #CircleImageView_border_thickness com.lanrelio.sh.quararen:border_thickness}</code></td><td> 圆形边的粗细
	     </td></tr>
	     <tr><td><code>{@link #CircleImageView_border_inside_color com.lanrelio.sh.quararen:border_inside_color}</code></td><td> 里圆框的颜色
	     </td></tr>
	     <tr><td><code>{@link #CircleImageView_border_outside_color com.lanrelio.sh.quararen:border_outside_color}</code></td><td> 外圆框的颜色
	     </td></tr>
	     </table>
	     @see #CircleImageView_border_inside_color
	     @see #CircleImageView_border_outside_color
	     @see #CircleImageView_border_thickness
	     */
        public static final int[] CircleImageView = {
                0x7f010013, 0x7f010014, 0x7f010015
        };
        /**
	     LabelTextView标签属性数组
	     */
        public static final int[] LabelTextView = {
                0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
                0x7f01001c, 0x7f01001d, 0x7f01001e
        };
        /** Attributes that can be used with a PullToRefresh.
	     <p>Includes the following attributes:</p>
	     <table>
	     <colgroup align="left" />
	     <colgroup align="left" />
	     <tr><th>Attribute</th><th>Description</th></tr>
	     <tr><td><code>{@link #PullToRefresh_ptrRefreshableViewBackground com.lanrelio.sh.quararen:ptrRefreshableViewBackground}</code></td><td></td></tr>
	     <tr><td><code>{@link #PullToRefresh_ptrHeaderBackground com.lanrelio.sh.quararen:ptrHeaderBackground}</code></td><td></td></tr>
	     <tr><td><code>{@link #PullToRefresh_ptrHeaderTextColor com.lanrelio.sh.quararen:ptrHeaderTextColor}</code></td><td></td></tr>
	     <tr><td><code>{@link #PullToRefresh_ptrHeaderSubTextColor com.lanrelio.sh.quararen:ptrHeaderSubTextColor}</code></td><td></td></tr>
	     <tr><td><code>{@link #PullToRefresh_ptrMode com.lanrelio.sh.quararen:ptrMode}</code></td><td></td></tr>
	     <tr><td><code>{@link #PullToRefresh_ptrShowIndicator com.lanrelio.sh.quararen:ptrShowIndicator}</code></td><td></td></tr>
	     <tr><td><code>{@link #PullToRefresh_ptrDrawable com.lanrelio.sh.quararen:ptrDrawable}</code></td><td></td></tr>
	     <tr><td><code>{@link #PullToRefresh_ptrDrawableStart com.lanrelio.sh.quararen:ptrDrawableStart}</code></td><td></td></tr>
	     <tr><td><code>{@link #PullToRefresh_ptrDrawableEnd com.lanrelio.sh.quararen:ptrDrawableEnd}</code></td><td></td></tr>
	     <tr><td><code>{@link #PullToRefresh_ptrOverScroll com.lanrelio.sh.quararen:ptrOverScroll}</code></td><td></td></tr>
	     <tr><td><code>{@link #PullToRefresh_ptrHeaderTextAppearance com.lanrelio.sh.quararen:ptrHeaderTextAppearance}</code></td><td></td></tr>
	     <tr><td><code>{@link #PullToRefresh_ptrSubHeaderTextAppearance com.lanrelio.sh.quararen:ptrSubHeaderTextAppearance}</code></td><td></td></tr>
	     <tr><td><code>{@link #PullToRefresh_ptrAnimationStyle com.lanrelio.sh.quararen:ptrAnimationStyle}</code></td><td></td></tr>
	     <tr><td><code>{@link #PullToRefresh_ptrScrollingWhileRefreshingEnabled com.lanrelio.sh.quararen:ptrScrollingWhileRefreshingEnabled}</code></td><td></td></tr>
	     <tr><td><code>{@link #PullToRefresh_ptrListViewExtrasEnabled com.lanrelio.sh.quararen:ptrListViewExtrasEnabled}</code></td><td></td></tr>
	     <tr><td><code>{@link #PullToRefresh_ptrRotateDrawableWhilePulling com.lanrelio.sh.quararen:ptrRotateDrawableWhilePulling}</code></td><td></td></tr>
	     <tr><td><code>{@link #PullToRefresh_ptrAdapterViewBackground com.lanrelio.sh.quararen:ptrAdapterViewBackground}</code></td><td></td></tr>
	     <tr><td><code>{@link #PullToRefresh_ptrDrawableTop com.lanrelio.sh.quararen:ptrDrawableTop}</code></td><td></td></tr>
	     <tr><td><code>{@link #PullToRefresh_ptrDrawableBottom com.lanrelio.sh.quararen:ptrDrawableBottom}</code></td><td></td></tr>
	     </table>
	     @see #PullToRefresh_ptrAdapterViewBackground
	     @see #PullToRefresh_ptrAnimationStyle
	     @see #PullToRefresh_ptrDrawable
	     @see #PullToRefresh_ptrDrawableBottom
	     @see #PullToRefresh_ptrDrawableEnd
	     @see #PullToRefresh_ptrDrawableStart
	     @see #PullToRefresh_ptrDrawableTop
	     @see #PullToRefresh_ptrHeaderBackground
	     @see #PullToRefresh_ptrHeaderSubTextColor
	     @see #PullToRefresh_ptrHeaderTextAppearance
	     @see #PullToRefresh_ptrHeaderTextColor
	     @see #PullToRefresh_ptrListViewExtrasEnabled
	     @see #PullToRefresh_ptrMode
	     @see #PullToRefresh_ptrOverScroll
	     @see #PullToRefresh_ptrRefreshableViewBackground
	     @see #PullToRefresh_ptrRotateDrawableWhilePulling
	     @see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
	     @see #PullToRefresh_ptrShowIndicator
	     @see #PullToRefresh_ptrSubHeaderTextAppearance
	     */
        public static final int[] PullToRefresh = {
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
                0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
                0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
                0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012
        };
        /** Attributes that can be used with a RotateTextView.
	     <p>Includes the following attributes:</p>
	     <table>
	     <colgroup align="left" />
	     <colgroup align="left" />
	     <tr><th>Attribute</th><th>Description</th></tr>
	     <tr><td><code>{@link #RotateTextView_degree com.lanrelio.sh.quararen:degree}</code></td><td> RotateTextView 文本的反转角度
	     </td></tr>
	     </table>
	     @see #RotateTextView_degree
	     */
        public static final int[] RotateTextView = {
                0x7f010016
        };
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#border_thickness}
	     attribute's value can be found in the {@link #CircleImageView} array.

	     @attr name com.lanrelio.sh.quararen:border_thickness */
        public static final int CircleImageView_border_thickness = 0;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#border_inside_color}
	     attribute's value can be found in the {@link #CircleImageView} array.

	     @attr name com.lanrelio.sh.quararen:border_inside_color */
        public static final int CircleImageView_border_inside_color = 1;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#border_outside_color}
	     attribute's value can be found in the {@link #CircleImageView} array.

	     @attr name com.lanrelio.sh.quararen:border_outside_color */
        public static final int CircleImageView_border_outside_color = 2;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#label_distance}
	     attribute's value can be found in the {@link #LabelTextView} array.
	     */
        public static final int LabelTextView_label_distance = 0;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#label_height}
	     attribute's value can be found in the {@link #LabelTextView} array.
	     */
        public static final int LabelTextView_label_height = 1;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#label_backgroundColor}
	     attribute's value can be found in the {@link #LabelTextView} array.
	     */
        public static final int LabelTextView_label_backgroundColor = 2;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#label_text}
	     attribute's value can be found in the {@link #LabelTextView} array.
	     */
        public static final int LabelTextView_label_text = 3;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#label_textSize}
	     attribute's value can be found in the {@link #LabelTextView} array.
	     */
        public static final int LabelTextView_label_textSize = 4;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#label_textColor}
	     attribute's value can be found in the {@link #LabelTextView} array.
	     */
        public static final int LabelTextView_label_textColor = 5;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#label_visual}
	     attribute's value can be found in the {@link #LabelTextView} array.
	     */
        public static final int LabelTextView_label_visual = 6;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#label_orientation}
	     attribute's value can be found in the {@link #LabelTextView} array.
	     */
        public static final int LabelTextView_label_orientation = 7;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#ptrRefreshableViewBackground}
	     attribute's value can be found in the {@link #PullToRefresh} array.

	     @attr name com.lanrelio.sh.quararen:ptrRefreshableViewBackground
	     */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#ptrHeaderBackground}
	     attribute's value can be found in the {@link #PullToRefresh} array.

	     @attr name com.lanrelio.sh.quararen:ptrHeaderBackground
	     */
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#ptrHeaderTextColor}
	     attribute's value can be found in the {@link #PullToRefresh} array.

	     @attr name com.lanrelio.sh.quararen:ptrHeaderTextColor
	     */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#ptrHeaderSubTextColor}
	     attribute's value can be found in the {@link #PullToRefresh} array.

	     @attr name com.lanrelio.sh.quararen:ptrHeaderSubTextColor
	     */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#ptrMode}
	     attribute's value can be found in the {@link #PullToRefresh} array.

	     @attr name com.lanrelio.sh.quararen:ptrMode
	     */
        public static final int PullToRefresh_ptrMode = 4;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#ptrShowIndicator}
	     attribute's value can be found in the {@link #PullToRefresh} array.

	     @attr name com.lanrelio.sh.quararen:ptrShowIndicator
	     */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#ptrDrawable}
	     attribute's value can be found in the {@link #PullToRefresh} array.

	     @attr name com.lanrelio.sh.quararen:ptrDrawable
	     */
        public static final int PullToRefresh_ptrDrawable = 6;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#ptrDrawableStart}
	     attribute's value can be found in the {@link #PullToRefresh} array.

	     @attr name com.lanrelio.sh.quararen:ptrDrawableStart
	     */
        public static final int PullToRefresh_ptrDrawableStart = 7;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#ptrDrawableEnd}
	     attribute's value can be found in the {@link #PullToRefresh} array.

	     @attr name com.lanrelio.sh.quararen:ptrDrawableEnd
	     */
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#ptrOverScroll}
	     attribute's value can be found in the {@link #PullToRefresh} array.

	     @attr name com.lanrelio.sh.quararen:ptrOverScroll
	     */
        public static final int PullToRefresh_ptrOverScroll = 9;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#ptrHeaderTextAppearance}
	     attribute's value can be found in the {@link #PullToRefresh} array.

	     @attr name com.lanrelio.sh.quararen:ptrHeaderTextAppearance
	     */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#ptrSubHeaderTextAppearance}
	     attribute's value can be found in the {@link #PullToRefresh} array.

	     @attr name com.lanrelio.sh.quararen:ptrSubHeaderTextAppearance
	     */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#ptrAnimationStyle}
	     attribute's value can be found in the {@link #PullToRefresh} array.

	     @attr name com.lanrelio.sh.quararen:ptrAnimationStyle
	     */
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#ptrScrollingWhileRefreshingEnabled}
	     attribute's value can be found in the {@link #PullToRefresh} array.

	     @attr name com.lanrelio.sh.quararen:ptrScrollingWhileRefreshingEnabled
	     */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#ptrListViewExtrasEnabled}
	     attribute's value can be found in the {@link #PullToRefresh} array.

	     @attr name com.lanrelio.sh.quararen:ptrListViewExtrasEnabled
	     */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#ptrRotateDrawableWhilePulling}
	     attribute's value can be found in the {@link #PullToRefresh} array.

	     @attr name com.lanrelio.sh.quararen:ptrRotateDrawableWhilePulling
	     */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#ptrAdapterViewBackground}
	     attribute's value can be found in the {@link #PullToRefresh} array.

	     @attr name com.lanrelio.sh.quararen:ptrAdapterViewBackground
	     */
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#ptrDrawableTop}
	     attribute's value can be found in the {@link #PullToRefresh} array.

	     @attr name com.lanrelio.sh.quararen:ptrDrawableTop
	     */
        public static final int PullToRefresh_ptrDrawableTop = 17;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#ptrDrawableBottom}
	     attribute's value can be found in the {@link #PullToRefresh} array.

	     @attr name com.lanrelio.sh.quararen:ptrDrawableBottom
	     */
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        /**
	     <p>This symbol is the offset where the {@link com.lanrelio.sh.quararen.R.attr#degree}
	     attribute's value can be found in the {@link #RotateTextView} array.
	     */
        public static final int RotateTextView_degree = 0;
    }
}
