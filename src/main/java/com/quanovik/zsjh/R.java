package com.quanovik.zsjh;

public final class R {

	public static final class drawable {

		public static final int action_bar_back = 0x7f020000;

		public static final int action_bar_locate = 0x7f020001;

		public static final int actionbar_back_indicator = 0x7f020002;

		public static final int actionbar_background = 0x7f020003;

		public static final int actionbar_btn = 0x7f020004;

		public static final int actionbar_btn_normal = 0x7f020005;

		public static final int actionbar_btn_pressed = 0x7f020006;

		public static final int arrow_right = 0x7f020007;

		public static final int background_topbar = 0x7f020008;

		public static final int background_topbar2 = 0x7f020009;

		public static final int bg_block = 0x7f02000a;

		public static final int bg_discount_1 = 0x7f02000b;

		public static final int bg_discount_2 = 0x7f02000c;

		public static final int bg_spinner = 0x7f02000d;

		public static final int bg_spinner_1 = 0x7f02000e;

		public static final int bg_title = 0x7f02000f;

		public static final int border = 0x7f020010;

		public static final int btn_address = 0x7f020011;

		public static final int btn_bluelink = 0x7f020012;

		public static final int btn_bluelink_normal = 0x7f020013;

		public static final int btn_bluelink_pressed = 0x7f020014;

		public static final int btn_bluelink_selected = 0x7f020015;

		public static final int btn_camera = 0x7f020016;

		public static final int btn_camera_1 = 0x7f020017;

		public static final int btn_camera_selector = 0x7f020018;

		public static final int btn_card = 0x7f020019;

		public static final int btn_coupon = 0x7f02001a;

		public static final int btn_coupon_download = 0x7f02001b;

		public static final int btn_coupon_download_1 = 0x7f02001c;

		public static final int btn_coupon_download_selector = 0x7f02001d;

		public static final int btn_coupon_favorite = 0x7f02001e;

		public static final int btn_coupon_favorite_1 = 0x7f02001f;

		public static final int btn_coupon_favorite_selector = 0x7f020020;

		public static final int btn_coupon_share = 0x7f020021;

		public static final int btn_coupon_share_1 = 0x7f020022;

		public static final int btn_coupon_share_selector = 0x7f020023;

		public static final int btn_discount = 0x7f020024;

		public static final int btn_discount_01 = 0x7f020025;

		public static final int btn_discount_02 = 0x7f020026;

		public static final int btn_discount_03 = 0x7f020027;

		public static final int btn_discount_1 = 0x7f020028;

		public static final int btn_discount_1_selector = 0x7f020029;

		public static final int btn_discount_2 = 0x7f02002a;

		public static final int btn_discount_2_selector = 0x7f02002b;

		public static final int btn_discount_3 = 0x7f02002c;

		public static final int btn_discount_3_selector = 0x7f02002d;

		public static final int btn_dropdown = 0x7f02002e;

		public static final int btn_dropdown2 = 0x7f02002f;

		public static final int btn_dropdown_normal = 0x7f020030;

		public static final int btn_dropdown_pressed = 0x7f020031;

		public static final int btn_favcoupon = 0x7f020032;

		public static final int btn_favorites = 0x7f020033;

		public static final int btn_invites = 0x7f020034;

		public static final int btn_location = 0x7f020035;

		public static final int btn_phone = 0x7f020036;

		public static final int btn_red = 0x7f020037;

		public static final int btn_red_1 = 0x7f020038;

		public static final int btn_red_selector = 0x7f020039;

		public static final int btn_search = 0x7f02003a;

		public static final int btn_search_bg = 0x7f02003b;

		public static final int btn_search_pressed = 0x7f02003c;

		public static final int btn_shop_comment = 0x7f02003d;

		public static final int btn_shop_comment_1 = 0x7f02003e;

		public static final int btn_shop_comment_selector = 0x7f02003f;

		public static final int btn_shop_favorite = 0x7f020040;

		public static final int btn_shop_favorite_1 = 0x7f020041;

		public static final int btn_shop_favorite_selector = 0x7f020042;

		public static final int btn_shop_line = 0x7f020043;

		public static final int btn_shop_line_1 = 0x7f020044;

		public static final int btn_shop_line_selector = 0x7f020045;

		public static final int btn_shop_map = 0x7f020046;

		public static final int btn_shop_map_1 = 0x7f020047;

		public static final int btn_shop_share = 0x7f020048;

		public static final int btn_shop_share_1 = 0x7f020049;

		public static final int btn_shop_share_selector = 0x7f02004a;

		public static final int btn_togo = 0x7f02004b;

		public static final int color_dark_gray = 0x7f02004c;

		public static final int color_gray = 0x7f02004d;

		public static final int color_orange = 0x7f02004e;

		public static final int com_ratingbar = 0x7f02004f;

		public static final int default_ad1 = 0x7f020050;

		public static final int default_ad2 = 0x7f020051;

		public static final int default_ptr_flip = 0x7f020052;

		public static final int default_ptr_rotate = 0x7f020053;

		public static final int discount_button_color_selector = 0x7f020054;

		public static final int dot = 0x7f020055;

		public static final int dot_focused = 0x7f020056;

		public static final int dot_normal = 0x7f020057;

		public static final int guide_dot_black = 0x7f020058;

		public static final int guide_dot_white = 0x7f020059;

		public static final int home_title_logo = 0x7f02005a;

		public static final int ic_action_search = 0x7f02005b;

		public static final int ic_launcher = 0x7f02005c;

		public static final int ic_more = 0x7f02005d;

		public static final int ic_preference_first_normal = 0x7f02005e;

		public static final int ic_preference_first_pressed = 0x7f02005f;

		public static final int ic_preference_last_normal = 0x7f020060;

		public static final int ic_preference_last_pressed = 0x7f020061;

		public static final int ic_preference_normal = 0x7f020062;

		public static final int ic_preference_pressed = 0x7f020063;

		public static final int ico_coupon_alimit = 0x7f020064;

		public static final int ico_coupon_exchange = 0x7f020065;

		public static final int ico_coupon_tlimit = 0x7f020066;

		public static final int ico_star_03 = 0x7f020067;

		public static final int ico_star_04 = 0x7f020068;

		public static final int icon = 0x7f020069;

		public static final int icon_map_position = 0x7f02006a;

		public static final int indicator_arrow = 0x7f02006b;

		public static final int indicator_bg_bottom = 0x7f02006c;

		public static final int indicator_bg_top = 0x7f02006d;

		public static final int is_card = 0x7f02006e;

		public static final int logo = 0x7f02006f;

		public static final int ls_arrow_down = 0x7f020070;

		public static final int lsnoimg = 0x7f020071;

		public static final int nextpage_1 = 0x7f020072;

		public static final int nextpage_2 = 0x7f020073;

		public static final int nextpage_3 = 0x7f020074;

		public static final int nextpage_4 = 0x7f020075;

		public static final int preference_first_item = 0x7f020076;

		public static final int preference_header = 0x7f020077;

		public static final int preference_item = 0x7f020078;

		public static final int preference_last_item = 0x7f020079;

		public static final int quickaction_arrow_down = 0x7f02007a;

		public static final int quickaction_arrow_up = 0x7f02007b;

		public static final int quickaction_bottom_frame = 0x7f02007c;

		public static final int quickaction_slider_background = 0x7f02007d;

		public static final int quickaction_slider_btn = 0x7f02007e;

		public static final int quickaction_slider_btn_normal = 0x7f02007f;

		public static final int quickaction_slider_btn_on = 0x7f020080;

		public static final int quickaction_slider_btn_pressed = 0x7f020081;

		public static final int quickaction_slider_btn_selected = 0x7f020082;

		public static final int quickaction_slider_grip_left = 0x7f020083;

		public static final int quickaction_slider_grip_right = 0x7f020084;

		public static final int quickaction_top_frame = 0x7f020085;

		public static final int quickcontact_drop_shadow = 0x7f020086;

		public static final int ratingbar = 0x7f020087;

		public static final int recommend = 0x7f020088;

		public static final int recommend_1 = 0x7f020089;

		public static final int selector_coupon = 0x7f02008a;

		public static final int selector_discount = 0x7f02008b;

		public static final int selector_info = 0x7f02008c;

		public static final int selector_more = 0x7f02008d;

		public static final int selector_shop = 0x7f02008e;

		public static final int tab_icon_coupon = 0x7f02008f;

		public static final int tab_icon_coupon_press = 0x7f020090;

		public static final int tab_icon_discount = 0x7f020091;

		public static final int tab_icon_discount_press = 0x7f020092;

		public static final int tab_icon_info = 0x7f020093;

		public static final int tab_icon_info_press = 0x7f020094;

		public static final int tab_icon_more = 0x7f020095;

		public static final int tab_icon_more_press = 0x7f020096;

		public static final int tab_icon_shop = 0x7f020097;

		public static final int tab_icon_shop_press = 0x7f020098;
	}

	public static final class layout {

		public static final int action_item = 0x7f030000;

		public static final int actionbar = 0x7f030001;

		public static final int actionbar_item = 0x7f030002;

		public static final int activity_about = 0x7f030003;

		public static final int activity_allsort = 0x7f030004;

		public static final int activity_city = 0x7f030005;

		public static final int activity_district_all = 0x7f030006;

		public static final int activity_guide = 0x7f030007;

		public static final int activity_logo = 0x7f030008;

		public static final int activity_main = 0x7f030009;

		public static final int activity_map = 0x7f03000a;

		public static final int activity_set = 0x7f03000b;

		public static final int activity_shop = 0x7f03000c;

		public static final int activity_sort = 0x7f03000d;

		public static final int allsort_item = 0x7f03000e;

		public static final int btn_city = 0x7f03000f;

		public static final int city_item = 0x7f030010;

		public static final int city_selector_footer = 0x7f030011;

		public static final int comment_item = 0x7f030012;

		public static final int coupon = 0x7f030013;

		public static final int coupon_download = 0x7f030014;

		public static final int coupon_favorite = 0x7f030015;

		public static final int coupon_item = 0x7f030016;

		public static final int coupon_other_item = 0x7f030017;

		public static final int coupon_search_bar = 0x7f030018;

		public static final int data_load = 0x7f030019;

		public static final int discount = 0x7f03001a;

		public static final int discount_item = 0x7f03001b;

		public static final int discount_search_bar = 0x7f03001c;

		public static final int district_sort_item = 0x7f03001d;

		public static final int exit_dialog = 0x7f03001e;

		public static final int fragment_coupon = 0x7f03001f;

		public static final int fragment_discount = 0x7f030020;

		public static final int fragment_info = 0x7f030021;

		public static final int fragment_more = 0x7f030022;

		public static final int fragment_shop = 0x7f030023;

		public static final int fragmentactivity_coupon = 0x7f030024;

		public static final int fragmentactivity_discount = 0x7f030025;

		public static final int fragmentactivity_info = 0x7f030026;

		public static final int fragmentactivity_more = 0x7f030027;

		public static final int fragmentactivity_shop = 0x7f030028;

		public static final int home_sort_item = 0x7f030029;

		public static final int info_screen = 0x7f03002a;

		public static final int list_divider = 0x7f03002b;

		public static final int loading_screen = 0x7f03002c;

		public static final int login = 0x7f03002d;

		public static final int more_item = 0x7f03002e;

		public static final int more_list_item = 0x7f03002f;

		public static final int post_comment = 0x7f030030;

		public static final int pull_to_refresh_header_horizontal = 0x7f030031;

		public static final int pull_to_refresh_header_vertical = 0x7f030032;

		public static final int quickaction = 0x7f030033;

		public static final int search = 0x7f030034;

		public static final int search_item = 0x7f030035;

		public static final int shop = 0x7f030036;

		public static final int shop_detail = 0x7f030037;

		public static final int shop_favorite = 0x7f030038;

		public static final int shop_item = 0x7f030039;

		public static final int shop_search_bar = 0x7f03003a;

		public static final int signup = 0x7f03003b;

		public static final int simple_list = 0x7f03003c;

		public static final int sort_item = 0x7f03003d;

		public static final int tab_indicator = 0x7f03003e;

		public static final int title_btn_gps = 0x7f03003f;
	}

	public static final class menu {

		public static final int activity_logo = 0x7f0b0000;
	}

	public static final class raw {

		public static final int zsjh = 0x7f050000;
	}

	public static final class anim {

		public static final int fade_in = 0x7f040000;

		public static final int grow_from_bottom = 0x7f040001;

		public static final int grow_from_bottomleft_to_topright = 0x7f040002;

		public static final int grow_from_bottomright_to_topleft = 0x7f040003;

		public static final int grow_from_top = 0x7f040004;

		public static final int grow_from_topleft_to_bottomright = 0x7f040005;

		public static final int grow_from_topright_to_bottomleft = 0x7f040006;

		public static final int rail = 0x7f040007;

		public static final int shrink_from_bottom = 0x7f040008;

		public static final int shrink_from_bottomleft_to_topright = 0x7f040009;

		public static final int shrink_from_bottomright_to_topleft = 0x7f04000a;

		public static final int shrink_from_top = 0x7f04000b;

		public static final int shrink_from_topleft_to_bottomright = 0x7f04000c;

		public static final int shrink_from_topright_to_bottomleft = 0x7f04000d;

		public static final int slide_in_from_bottom = 0x7f04000e;

		public static final int slide_in_from_top = 0x7f04000f;

		public static final int slide_out_to_bottom = 0x7f040010;

		public static final int slide_out_to_top = 0x7f040011;
	}

	public static final class style {

		public static final int ActionBar = 0x7f0a0000;

		public static final int ActionBarHomeItem = 0x7f0a0002;

		public static final int ActionBarHomeLogo = 0x7f0a0003;

		public static final int ActionBarItem = 0x7f0a0001;

		public static final int ActionBarProgressBar = 0x7f0a0004;

		public static final int Animations = 0x7f0a000a;

		public static final int Animations_PopDownMenu = 0x7f0a000b;

		public static final int Animations_PopDownMenu_Center = 0x7f0a000e;

		public static final int Animations_PopDownMenu_Left = 0x7f0a000c;

		public static final int Animations_PopDownMenu_Right = 0x7f0a000d;

		public static final int Animations_PopUpMenu = 0x7f0a000f;

		public static final int Animations_PopUpMenu_Center = 0x7f0a0012;

		public static final int Animations_PopUpMenu_Left = 0x7f0a0010;

		public static final int Animations_PopUpMenu_Right = 0x7f0a0011;

		public static final int AppTheme = 0x7f0a0009;

		public static final int ComRatingBar = 0x7f0a001d;

		public static final int CustomSpinnerItemStyle = 0x7f0a0014;

		public static final int CustomSpinnerStyle = 0x7f0a0013;

		public static final int RatingBar = 0x7f0a001c;

		public static final int block_button = 0x7f0a0019;

		public static final int bottom_toolbar_style = 0x7f0a001a;

		public static final int dot_style = 0x7f0a0023;

		public static final int filter_header = 0x7f0a001e;

		public static final int filter_header2 = 0x7f0a001f;

		public static final int filter_row_content = 0x7f0a0021;

		public static final int filter_row_label = 0x7f0a0020;

		public static final int filter_spinner = 0x7f0a0022;

		public static final int layout_full = 0x7f0a0005;

		public static final int layout_horizontal = 0x7f0a0007;

		public static final int layout_vertical = 0x7f0a0008;

		public static final int layout_wrap = 0x7f0a0006;

		public static final int text = 0x7f0a0015;

		public static final int text_GRAY = 0x7f0a0016;

		public static final int text_MIDDLE = 0x7f0a0017;

		public static final int text_MIDDLE_DARK = 0x7f0a0018;

		public static final int vote_button = 0x7f0a001b;
	}

	public static final class id {

		public static final int aboutText = 0x7f060019;

		public static final int account_logout = 0x7f060075;

		public static final int account_switch = 0x7f060074;

		public static final int actionbar = 0x7f060018;

		public static final int actionbar_actions = 0x7f060014;

		public static final int actionbar_home = 0x7f06000f;

		public static final int actionbar_home_bg = 0x7f060011;

		public static final int actionbar_home_btn = 0x7f060012;

		public static final int actionbar_home_is_back = 0x7f060013;

		public static final int actionbar_home_logo = 0x7f060010;

		public static final int actionbar_item = 0x7f060017;

		public static final int actionbar_progress = 0x7f060015;

		public static final int actionbar_title = 0x7f060016;

		public static final int address = 0x7f06009e;

		public static final int address1 = 0x7f060061;

		public static final int allsort_list = 0x7f06001e;

		public static final int arrow_down = 0x7f060092;

		public static final int arrow_up = 0x7f06008e;

		public static final int bad = 0x7f060064;

		public static final int bmapsView = 0x7f060028;

		public static final int both = 0x7f060003;

		public static final int btn_area = 0x7f06004f;

		public static final int btn_clear = 0x7f06005d;

		public static final int btn_favorite = 0x7f060044;

		public static final int btn_filter = 0x7f060066;

		public static final int btn_login = 0x7f06006b;

		public static final int btn_search = 0x7f060078;

		public static final int btn_signup = 0x7f060085;

		public static final int btn_sort = 0x7f0600a5;

		public static final int btn_submit = 0x7f06005c;

		public static final int card = 0x7f06009a;

		public static final int catalog = 0x7f0600a4;

		public static final int check1 = 0x7f060029;

		public static final int check2 = 0x7f06002a;

		public static final int check3 = 0x7f06002b;

		public static final int cityBtn = 0x7f060030;

		public static final int city_list = 0x7f060022;

		public static final int clear_button = 0x7f060095;

		public static final int com_count = 0x7f060097;

		public static final int comment_layout = 0x7f0600a0;

		public static final int comment_list = 0x7f0600a1;

		public static final int comments = 0x7f06009f;

		public static final int confirm = 0x7f0600ac;

		public static final int container = 0x7f060081;

		public static final int content = 0x7f060036;

		public static final int contribution = 0x7f06006e;

		public static final int coupon = 0x7f06009b;

		public static final int coupon_list = 0x7f060049;

		public static final int coupons = 0x7f060041;

		public static final int current_action = 0x7f060083;

		public static final int date = 0x7f060032;

		public static final int desc = 0x7f06003c;

		public static final int dis_allsort_list = 0x7f060023;

		public static final int disabled = 0x7f060000;

		public static final int discount = 0x7f06009c;

		public static final int discount_list = 0x7f06006a;

		public static final int distance = 0x7f06004c;

		public static final int districtGridView = 0x7f06007f;

		public static final int downloadText = 0x7f06001c;

		public static final int email = 0x7f0600ab;

		public static final int exit_dialog_checkbox = 0x7f060069;

		public static final int expire = 0x7f06003b;

		public static final int fav_coupons = 0x7f060073;

		public static final int fav_shops = 0x7f060072;

		public static final int filter_pages = 0x7f060052;

		public static final int flip = 0x7f060008;

		public static final int footer = 0x7f060091;

		public static final int good = 0x7f060062;

		public static final int gps_city = 0x7f060021;

		public static final int gps_hud = 0x7f060020;

		public static final int gridview = 0x7f060009;

		public static final int guide_button = 0x7f060026;

		public static final int header2 = 0x7f06008d;

		public static final int homeSortGridView = 0x7f06007e;

		public static final int ico = 0x7f06004b;

		public static final int icon = 0x7f0600ae;

		public static final int icons = 0x7f060099;

		public static final int img = 0x7f060037;

		public static final int info = 0x7f06006c;

		public static final int invites = 0x7f060071;

		public static final int is_card = 0x7f0600a3;

		public static final int iv_icon = 0x7f06000c;

		public static final int line1 = 0x7f060033;

		public static final int line_title = 0x7f0600a2;

		public static final int list = 0x7f0600ad;

		public static final int ll = 0x7f060025;

		public static final int loading = 0x7f060082;

		public static final int logoImage = 0x7f060027;

		public static final int main = 0x7f060086;

		public static final int manualOnly = 0x7f060004;

		public static final int menu_settings = 0x7f0600af;

		public static final int money = 0x7f06006f;

		public static final int more = 0x7f060098;

		public static final int moreListView = 0x7f060076;

		public static final int name = 0x7f06003a;

		public static final int nickname = 0x7f060031;

		public static final int notice_success = 0x7f060047;

		public static final int other_list = 0x7f060043;

		public static final int password = 0x7f060084;

		public static final int pg_area_selector = 0x7f060053;

		public static final int pg_filter_selector = 0x7f060056;

		public static final int pg_sort_selector = 0x7f0600a6;

		public static final int phone = 0x7f060045;

		public static final int phoneText = 0x7f06001a;

		public static final int price = 0x7f060035;

		public static final int pullDownFromTop = 0x7f060005;

		public static final int pullFromEnd = 0x7f060002;

		public static final int pullFromStart = 0x7f060001;

		public static final int pullUpFromBottom = 0x7f060006;

		public static final int pull_to_refresh_image = 0x7f060089;

		public static final int pull_to_refresh_progress = 0x7f06008a;

		public static final int pull_to_refresh_sub_text = 0x7f06008c;

		public static final int pull_to_refresh_text = 0x7f06008b;

		public static final int radio0 = 0x7f060058;

		public static final int radio1 = 0x7f060059;

		public static final int radio2 = 0x7f06005a;

		public static final int radio3 = 0x7f06005b;

		public static final int rating = 0x7f060087;

		public static final int recommend_desc = 0x7f060060;

		public static final int rg_climit = 0x7f060057;

		public static final int rg_type = 0x7f0600a9;

		public static final int rotate = 0x7f060007;

		public static final int row = 0x7f06004a;

		public static final int score = 0x7f060088;

		public static final int screen = 0x7f06000e;

		public static final int scroll = 0x7f06008f;

		public static final int scrollView1 = 0x7f060079;

		public static final int scrollview = 0x7f06000b;

		public static final int searchLayout = 0x7f060077;

		public static final int search_key = 0x7f060093;

		public static final int search_list = 0x7f060094;

		public static final int searchbar = 0x7f06002c;

		public static final int selectLayout = 0x7f06001f;

		public static final int shop = 0x7f060039;

		public static final int shop_address = 0x7f060040;

		public static final int shop_layout = 0x7f06003e;

		public static final int shop_list = 0x7f06002d;

		public static final int shop_name = 0x7f06003f;

		public static final int shop_other = 0x7f060042;

		public static final int shops = 0x7f06003d;

		public static final int simple_fragment = 0x7f060080;

		public static final int sms = 0x7f060046;

		public static final int sort_list = 0x7f06002e;

		public static final int soso = 0x7f060063;

		public static final int sp_area = 0x7f060054;

		public static final int sp_area1 = 0x7f06004e;

		public static final int sp_circle = 0x7f060055;

		public static final int sp_distance = 0x7f0600aa;

		public static final int sp_order = 0x7f060051;

		public static final int sp_sort = 0x7f060065;

		public static final int sp_sort1 = 0x7f0600a7;

		public static final int sp_sort2 = 0x7f0600a8;

		public static final int sp_strenth = 0x7f060067;

		public static final int sp_type = 0x7f060050;

		public static final int stars = 0x7f060034;

		public static final int text = 0x7f060068;

		public static final int time = 0x7f06004d;

		public static final int tip = 0x7f060070;

		public static final int title = 0x7f06002f;

		public static final int togo = 0x7f06009d;

		public static final int toolbar = 0x7f060038;

		public static final int tracks = 0x7f060090;

		public static final int tv_title = 0x7f06000d;

		public static final int txt_phone = 0x7f060048;

		public static final int type = 0x7f06005f;

		public static final int username = 0x7f06006d;

		public static final int v_dot0 = 0x7f06007c;

		public static final int v_dot1 = 0x7f06007d;

		public static final int value = 0x7f060096;

		public static final int versionText = 0x7f06001d;

		public static final int view_pager = 0x7f060024;

		public static final int viewpagerlayout = 0x7f06007a;

		public static final int vp = 0x7f06007b;

		public static final int votes = 0x7f06005e;

		public static final int wapText = 0x7f06001b;

		public static final int webview = 0x7f06000a;
	}

	public static final class attr {

		public static final int title = 0x7f010013;

		public static final int ptrAdapterViewBackground = 0x7f010010;

		public static final int ptrAnimationStyle = 0x7f01000c;

		public static final int ptrDrawable = 0x7f010006;

		public static final int ptrDrawableBottom = 0x7f010012;

		public static final int ptrDrawableEnd = 0x7f010008;

		public static final int ptrDrawableStart = 0x7f010007;

		public static final int ptrDrawableTop = 0x7f010011;

		public static final int ptrHeaderBackground = 0x7f010001;

		public static final int ptrHeaderSubTextColor = 0x7f010003;

		public static final int ptrHeaderTextAppearance = 0x7f01000a;

		public static final int ptrHeaderTextColor = 0x7f010002;

		public static final int ptrListViewExtrasEnabled = 0x7f01000e;

		public static final int ptrMode = 0x7f010004;

		public static final int ptrOverScroll = 0x7f010009;

		public static final int ptrRefreshableViewBackground = 0x7f010000;

		public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;

		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;

		public static final int ptrShowIndicator = 0x7f010005;

		public static final int ptrSubHeaderTextAppearance = 0x7f01000b;
	}

	public static final class string {

		public static final int about = 0x7f08000a;

		public static final int actionbar_activity_not_found = 0x7f080008;

		public static final int app_name = 0x7f080007;

		public static final int btn_shop_search = 0x7f08000b;

		public static final int desc = 0x7f080009;

		public static final int district = 0x7f08000c;

		public static final int hello = 0x7f080006;

		public static final int menu_settings = 0x7f080010;

		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f080003;

		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f080005;

		public static final int pull_to_refresh_from_bottom_release_label = 0x7f080004;

		public static final int pull_to_refresh_pull_label = 0x7f080000;

		public static final int pull_to_refresh_refreshing_label = 0x7f080002;

		public static final int pull_to_refresh_release_label = 0x7f080001;

		public static final int txt_hint_text_coupon = 0x7f08000f;

		public static final int txt_hint_text_discount = 0x7f08000e;

		public static final int txt_hint_text_shop = 0x7f08000d;
	}

	public static final class color {

		public static final int actionbar_background_end = 0x7f090003;

		public static final int actionbar_background_item_pressed_end = 0x7f090005;

		public static final int actionbar_background_item_pressed_start = 0x7f090004;

		public static final int actionbar_background_start = 0x7f090002;

		public static final int actionbar_separator = 0x7f090000;

		public static final int actionbar_title = 0x7f090001;

		public static final int button_text = 0x7f09000d;

		public static final int dark = 0x7f090007;

		public static final int darkorange = 0x7f09000a;

		public static final int gray = 0x7f090008;

		public static final int orange = 0x7f09000b;

		public static final int text = 0x7f09000c;

		public static final int white = 0x7f090006;

		public static final int yellow = 0x7f090009;
	}

	public static final class dimen {

		public static final int actionbar_height = 0x7f070005;

		public static final int actionbar_item_height = 0x7f070006;

		public static final int actionbar_item_width = 0x7f070007;

		public static final int header_footer_left_right_padding = 0x7f070003;

		public static final int header_footer_top_bottom_padding = 0x7f070004;

		public static final int homepage_hotsort_height = 0x7f07000b;

		public static final int homepage_hotsort_hspacing = 0x7f070009;

		public static final int homepage_hotsort_vmargin = 0x7f07000a;

		public static final int homepage_hotsort_vspacing = 0x7f070008;

		public static final int indicator_corner_radius = 0x7f070001;

		public static final int indicator_internal_padding = 0x7f070002;

		public static final int indicator_right_padding = 0x7f070000;
	}

	public static final class styleable {

		public static final int[] ActionBar = {
			0x7f010013
		};

		public static final int[] PullToRefresh = {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
			0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
			0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
			0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012
		};

		public static final int ActionBar_title = 0;

		public static final int PullToRefresh_ptrAdapterViewBackground = 16;

		public static final int PullToRefresh_ptrAnimationStyle = 12;

		public static final int PullToRefresh_ptrDrawable = 6;

		public static final int PullToRefresh_ptrDrawableBottom = 18;

		public static final int PullToRefresh_ptrDrawableEnd = 8;

		public static final int PullToRefresh_ptrDrawableStart = 7;

		public static final int PullToRefresh_ptrDrawableTop = 17;

		public static final int PullToRefresh_ptrHeaderBackground = 1;

		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;

		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;

		public static final int PullToRefresh_ptrHeaderTextColor = 2;

		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;

		public static final int PullToRefresh_ptrMode = 4;

		public static final int PullToRefresh_ptrOverScroll = 9;

		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;

		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;

		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;

		public static final int PullToRefresh_ptrShowIndicator = 5;

		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
	}
}
