package com.syvarex.yizhouyou;

public final class R {
    public static final class string {
    	public final static int common_back = 0x7f0a0000;
    	public final static int common_confirm = 0x7f0a0001;
    	public final static int common_ok = 0x7f0a0002;
    	public final static int common_cancel = 0x7f0a0003;
    	public final static int common_submit = 0x7f0a0004;
    	public final static int common_refresh = 0x7f0a0005;
    	public final static int common_loading = 0x7f0a0006;
    	public final static int common_contact = 0x7f0a0007;
    	public final static int common_mobile_contact = 0x7f0a0008;
    	public final static int common_contact_search_hint = 0x7f0a0009;
    	public final static int common_second = 0x7f0a000a;
    	public final static int common_minute = 0x7f0a000b;
    	public final static int common_hour = 0x7f0a000c;
    	public final static int common_week = 0x7f0a000d;
    	public final static int common_month = 0x7f0a000e;
    	public final static int common_year = 0x7f0a000f;
    	public final static int common_today = 0x7f0a0010;
    	public final static int common_tomorrow = 0x7f0a0011;
    	public final static int common_day_after_tomorrow = 0x7f0a0012;
    	public final static int common_monday = 0x7f0a0013;
    	public final static int common_tuesday = 0x7f0a0014;
    	public final static int common_wednesday = 0x7f0a0015;
    	public final static int common_thursday = 0x7f0a0016;
    	public final static int common_friday = 0x7f0a0017;
    	public final static int common_saturday = 0x7f0a0018;
    	public final static int common_sunday = 0x7f0a0019;
    	public final static int common_morning = 0x7f0a001a;
    	public final static int common_afternoon = 0x7f0a001b;
    	public final static int common_night = 0x7f0a001c;
    	
    	// pull to refresh
    	public final static int pull_to_refresh_pull_label = 0x7f0a001d;
    	public final static int pull_to_refresh_release_label = 0x7f0a001e;
    	public final static int pull_to_refresh_refreshing_label = 0x7f0a001f;
    	public final static int pull_to_refresh_last_updated_label = 0x7f0a0020;
    	public final static int pull_to_refresh_from_bottom_pull_label = 0x7f0a0021;
    	public final static int pull_to_refresh_from_bottom_release_label = 0x7f0a0022;
    	public final static int pull_to_refresh_from_bottom_refreshing_label = 0x7f0a0023;
    	public final static int pull_to_refresh_tap_label = 0x7f0a0476;
    	
    	// calendar
    	public final static int calendar_sienci_date = 0x7f0a002c;
    	public final static int calendar_hotel_date = 0x7f0a002d;
    	public final static int calendar_hotel_date_out = 0x7f0a002e;
    	public final static int calendar_monday = 0x7f0a002f;
    	public final static int calendar_tuesday = 0x7f0a0030;
    	public final static int calendar_wednesday = 0x7f0a0031;
    	public final static int calendar_thursday = 0x7f0a0032;
    	public final static int calendar_friday = 0x7f0a0033;
    	public final static int calendar_saturday = 0x7f0a0034;
    	public final static int calendar_sunday = 0x7f0a0035;
    	public final static int calendar_today = 0x7f0a0036;
    	public final static int calendar_play = 0x7f0a0037;
    	public final static int calendar_stay_in = 0x7f0a0038;
    	public final static int calendar_leave = 0x7f0a0039;
    	
    	public final static int error = 0x7f0a0397;
    	public final static int no_login = 0x7f0a01e9;
    	public final static int login_first = 0x7f0a01ea;
    	public final static int login_next = 0x7f0a01eb;
    	public final static int query = 0x7f0a039d;
    	public final static int leave = 0x7f0a0398;
    	public final static int done = 0x7f0a039b;
    	public final static int ok = 0x7f0a039a;
    	public final static int cancel = 0x7f0a0399;
    	public final static int revert = 0x7f0a039f;
    	public final static int booking = 0x7f0a03a0;
    	
    	public final static int common_return = 0x7f0a0065;
    	public final static int common_depart = 0x7f0a0064;
    	
    	public final static int about = 0x7f0a042d;
    	
    	public final static int com_facebook_loading = 0x7f0a04ae;
    	

        public final static int day_ago = 0x7f0a03a7;
        
        public final static int month_ago = 0x7f0a03a6;

        public final static int hour_ago = 0x7f0a03a8;

        public final static int minute_ago = 0x7f0a03a9;

        public final static int little_ago = 0x7f0a03ab;
        
        public final static int day_after_tomorrow = 0x7f0a03b5;

        public final static int hour = 0x7f0a03b6;

        public final static int minute = 0x7f0a03b7;

        public final static int friday = 0x7f0a03b0;

        public final static int saturday = 0x7f0a03b1;

        public final static int monday = 0x7f0a03ac;

        public final static int invalid_date = 0x7f0a03ba;

        public final static int month_name_format = 0x7f0a03b9;

        public final static int day_name_format = 0x7f0a03b8;
    	
        public final static int app_name = 0x7f0a0369;

        public final static int dummy_button = 0x7f0a036a;

        public final static int dummy_content = 0x7f0a036b;

        public final static int interface_request_no_data = 0x7f0a036c;

        public final static int interface_request_error = 0x7f0a036d;

        public final static int interface_request_error_9999 = 0x7f0a036e;

        public final static int interface_request_error_4004 = 0x7f0a036f;

        public final static int interface_request_error_1001 = 0x7f0a0370;

        public final static int interface_request_error_3001 = 0x7f0a0371;

        public final static int oder_leave_warn = 0x7f0a0373;

        public final static int home_tab_home = 0x7f0a0374;

        public final static int home_tab_coupon = 0x7f0a0375;

        public final static int home_tab_travaldate = 0x7f0a0376;

        public final static int home_tab_tel = 0x7f0a0377;

        public final static int home_topheader_search_hint = 0x7f0a0378;

        public final static int home_mainlist_tabroute = 0x7f0a0379;

        public final static int home_mainlist_tabroom = 0x7f0a037a;

        public final static int home_mainlist_tabfood = 0x7f0a037b;

        public final static int home_mainlist_tabfun = 0x7f0a037c;

        public final static int home_traval_card_label = 0x7f0a037d;

        public final static int home_gift_label = 0x7f0a037f;

        public final static int home_custom_label = 0x7f0a0380;

        public final static int home_action_label = 0x7f0a037e;

        public final static int home_again_keydown_exit = 0x7f0a0381;

        public final static int home_ad1_label = 0x7f0a0382;

        public final static int home_ad2_label = 0x7f0a0383;

        public final static int home_fun_holiday_label = 0x7f0a0384;

        public final static int home_fun_ticket_label = 0x7f0a0385;

        public final static int home_fun_hotel_label = 0x7f0a0386;

        public final static int home_fun_enterTicket_label = 0x7f0a0387;

        public final static int home_fun_trip_label = 0x7f0a0388;

        public final static int home_fun_trip_prefix = 0x7f0a0389;

        public final static int home_fun_weddingtrip_label = 0x7f0a038a;

        public final static int home_fun_selfdriver_trip_label = 0x7f0a038b;

        public final static int home_fun_tripGl_label = 0x7f0a038c;

        public final static int home_fun_home_trip_label = 0x7f0a038d;

        public final static int home_fun_booktrip_label = 0x7f0a038e;

        public final static int home_fun_goval_label = 0x7f0a0390;

        public final static int home_fun_ship_label = 0x7f0a038f;

        public final static int home_fun_adround_trip_label = 0x7f0a0391;

        public final static int home_fun_car_label = 0x7f0a0392;

        public final static int home_fun_nearly_label = 0x7f0a0393;

        public final static int home_fun_tripMore_label = 0x7f0a0394;

        public final static int home_fun_plan_label = 0x7f0a0395;
        
        public static final int home_order_remark= 0x7f0a0341;
        
        public static final int home_order_status_label= 0x7f0a0342;
        
        public static final int home_order_room_type_label= 0x7f0a0343;
        
        public static final int home_order_room_info_label= 0x7f0a0344;
        
        public static final int home_order_room_btn_label= 0x7f0a0345;
        
        public static final int home_order_type_label= 0x7f0a0346;
        
        public static final int crop__cancel = 0x7f0a0414;

        public static final int crop__done = 0x7f0a0413;

        public static final int crop__pick_error = 0x7f0a0412;

        public static final int crop__saving = 0x7f0a0410;

        public static final int crop__wait = 0x7f0a0411;
        
        public static final int action_select = 0x7f0a0415;

        public static final int action_rotate = 0x7f0a0416;
        
        
        public static final int flight_seat = 0x7f0a003d;

        public static final int airport_service = 0x7f0a003e;
        
        public static final int flight_dynamic = 0x7f0a003f;
        
        public static final int flight_address = 0x7f0a0040;
        
        public static final int flight_no = 0x7f0a0041;
        
        public static final int flight_attention = 0x7f0a0042;
        
        public static final int flight_noTitle = 0x7f0a0043;
        
        public static final int flight_remind = 0x7f0a0044;
        
        public static final int flight_remind2 = 0x7f0a0045;
        
        
        public static final int flight_dynamic_query = 0x7f0a0046;
        
        public static final int flight_dynamic_depart_date = 0x7f0a004b;
        
        

        public static final int price_movement =0x7f0a003b;
        
        public static final int price_alert =0x7f0a003c;
        
    	/**
         * hotel
         */
        public final static int hotel_search = 0x7f0a0027;

        public final static int hotel_near = 0x7f0a0028;

        public final static int hotel_collection = 0x7f0a0029;

        public final static int hotel_description_temp = 0x7f0a002a;

        public final static int hotel_book = 0x7f0a02ec;

        public final static int hotel_search_btn = 0x7f0a002b;

        public final static int hotel_inditify_no = 0x7f0a02eb;

        public final static int hotel_query_room = 0x7f0a02ed;

        public final static int hotel_query_adult = 0x7f0a02ee;

        public final static int hotel_query_childern = 0x7f0a02ef;

        public final static int hotel_query_child_1 = 0x7f0a02f0;

        public final static int hotel_query_child_2 = 0x7f0a02f1;

        public final static int hotel_query_child_3 = 0x7f0a02f2;

        public final static int hotel_query_asc_room = 0x7f0a02f3;

        public final static int hotel_query_desc_room = 0x7f0a02f4;

        public final static int hotel_query_unit_room = 0x7f0a02f5;

        public final static int hotel_query_unit_adult = 0x7f0a02f6;

        public final static int hotel_query_year = 0x7f0a02f7;

        public final static int hotel_query = 0x7f0a02f8;

        public final static int hotel_registerman_famliyname = 0x7f0a02f9;

        public final static int hotel_registerman_realname = 0x7f0a02fa;

        public final static int hotel_contact_name = 0x7f0a02fb;

        public final static int hotel_see_nearby_hotels = 0x7f0a02fc;

        public final static int hotel_name = 0x7f0a02ff;

        public final static int hotel_name_hint = 0x7f0a0301;

        public final static int hotel_address = 0x7f0a0300;

        public final static int hotel_please_select_city = 0x7f0a0303;

        public final static int hotel_area_selector = 0x7f0a0302;

        public final static int hotel_search_hint = 0x7f0a0304;

        public final static int hotel_sort = 0x7f0a0305;

        public final static int hotel_map = 0x7f0a0306;

        public final static int hotel_detail = 0x7f0a0307;

        public final static int hotel_search_no_data = 0x7f0a0308;

        public final static int hotel_desc = 0x7f0a030b;

        public final static int hotel_phone = 0x7f0a030c;

        public final static int hotel_addr = 0x7f0a030e;

        public final static int hotel_opendate = 0x7f0a030d;

        public final static int hotel_email = 0x7f0a030f;

        public final static int hotel_equipment = 0x7f0a0310;

        public final static int hotel_traffic = 0x7f0a0311;

        public final static int hotel_sort_default = 0x7f0a0312;

        public final static int hotel_sort_by_price_down = 0x7f0a0313;

        public final static int hotel_sort_by_price_up = 0x7f0a0314;

        public final static int hotel_sort_by_star_down = 0x7f0a0315;

        public final static int hotel_sort_by_star_up = 0x7f0a0316;

        public final static int hotel_filter = 0x7f0a0317;

        public final static int hotel_distance = 0x7f0a0318;

        public final static int hotel_star = 0x7f0a0319;

        public final static int hotel_star_2 = 0x7f0a031a;

        public final static int hotel_star_3 = 0x7f0a031b;

        public final static int hotel_star_4 = 0x7f0a031c;

        public final static int hotel_star_5 = 0x7f0a031d;

        public final static int hotel_area = 0x7f0a0320;

        public final static int hotel_area_search = 0x7f0a031f;

        public final static int hotel_keyword = 0x7f0a031e;

        public final static int hotel_fill_order = 0x7f0a0321;

        public final static int hotel_checkin_date = 0x7f0a02fd;

        public final static int hotel_checkout_date = 0x7f0a02fe;

        public final static int hotel_checkin = 0x7f0a0309;

        public final static int hotel_checkout = 0x7f0a030a;

        public final static int hotel_submit_order = 0x7f0a0322;

        public final static int hotel_checkin_time = 0x7f0a0323;

        public final static int hotel_phone_no = 0x7f0a0326;

        public final static int hotel_room_num = 0x7f0a0324;

        public final static int hotel_checkin_time_hint = 0x7f0a0327;

        public final static int hotel_phone_no_hint = 0x7f0a032b;

        public final static int hotel_checkin_man_hint = 0x7f0a0329;

        public final static int hotel_contact_hint = 0x7f0a032a;

        public final static int hotel_filter_selector = 0x7f0a032c;

        public final static int hotel_room_num_hint = 0x7f0a0328;

        public final static int hotel_order_info = 0x7f0a0335;

        public final static int hotel_login_account = 0x7f0a0333;

        public final static int hotel_login_password = 0x7f0a0334;

        public final static int hotel_checkin_man = 0x7f0a0325;

        public final static int hotel_checkin_man2 = 0x7f0a033b;

        public final static int hotel_total_price = 0x7f0a032d;

        public final static int hotel_contact = 0x7f0a033c;

        public final static int hotel_order_status = 0x7f0a032e;

        public final static int hotel_order_status_1 = 0x7f0a032f;

        public final static int hotel_order_status_2 = 0x7f0a0330;

        public final static int hotel_order_status_3 = 0x7f0a0331;

        public final static int hotel_order_money = 0x7f0a0332;

        public final static int hotel_room_type = 0x7f0a033a;

        public final static int hotel_contact_phone = 0x7f0a033d;

        public final static int hotel_customer_service_phone = 0x7f0a033e;

        public final static int hotel_call_customer_service_phone = 0x7f0a033f;

        public final static int hotel_cancel_order = 0x7f0a0340;

        public final static int hotel_order = 0x7f0a0337;

        public final static int hotel_my_order = 0x7f0a0338;

        public final static int hotel_order_status_1_hint = 0x7f0a0348;

        public final static int hotel_order_status_2_hint = 0x7f0a0349;

        public final static int hotel_order_status_3_hint = 0x7f0a034a;

        public final static int hotel_pic = 0x7f0a034b;

        public final static int hotel_pic_title = 0x7f0a034c;

        public final static int hotel_map_title = 0x7f0a034d;

        public final static int hotel_map_hint = 0x7f0a034e;

        public final static int hotel_room_num_quantifier = 0x7f0a0350;

        public final static int hotel_current_address = 0x7f0a0351;

        public final static int hotel_drive = 0x7f0a0352;

        public final static int hotel_bus = 0x7f0a0353;

        public final static int hotel_walk = 0x7f0a0354;

        public final static int hotel_search_content_is_null = 0x7f0a034f;

        public final static int hotel_book_order_success = 0x7f0a0336;

        public final static int hotel_order_book_time = 0x7f0a0339;

        public final static int hotel_cancel_order_hint = 0x7f0a0347;

        public final static int pass_terms_not_agree = 0x7f0a01da;

        public final static int pass_terms1 = 0x7f0a01db;

        public final static int pass_terms2 = 0x7f0a01dc;

        public final static int pass_terms3 = 0x7f0a01dd;

        public final static int query_flight_error = 0x7f0a01df;

        public final static int query_flight_system_error = 0x7f0a01de;

        public final static int query_flight_cabin_null = 0x7f0a01e0;

        public final static int query_range = 0x7f0a01e1;
        
        public final static int query_man_number_title = 0x7f0a01e3;
        
        public final static int query_flight_error_or_empty_data = 0x7f0a01e2;

        public final static int query_flightlist_empty_data = 0x7f0a01e4;

        public final static int query_flightlist_empty_data2 = 0x7f0a01e5;

        public final static int book_flight_error = 0x7f0a01e6;

        public static final int login = 0x7f0a0427;
        
        // cash
        public static final int cash_account = 0x7f0a0457;

        public static final int cash_added = 0x7f0a0458;

        public static final int cash_ = 0x7f0a0459;

        public static final int my_order = 0x7f0a0453;

        public static final int all_order = 0x7f0a0454;

        public static final int all_hotel_order = 0x7f0a0455;

        public static final int empty = 0x7f0a043a;
        
        // globe order
        public static final int order_num_null = 0x7f0a0364;
        
        public static final int order_amt_null = 0x7f0a0365;
        
        public static final int order_merchant_null = 0x7f0a0366;
        
        public static final int order_product_null = 0x7f0a0367;
        
        public static final int order_partner_null = 0x7f0a0368;
        
        
        
        
        public static final int member_sign_msg = 0x7f0a0362;

        //alipay
        
        public static final int schedule_alipay_order_num = 0x7f0a0292;

        public static final int schedule_alipay_pay_desc = 0x7f0a0294;

        public static final int schedule_alipay_pay = 0x7f0a0293;

        public static final int schedule_alipay_pay_order = 0x7f0a0291;
        public static final int schedule_alipay_credit_info = 0x7f0a0283;
        public static final int schedule_alipay_cardholder_info = 0x7f0a0284;
        public static final int schedule_alipay_issuing_bank = 0x7f0a0285;
        public static final int schedule_alipay_credit_card_no = 0x7f0a0286;
        public static final int schedule_alipay_reserve_phone_number = 0x7f0a028f;
        public static final int schedule_alipay_cardeholder_name = 0x7f0a028d;
        public static final int schedule_alipay_cardeholder_name_hint = 0x7f0a028e;
        public static final int schedule_alipay_cvv2_code = 0x7f0a028b;
        public static final int schedule_alipay_cvv2_code_hint = 0x7f0a028c;
        public static final int schedule_alipay_fast_payment_desc = 0x7f0a0295;
        public static final int schedule_alipay_fast_payment_hint = 0x7f0a0296;
        public static final int schedule_alipay_client_payment = 0x7f0a0356;
        public static final int schedule_alipay_client_payment_hint = 0x7f0a0359;
        
        
        
        public static final int contact_list = 0x7f0a03a5;
        public static final int contact_title = 0x7f0a040c;
        public static final int contact_tip = 0x7f0a040d;
        public static final int carsh_input_cardno = 0x7f0a040e;

    	/**
    	 * membership
    	 */
    	public static final int member_loginorregister = 0x7f0a042e;
    	public static final int member_msg = 0x7f0a0428;
    	public static final int member_mymoney = 0x7f0a0429;
    	public static final int member_myconpon = 0x7f0a042a;
    	public static final int member_myconpon1 = 0x7f0a042b;
    	public static final int member_online = 0x7f0a042c;
        
        public static final int order_golf = 0x7f0a0449;
        public static final int order_ship = 0x7f0a0448;
        public static final int order_ticket = 0x7f0a044a;
        public static final int order_card = 0x7f0a044b;
        public static final int order_pack = 0x7f0a044c;
        public static final int order_state_all = 0x7f0a044d;
        public static final int order_state_unpaid = 0x7f0a044e;
        public static final int order_state_done = 0x7f0a044f;
        public static final int order_state_cancel = 0x7f0a0450;
        public static final int order_state_retrun = 0x7f0a0452;
        public static final int order_state_other = 0x7f0a0451;

        
        /**
         * member center
         */
        public static final int member_unlogin_hint_text = 0x7f0a0426;
        public static final int member_login_sms = 0x7f0a042f;
        public static final int member_mytripcard = 0x7f0a0420;
        public static final int member_mypoint = 0x7f0a041f;
        public static final int member_mypackage = 0x7f0a0421;
        public static final int member_unstart = 0x7f0a041d;
        public static final int member_mytripwish = 0x7f0a0422;
        public static final int member_contact = 0x7f0a0423;
        public static final int member_tel = 0x7f0a0424;
        public static final int member_setting = 0x7f0a0425;
        public static final int member_allorders = 0x7f0a041b;
        public static final int member_mybag = 0x7f0a0417;
        public static final int member_returncash = 0x7f0a041a;
        public static final int member_cash = 0x7f0a0418;
        public static final int member_tripcard = 0x7f0a0419;
        public static final int member_unpaid = 0x7f0a041c;
        public static final int member_conpon = 0x7f0a041e;
        
        //address add
        
        public static final int member_address_add = 0x7f0a045a;
        public static final int member_address_detail_information = 0x7f0a045b;
        public static final int member_address_area = 0x7f0a045c;
        public static final int member_address_datail = 0x7f0a045d;
        public static final int member_address_post = 0x7f0a045e;
        public static final int member_address_host = 0x7f0a045f;
        public static final int member_address_phone = 0x7f0a0460;
        public static final int save = 0x7f0a0461;
        
        
        /**
         * member phone validate register login
         */
        public static final int member_phone_hint_msg = 0x7f0a0431;
        public static final int member_phone_hint_msg2 = 0x7f0a0432;
        public static final int member_password_hint_msg = 0x7f0a0433;
        public static final int member_login_sendcode = 0x7f0a0434;
        public static final int member_login_sendcode_hintmsg = 0x7f0a0435;
        
        public static final int member_valicate_login = 0x7f0a0436;
        public static final int member_login = 0x7f0a0430;
        public static final int member_login_forgotpwd = 0x7f0a0437;
        public static final int member_login_resetpwd = 0x7f0a0438;
        
        public static final int member_register = 0x7f0a0439;
        
        //我的积分
        public static final int member_information_award_points = 0x7f0a043c;
        
        //会员信息
        public static final int member_information = 0x7f0a043b;
        
        public static final int member_information_avater = 0x7f0a043d;
        public static final int member_information_account = 0x7f0a043e;
        public static final int member_information_sex = 0x7f0a043f;
        public static final int member_information_address = 0x7f0a0440;
        public static final int member_information_email = 0x7f0a0441;
        public static final int member_information_point = 0x7f0a0442;
        public static final int member_information_exit = 0x7f0a0443;
        
        //Holiday
        public static final int order_holiday = 0x7f0a0446;
        public static final int order_plane = 0x7f0a0444;
        public static final int order_hotel = 0x7f0a0445;
        public static final int order_appointtravel = 0x7f0a0447;
        
        //pack
        public static final int pack_title =  0x7f0a03ed;
        public static final int pack_mypack =  0x7f0a03ee;
        public static final int pack_zeropack =  0x7f0a03ef;
        public static final int pack_detial_howtouse =  0x7f0a03f0;
        
        
        
        public final static int schedule_add_passenger = 0x7f0a016d;
        
        public final static int schedule_add_contact = 0x7f0a016f;
        
        
        public final static int schedule_add_picker = 0x7f0a016c;

        // schedule first tab string
        public final static int schedule_airlines = 0x7f0a00bd;

        public final static int schedule_actual_price = 0x7f0a01f7;
        
        public final static int schedule_agree_conditions_carriage = 0x7f0a02e7;
        

        // schedule dialog string
        public final static int schedule_alert_title = 0x7f0a00c9;

        public final static int schedule_alert_button_ok = 0x7f0a00ca;

        public final static int schedule_alert_msg_date_err1 = 0x7f0a0175;

        public final static int schedule_alert_msg_date_err2 = 0x7f0a0177;

        public final static int schedule_alert_msg_date_err3 = 0x7f0a0176;

        public final static int schedule_alert_msg_date_err4_a = 0x7f0a0178;

        public final static int schedule_alert_msg_date_err4_b = 0x7f0a0179;

        public final static int schedule_alert_msg_date_err5_a = 0x7f0a017a;

        public final static int schedule_alert_msg_date_err5_b = 0x7f0a017b;

        public final static int schedule_alert_msg_miss_city = 0x7f0a0173;

        public final static int schedule_alert_msg_same_city = 0x7f0a0174;

        public final static int schedule_alert_msg_loading = 0x7f0a00cb;

        public final static int schedule_alert_msg_delivery_none = 0x7f0a018a;
        

        

        
        public final static int schedule_ET = 0x7f0a0161;

        public final static int schedule_NI = 0x7f0a0162;
        

        //schedule
        public final static int schedule_PP = 0x7f0a015f;       
       
        public final static int schedule_adt = 0x7f0a0067;
        
        public final static int schedule_adult = 0x7f0a019e;
        
        public final static int schedule_addboss_tip = 0x7f0a0221;
        
        public final static int schedule_alert_msg_order_airtraveler = 0x7f0a0180;
        
        public final static int schedule_add_contact_failed = 0x7f0a01bb;
        
        public final static int schedule_alert_msg_order_airtraveler_adt = 0x7f0a0184;
        
        public final static int schedule_alert_msg_order_contact = 0x7f0a0181;
        
        public final static int schedule_alert_msg_order_contact2 = 0x7f0a0182;
        
        public final static int schedule_alert_msg_order_err0 = 0x7f0a017d;
        
        public final static int schedule_alert_msg_order_err1 = 0x7f0a017c;
        
        public final static int schedule_alert_msg_order_err2 = 0x7f0a017e;
        
        public final static int schedule_alert_msg_order_price_fail = 0x7f0a017f;
        
        public final static int schedule_add_delivery = 0x7f0a01c5;
        
        public final static int schedule_alipay = 0x7f0a0145;
        
        public final static int schedule_alert_msg_order_passenger_num_out = 0x7f0a0185;
        
        public final static int schedule_alert_msg_order_passenger_num_exist = 0x7f0a0186;
        
        public final static int schedule_alert_msg_order_passenger_adt_error = 0x7f0a0187;
        
        public final static int schedule_add_passenger_title = 0x7f0a00fd;
        
        public final static int schedule_add_passenger_tips = 0x7f0a00fe;
        
        public final static int  schedule_alert_msg_passenger_num_mod = 0x7f0a0189;
        
        public final static int  schedule_alert_msg_order_calss_empty = 0x7f0a0188;

    }

    
    public static final class raw {
        public static final int citys = 0x7f050000;
        public static final int flight = 0x7f050001;
    }
}
