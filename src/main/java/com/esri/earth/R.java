package com.esri.earth;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int isb_clear_default_padding = 0x7f04023c;
        public static final int isb_indicator_color = 0x7f04023d;
        public static final int isb_indicator_content_layout = 0x7f04023e;
        public static final int isb_indicator_text_color = 0x7f04023f;
        public static final int isb_indicator_text_size = 0x7f040240;
        public static final int isb_indicator_top_content_layout = 0x7f040241;
        public static final int isb_max = 0x7f040242;
        public static final int isb_min = 0x7f040243;
        public static final int isb_only_thumb_draggable = 0x7f040244;
        public static final int isb_progress = 0x7f040245;
        public static final int isb_progress_value_float = 0x7f040246;
        public static final int isb_r2l = 0x7f040247;
        public static final int isb_seek_smoothly = 0x7f040248;
        public static final int isb_show_indicator = 0x7f040249;
        public static final int isb_show_thumb_text = 0x7f04024a;
        public static final int isb_show_tick_marks_type = 0x7f04024b;
        public static final int isb_show_tick_texts = 0x7f04024c;
        public static final int isb_thumb_adjust_auto = 0x7f04024d;
        public static final int isb_thumb_color = 0x7f04024e;
        public static final int isb_thumb_drawable = 0x7f04024f;
        public static final int isb_thumb_size = 0x7f040250;
        public static final int isb_thumb_text_color = 0x7f040251;
        public static final int isb_tick_marks_color = 0x7f040252;
        public static final int isb_tick_marks_drawable = 0x7f040253;
        public static final int isb_tick_marks_ends_hide = 0x7f040254;
        public static final int isb_tick_marks_size = 0x7f040255;
        public static final int isb_tick_marks_swept_hide = 0x7f040256;
        public static final int isb_tick_texts_array = 0x7f040257;
        public static final int isb_tick_texts_color = 0x7f040258;
        public static final int isb_tick_texts_size = 0x7f040259;
        public static final int isb_tick_texts_typeface = 0x7f04025a;
        public static final int isb_ticks_count = 0x7f04025b;
        public static final int isb_track_background_color = 0x7f04025c;
        public static final int isb_track_background_size = 0x7f04025d;
        public static final int isb_track_progress_color = 0x7f04025e;
        public static final int isb_track_progress_size = 0x7f04025f;
        public static final int isb_track_rounded_corners = 0x7f040260;
        public static final int isb_user_seekable = 0x7f040261;
        public static final int renderVideoFeed = 0x7f0403b8;

        private attr() {
        }
    }

    public static final class id {
        public static final int _arSceneView = 0x7f0a0011;
        public static final int account_et_oauth = 0x7f0a0034;
        public static final int age_dialog_cancel = 0x7f0a004a;
        public static final int age_dialog_recycleview = 0x7f0a004b;
        public static final int ar_image_video_playing = 0x7f0a0053;
        public static final int ar_logo = 0x7f0a0054;
        public static final int ar_rl_bar = 0x7f0a0055;
        public static final int ar_rl_record = 0x7f0a0056;
        public static final int ar_rl_video_playing = 0x7f0a0057;
        public static final int ar_titile = 0x7f0a0058;
        public static final int ar_view = 0x7f0a0059;
        public static final int arcGisSceneView = 0x7f0a005b;
        public static final int back_item = 0x7f0a0062;
        public static final int cancel = 0x7f0a0071;
        public static final int cb_show = 0x7f0a0074;
        public static final int check_feet = 0x7f0a007c;
        public static final int check_kilometers = 0x7f0a007d;
        public static final int check_meters = 0x7f0a007e;
        public static final int check_miles = 0x7f0a007f;
        public static final int circular_bubble = 0x7f0a0084;
        public static final int cl_detail = 0x7f0a0085;
        public static final int cl_item = 0x7f0a0086;
        public static final int close_item = 0x7f0a008b;
        public static final int content = 0x7f0a0093;
        public static final int content_description_item = 0x7f0a0095;
        public static final int custom = 0x7f0a009b;
        public static final int dialog_webmap_title = 0x7f0a00ae;
        public static final int divide = 0x7f0a00b5;
        public static final int divider = 0x7f0a00b6;
        public static final int icon = 0x7f0a0129;
        public static final int image_ar_mode = 0x7f0a012f;
        public static final int image_play = 0x7f0a0130;
        public static final int image_select = 0x7f0a0131;
        public static final int image_toc_ar = 0x7f0a0132;
        public static final int image_toc_delete = 0x7f0a0133;
        public static final int image_toc_share = 0x7f0a0134;
        public static final int img = 0x7f0a0135;
        public static final int img_next = 0x7f0a0136;
        public static final int img_pre = 0x7f0a0137;
        public static final int img_qr_show = 0x7f0a0138;
        public static final int img_qr_show1 = 0x7f0a0139;
        public static final int img_tools = 0x7f0a013a;
        public static final int img_top_right = 0x7f0a013b;
        public static final int indicator_arrow = 0x7f0a013d;
        public static final int indicator_container = 0x7f0a013e;
        public static final int inseekbar_viewshed = 0x7f0a0140;
        public static final int isb_progress = 0x7f0a0145;
        public static final int ivFlash = 0x7f0a0148;
        public static final int iv_backward = 0x7f0a0149;
        public static final int iv_control = 0x7f0a014a;
        public static final int iv_distance = 0x7f0a014b;
        public static final int iv_extent_end = 0x7f0a014c;
        public static final int iv_extent_start = 0x7f0a014d;
        public static final int iv_forward = 0x7f0a014e;
        public static final int iv_icon = 0x7f0a014f;
        public static final int iv_logo = 0x7f0a0150;
        public static final int iv_screenshot_image = 0x7f0a0151;
        public static final int iv_share_img = 0x7f0a0152;
        public static final int iv_speed = 0x7f0a0153;
        public static final int iv_time = 0x7f0a0154;
        public static final int iv_tracking_app_link = 0x7f0a0155;
        public static final int line = 0x7f0a015e;
        public static final int line_view = 0x7f0a0161;
        public static final int ll_add_data_by_drawlayout = 0x7f0a0165;
        public static final int ll_content = 0x7f0a0166;
        public static final int ll_menu = 0x7f0a0167;
        public static final int ll_screenshot_background = 0x7f0a0168;
        public static final int ll_screenshot_image = 0x7f0a0169;
        public static final int ll_title_bar = 0x7f0a016a;
        public static final int ll_track_info = 0x7f0a016b;
        public static final int logo = 0x7f0a016c;
        public static final int message = 0x7f0a0188;
        public static final int monospace = 0x7f0a018b;
        public static final int none = 0x7f0a01b5;
        public static final int normal = 0x7f0a01b6;
        public static final int ok = 0x7f0a01bb;
        public static final int oval = 0x7f0a01d0;
        public static final int password_et_oauth = 0x7f0a01d7;
        public static final int play_view_video = 0x7f0a01df;
        public static final int rectangle = 0x7f0a01e9;
        public static final int rl_arcgis_earth_desktop = 0x7f0a01f3;
        public static final int rl_back_title = 0x7f0a01f4;
        public static final int rl_background = 0x7f0a01f5;
        public static final int rl_check_area = 0x7f0a01f6;
        public static final int rl_close = 0x7f0a01f7;
        public static final int rl_content = 0x7f0a01f8;
        public static final int rl_contributors = 0x7f0a01f9;
        public static final int rl_distance = 0x7f0a01fa;
        public static final int rl_edit_oauth = 0x7f0a01fb;
        public static final int rl_esri_info = 0x7f0a01fc;
        public static final int rl_extent_end = 0x7f0a01fd;
        public static final int rl_extent_start = 0x7f0a01fe;
        public static final int rl_feed_back = 0x7f0a01ff;
        public static final int rl_feet = 0x7f0a0200;
        public static final int rl_help = 0x7f0a0201;
        public static final int rl_image_select = 0x7f0a0202;
        public static final int rl_introduce = 0x7f0a0203;
        public static final int rl_kilometers = 0x7f0a0204;
        public static final int rl_know = 0x7f0a0205;
        public static final int rl_licensing = 0x7f0a0206;
        public static final int rl_meters = 0x7f0a0207;
        public static final int rl_miles = 0x7f0a0208;
        public static final int rl_option = 0x7f0a0209;
        public static final int rl_place_item_description = 0x7f0a020a;
        public static final int rl_play = 0x7f0a020b;
        public static final int rl_qr_out = 0x7f0a020c;
        public static final int rl_save_qr_to_local = 0x7f0a020d;
        public static final int rl_save_to_local = 0x7f0a020e;
        public static final int rl_screenshot = 0x7f0a020f;
        public static final int rl_speed = 0x7f0a0210;
        public static final int rl_time = 0x7f0a0211;
        public static final int rl_title = 0x7f0a0212;
        public static final int rl_toc_ar = 0x7f0a0213;
        public static final int rl_toc_delete = 0x7f0a0214;
        public static final int rl_toc_share = 0x7f0a0215;
        public static final int rl_tool_control = 0x7f0a0216;
        public static final int rl_water_mark = 0x7f0a0217;
        public static final int root = 0x7f0a0218;
        public static final int rotate_background = 0x7f0a0219;
        public static final int rotate_menu = 0x7f0a021a;
        public static final int rounded_rectangle = 0x7f0a021c;
        public static final int rv_ar_recyclerview = 0x7f0a021e;
        public static final int rv_gallery = 0x7f0a021f;
        public static final int sans = 0x7f0a0220;
        public static final int sdv_item_thumb = 0x7f0a022e;
        public static final int seekbar_viewshed_out = 0x7f0a0239;
        public static final int serif = 0x7f0a023d;
        public static final int square = 0x7f0a0250;
        public static final int subtitle_tv = 0x7f0a0260;
        public static final int surfaceView = 0x7f0a0261;
        public static final int sv_share = 0x7f0a0263;
        public static final int switchButton = 0x7f0a0264;
        public static final int tecv_share_profile = 0x7f0a0273;
        public static final int title = 0x7f0a0287;
        public static final int title_back = 0x7f0a0289;
        public static final int title_bar = 0x7f0a028a;
        public static final int title_description_item = 0x7f0a028b;
        public static final int title_item = 0x7f0a028c;
        public static final int title_name = 0x7f0a028d;
        public static final int title_setting = 0x7f0a028e;
        public static final int tv = 0x7f0a029f;
        public static final int tv_album = 0x7f0a02a0;
        public static final int tv_app_version = 0x7f0a02a1;
        public static final int tv_ar = 0x7f0a02a2;
        public static final int tv_avg = 0x7f0a02a3;
        public static final int tv_btn_cancel = 0x7f0a02a4;
        public static final int tv_btn_share = 0x7f0a02a5;
        public static final int tv_cancel = 0x7f0a02a6;
        public static final int tv_delete = 0x7f0a02a7;
        public static final int tv_describe1 = 0x7f0a02a8;
        public static final int tv_distance = 0x7f0a02a9;
        public static final int tv_elevation_avg = 0x7f0a02aa;
        public static final int tv_elevation_max = 0x7f0a02ab;
        public static final int tv_elevation_min = 0x7f0a02ac;
        public static final int tv_end_time = 0x7f0a02ad;
        public static final int tv_esri_info = 0x7f0a02ae;
        public static final int tv_esri_title = 0x7f0a02af;
        public static final int tv_extent_interval_end = 0x7f0a02b0;
        public static final int tv_extent_interval_start = 0x7f0a02b1;
        public static final int tv_item_title = 0x7f0a02b2;
        public static final int tv_light = 0x7f0a02b3;
        public static final int tv_max = 0x7f0a02b4;
        public static final int tv_min = 0x7f0a02b5;
        public static final int tv_more = 0x7f0a02b6;
        public static final int tv_name = 0x7f0a02b7;
        public static final int tv_name1 = 0x7f0a02b8;
        public static final int tv_notice = 0x7f0a02b9;
        public static final int tv_ok = 0x7f0a02ba;
        public static final int tv_play = 0x7f0a02bb;
        public static final int tv_share = 0x7f0a02bc;
        public static final int tv_share_date = 0x7f0a02bd;
        public static final int tv_share_distance = 0x7f0a02be;
        public static final int tv_share_location = 0x7f0a02bf;
        public static final int tv_share_speed = 0x7f0a02c0;
        public static final int tv_share_string = 0x7f0a02c1;
        public static final int tv_share_time = 0x7f0a02c2;
        public static final int tv_show = 0x7f0a02c3;
        public static final int tv_speed = 0x7f0a02c4;
        public static final int tv_start_time = 0x7f0a02c5;
        public static final int tv_time = 0x7f0a02c6;
        public static final int tv_title = 0x7f0a02c7;
        public static final int tv_toc_content = 0x7f0a02c8;
        public static final int tv_type = 0x7f0a02c9;
        public static final int tv_type1 = 0x7f0a02ca;
        public static final int tv_version_num = 0x7f0a02cb;
        public static final int v_div = 0x7f0a02d1;
        public static final int video_switch_btn = 0x7f0a02d3;
        public static final int view_cover = 0x7f0a02d4;
        public static final int view_dash_line = 0x7f0a02d5;
        public static final int view_extent_line = 0x7f0a02d6;
        public static final int view_img_cover = 0x7f0a02d7;
        public static final int view_interval_line = 0x7f0a02d8;
        public static final int viewfinderView = 0x7f0a02de;
        public static final int webview_desktop = 0x7f0a02e3;
        public static final int ctv_message = 0x7f0a02eb;
        public static final int ctv_ok = 0x7f0a02ec;
        public static final int ctv_title = 0x7f0a02ed;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_about = 0x7f0d001d;
        public static final int activity_aractivity = 0x7f0d001e;
        public static final int activity_desktop = 0x7f0d001f;
        public static final int activity_main = 0x7f0d0020;
        public static final int activity_play_video = 0x7f0d0021;
        public static final int activity_track_share = 0x7f0d0022;
        public static final int adapter_gallery = 0x7f0d0023;
        public static final int age_list_dialog = 0x7f0d0024;
        public static final int age_tour_image = 0x7f0d0025;
        public static final int area_unit_dialog = 0x7f0d0026;
        public static final int capture_activity = 0x7f0d0029;
        public static final int center_tv = 0x7f0d002a;
        public static final int common_message_dialog = 0x7f0d002b;
        public static final int confirmdialog = 0x7f0d002c;
        public static final int custom_top_content_view_round_miles = 0x7f0d002e;
        public static final int dialog_esri_info = 0x7f0d003e;
        public static final int dialog_explore_gallery = 0x7f0d003f;
        public static final int dialog_webmap = 0x7f0d0040;
        public static final int earth_title_bar = 0x7f0d0041;
        public static final int exit_scene_dialog = 0x7f0d0042;
        public static final int isb_indicator = 0x7f0d0051;
        public static final int item_age_list_dialog = 0x7f0d0052;
        public static final int item_rotate_menu = 0x7f0d0053;
        public static final int layout_arcgisarview = 0x7f0d0054;
        public static final int none_indicator = 0x7f0d0089;
        public static final int qrcode_dialog = 0x7f0d0099;
        public static final int rounded_rectangle_indicator = 0x7f0d009a;
        public static final int sign_in_dialog = 0x7f0d00a0;
        public static final int toc_detail_dialog = 0x7f0d00a2;
        public static final int tour_video_finish = 0x7f0d00a3;
        public static final int tour_video_start = 0x7f0d00a4;
        public static final int view_gps_float_left = 0x7f0d00a5;
        public static final int view_gps_float_logo = 0x7f0d00a6;
        public static final int view_gps_float_right = 0x7f0d00a7;
        public static final int view_long_press = 0x7f0d00a8;
        public static final int view_time_slider = 0x7f0d00a9;
        public static final int view_timeslider_mini = 0x7f0d00aa;
        public static final int view_tool_box = 0x7f0d00ab;
        public static final int dialog_common_notice = 0x7f0d00ac;

        private layout() {
        }
    }

    public static final class string {
        public static final int title_activity_downloads = 0x7f120332;
        public static final int title_activity_my_tours = 0x7f120333;
        public static final int title_activity_my_tracks = 0x7f120334;
        public static final int title_activity_settings = 0x7f120335;
        public static final int title_activity_settings_item = 0x7f120336;
        public static final int title_activity_track_settings = 0x7f120337;
        public static final int title_activity_track_settings_item = 0x7f120338;
        public static final int title_activity_welcome = 0x7f120339;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_Arcgisearthandroid = 0x7f13024c;
        public static final int Theme_EarthAndroid = 0x7f130253;
        public static final int age_dialog_style = 0x7f130494;
        public static final int common_dialog_style = 0x7f130496;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] ArcGISArView = {0x7f0403b8};
        public static final int[] IndicatorSeekBar = {0x7f04023c, 0x7f04023d, 0x7f04023e, 0x7f04023f, 0x7f040240, 0x7f040241, 0x7f040242, 0x7f040243, 0x7f040244, 0x7f040245, 0x7f040246, 0x7f040247, 0x7f040248, 0x7f040249, 0x7f04024a, 0x7f04024b, 0x7f04024c, 0x7f04024d, 0x7f04024e, 0x7f04024f, 0x7f040250, 0x7f040251, 0x7f040252, 0x7f040253, 0x7f040254, 0x7f040255, 0x7f040256, 0x7f040257, 0x7f040258, 0x7f040259, 0x7f04025a, 0x7f04025b, 0x7f04025c, 0x7f04025d, 0x7f04025e, 0x7f04025f, 0x7f040260, 0x7f040261};
        public static final int ArcGISArView_renderVideoFeed = 0;
        public static final int IndicatorSeekBar_isb_clear_default_padding = 0;
        public static final int IndicatorSeekBar_isb_indicator_color = 1;
        public static final int IndicatorSeekBar_isb_indicator_content_layout = 2;
        public static final int IndicatorSeekBar_isb_indicator_text_color = 3;
        public static final int IndicatorSeekBar_isb_indicator_text_size = 4;
        public static final int IndicatorSeekBar_isb_indicator_top_content_layout = 5;
        public static final int IndicatorSeekBar_isb_max = 6;
        public static final int IndicatorSeekBar_isb_min = 7;
        public static final int IndicatorSeekBar_isb_only_thumb_draggable = 8;
        public static final int IndicatorSeekBar_isb_progress = 9;
        public static final int IndicatorSeekBar_isb_progress_value_float = 10;
        public static final int IndicatorSeekBar_isb_r2l = 11;
        public static final int IndicatorSeekBar_isb_seek_smoothly = 12;
        public static final int IndicatorSeekBar_isb_show_indicator = 13;
        public static final int IndicatorSeekBar_isb_show_thumb_text = 14;
        public static final int IndicatorSeekBar_isb_show_tick_marks_type = 15;
        public static final int IndicatorSeekBar_isb_show_tick_texts = 16;
        public static final int IndicatorSeekBar_isb_thumb_adjust_auto = 17;
        public static final int IndicatorSeekBar_isb_thumb_color = 18;
        public static final int IndicatorSeekBar_isb_thumb_drawable = 19;
        public static final int IndicatorSeekBar_isb_thumb_size = 20;
        public static final int IndicatorSeekBar_isb_thumb_text_color = 21;
        public static final int IndicatorSeekBar_isb_tick_marks_color = 22;
        public static final int IndicatorSeekBar_isb_tick_marks_drawable = 23;
        public static final int IndicatorSeekBar_isb_tick_marks_ends_hide = 24;
        public static final int IndicatorSeekBar_isb_tick_marks_size = 25;
        public static final int IndicatorSeekBar_isb_tick_marks_swept_hide = 26;
        public static final int IndicatorSeekBar_isb_tick_texts_array = 27;
        public static final int IndicatorSeekBar_isb_tick_texts_color = 28;
        public static final int IndicatorSeekBar_isb_tick_texts_size = 29;
        public static final int IndicatorSeekBar_isb_tick_texts_typeface = 30;
        public static final int IndicatorSeekBar_isb_ticks_count = 31;
        public static final int IndicatorSeekBar_isb_track_background_color = 32;
        public static final int IndicatorSeekBar_isb_track_background_size = 33;
        public static final int IndicatorSeekBar_isb_track_progress_color = 34;
        public static final int IndicatorSeekBar_isb_track_progress_size = 35;
        public static final int IndicatorSeekBar_isb_track_rounded_corners = 36;
        public static final int IndicatorSeekBar_isb_user_seekable = 37;

        private styleable() {
        }
    }

    public static final class xml {
        public static final int app_restrictions = 0x7f150000;
        public static final int network_security_config = 0x7f150002;
        public static final int provider_paths = 0x7f150003;

        private xml() {
        }
    }
}
