/*
 * Maps each layout resource name to the int ID that Android layout APIs such as
 * Activity.setContentView(int) and LayoutInflater.inflate(int, ViewGroup) take in place of the
 * name. Every value packs three fields: the high byte 0x7f for the app's own package, the next
 * byte 0x0c for this resource type, and a low 16-bit entry index. Indexes here run from 0x0000 to
 * 0x013d with no gaps, in ASCII order of the names, so a name's place in the sorted list fixes its
 * number. Nothing is computed at run time; the class only holds constants.
 */
package pic.editor.blur.collage.maker;

/**
 * Final and made only of static fields, so callers read values as R$layout.name and never need an
 * instance. Each field is a constant variable, so javac copies its value into every class that
 * reads it; a changed ID reaches a caller only once that caller is recompiled. Because they are
 * constant expressions, the fields can also serve as case labels in a switch over a layout ID.
 */
public final class R$layout {
    /**
     * Index 0: the leading underscore is 0x5f in ASCII, below every lowercase letter (0x61 to
     * 0x7a), so the twelve _xpopup_ names sort ahead of all others and take entries 0x0000 through
     * 0x000b.
     */
    public static final int _xpopup_adapter_text = 0x7f0c0000;
    public static final int _xpopup_attach_impl_list = 0x7f0c0001;
    public static final int _xpopup_attach_popup_view = 0x7f0c0002;
    public static final int _xpopup_bottom_popup_view = 0x7f0c0003;
    /**
     * The three _xpopup_center_impl_ names take 0x0004 to 0x0006 and _xpopup_center_popup_view
     * takes 0x0007, since 'i' sorts before 'p'; _xpopup_divider then follows at 0x0008 because 'd'
     * comes after 'c'.
     */
    public static final int _xpopup_center_impl_confirm = 0x7f0c0004;
    public static final int _xpopup_center_impl_list = 0x7f0c0005;
    public static final int _xpopup_center_impl_loading = 0x7f0c0006;
    public static final int _xpopup_center_popup_view = 0x7f0c0007;
    public static final int _xpopup_divider = 0x7f0c0008;
    public static final int _xpopup_drawer_popup_view = 0x7f0c0009;
    public static final int _xpopup_image_viewer_popup_view = 0x7f0c000a;
    public static final int _xpopup_part_shadow_popup_view = 0x7f0c000b;
    /**
     * The abc_ run starts at 0x000c (decimal 12), right after the twelve _xpopup_ entries, and
     * holds 28 IDs that end at 0x0027 with abc_tooltip.
     */
    public static final int abc_action_bar_title_item = 0x7f0c000c;
    public static final int abc_action_bar_up_container = 0x7f0c000d;
    public static final int abc_action_menu_item_layout = 0x7f0c000e;
    public static final int abc_action_menu_layout = 0x7f0c000f;
    public static final int abc_action_mode_bar = 0x7f0c0010;
    public static final int abc_action_mode_close_item_material = 0x7f0c0011;
    public static final int abc_activity_chooser_view = 0x7f0c0012;
    public static final int abc_activity_chooser_view_list_item = 0x7f0c0013;
    public static final int abc_alert_dialog_button_bar_material = 0x7f0c0014;
    public static final int abc_alert_dialog_material = 0x7f0c0015;
    public static final int abc_alert_dialog_title_material = 0x7f0c0016;
    public static final int abc_cascading_menu_item_layout = 0x7f0c0017;
    public static final int abc_dialog_title_material = 0x7f0c0018;
    public static final int abc_expanded_menu_layout = 0x7f0c0019;
    public static final int abc_list_menu_item_checkbox = 0x7f0c001a;
    public static final int abc_list_menu_item_icon = 0x7f0c001b;
    public static final int abc_list_menu_item_layout = 0x7f0c001c;
    public static final int abc_list_menu_item_radio = 0x7f0c001d;
    public static final int abc_popup_menu_header_item_layout = 0x7f0c001e;
    public static final int abc_popup_menu_item_layout = 0x7f0c001f;
    public static final int abc_screen_content_include = 0x7f0c0020;
    /**
     * abc_screen_simple takes 0x0021 and abc_screen_simple_overlay_action_mode takes 0x0022,
     * because a name that is a prefix of another sorts first.
     */
    public static final int abc_screen_simple = 0x7f0c0021;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f0c0022;
    public static final int abc_screen_toolbar = 0x7f0c0023;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f0c0024;
    public static final int abc_search_view = 0x7f0c0025;
    public static final int abc_select_dialog_material = 0x7f0c0026;
    public static final int abc_tooltip = 0x7f0c0027;
    /**
     * activity_ follows abc_ because the second letters compare 'c' (0x63) against 'b' (0x62), and
     * it comes before adts_ because 'c' precedes 'd'; the two activity_ names hold 0x0028 and
     * 0x0029.
     */
    public static final int activity_interstitial = 0x7f0c0028;
    public static final int activity_material_lib = 0x7f0c0029;
    /**
     * The adts_ run covers 24 IDs, 0x002a through 0x0041 (decimal 42 to 65); within it
     * adts_activity_detail precedes adts_activity_home because 'd' comes before 'h'.
     */
    public static final int adts_activity_detail = 0x7f0c002a;
    public static final int adts_activity_home = 0x7f0c002b;
    public static final int adts_detail_content = 0x7f0c002c;
    public static final int adts_detail_filter_view = 0x7f0c002d;
    public static final int adts_detail_item_finish_view = 0x7f0c002e;
    public static final int adts_detail_item_fix_view = 0x7f0c002f;
    public static final int adts_detail_item_instance = 0x7f0c0030;
    public static final int adts_detail_item_status_view = 0x7f0c0031;
    public static final int adts_detail_item_test_id = 0x7f0c0032;
    public static final int adts_dialog_banner = 0x7f0c0033;
    public static final int adts_dialog_disclaimer = 0x7f0c0034;
    public static final int adts_dialog_native = 0x7f0c0035;
    public static final int adts_error_dialog = 0x7f0c0036;
    public static final int adts_fragment_detail_instance = 0x7f0c0037;
    public static final int adts_fragment_detail_status = 0x7f0c0038;
    public static final int adts_fragment_detail_test = 0x7f0c0039;
    public static final int adts_fragment_home = 0x7f0c003a;
    public static final int adts_home_header = 0x7f0c003b;
    public static final int adts_home_list_item = 0x7f0c003c;
    public static final int adts_native_ad_layout = 0x7f0c003d;
    public static final int adts_poput_window = 0x7f0c003e;
    public static final int adts_search_detail_view = 0x7f0c003f;
    public static final int adts_view_detail_caption = 0x7f0c0040;
    public static final int adts_view_info_caption = 0x7f0c0041;
    /**
     * banner_big_layout takes 0x0042 (decimal 66), the first slot after the adts_ run ends at
     * 0x0041, and banner_small_layout takes the next one.
     */
    public static final int banner_big_layout = 0x7f0c0042;
    public static final int banner_small_layout = 0x7f0c0043;
    /**
     * bar_framecolor and bar_item_framecolor sort after both banner_ names because the third
     * letters compare 'r' (0x72) against 'n' (0x6e).
     */
    public static final int bar_framecolor = 0x7f0c0044;
    public static final int bar_item_framecolor = 0x7f0c0045;
    public static final int bottom_share_pop = 0x7f0c0046;
    public static final int crop_image_view = 0x7f0c0047;
    public static final int custom_dialog = 0x7f0c0048;
    /**
     * The design_ run spans 15 IDs, 0x0049 to 0x0057; design_layout_snackbar gets 0x004b and
     * design_layout_snackbar_include 0x004c, the shorter prefix first.
     */
    public static final int design_bottom_navigation_item = 0x7f0c0049;
    public static final int design_bottom_sheet_dialog = 0x7f0c004a;
    public static final int design_layout_snackbar = 0x7f0c004b;
    public static final int design_layout_snackbar_include = 0x7f0c004c;
    public static final int design_layout_tab_icon = 0x7f0c004d;
    public static final int design_layout_tab_text = 0x7f0c004e;
    public static final int design_menu_item_action_area = 0x7f0c004f;
    public static final int design_navigation_item = 0x7f0c0050;
    public static final int design_navigation_item_header = 0x7f0c0051;
    public static final int design_navigation_item_separator = 0x7f0c0052;
    public static final int design_navigation_item_subheader = 0x7f0c0053;
    public static final int design_navigation_menu = 0x7f0c0054;
    public static final int design_navigation_menu_item = 0x7f0c0055;
    public static final int design_text_input_end_icon = 0x7f0c0056;
    public static final int design_text_input_start_icon = 0x7f0c0057;
    /**
     * Six exo_ IDs follow, 0x0058 to 0x005d; exo_playback_control_view precedes
     * exo_player_control_view because at the fifth letter 'b' sorts before 'e'.
     */
    public static final int exo_list_divider = 0x7f0c0058;
    public static final int exo_playback_control_view = 0x7f0c0059;
    public static final int exo_player_control_view = 0x7f0c005a;
    public static final int exo_player_view = 0x7f0c005b;
    public static final int exo_simple_player_view = 0x7f0c005c;
    public static final int exo_track_selection_dialog = 0x7f0c005d;
    /**
     * fragment_sticker_store holds 0x005e, decimal 94.
     */
    public static final int fragment_sticker_store = 0x7f0c005e;
    public static final int interstitial_center_layout = 0x7f0c005f;
    public static final int interstitial_display_layout = 0x7f0c0060;
    public static final int loading_alert = 0x7f0c0061;
    /**
     * The material_ run holds 14 IDs from 0x0062 to 0x006f and sits apart from the mtrl_ run
     * further down: comparing the second letters, 'a' sorts before 'b', 'e' and 't', so the
     * mbridge_ names and media_layout fall between the two runs.
     */
    public static final int material_chip_input_combo = 0x7f0c0062;
    public static final int material_clock_display = 0x7f0c0063;
    public static final int material_clock_display_divider = 0x7f0c0064;
    public static final int material_clock_period_toggle = 0x7f0c0065;
    public static final int material_clock_period_toggle_land = 0x7f0c0066;
    public static final int material_clockface_textview = 0x7f0c0067;
    public static final int material_clockface_view = 0x7f0c0068;
    public static final int material_radial_view_group = 0x7f0c0069;
    public static final int material_textinput_timepicker = 0x7f0c006a;
    public static final int material_time_chip = 0x7f0c006b;
    public static final int material_time_input = 0x7f0c006c;
    public static final int material_timepicker = 0x7f0c006d;
    public static final int material_timepicker_dialog = 0x7f0c006e;
    public static final int material_timepicker_textinput_display = 0x7f0c006f;
    /**
     * Twelve mbridge_ IDs run from 0x0070 to 0x007b; the _templete entry at 0x0074 comes before
     * _templete_transparent at 0x0075 by the prefix rule.
     */
    public static final int mbridge_bt_container = 0x7f0c0070;
    public static final int mbridge_cm_alertview = 0x7f0c0071;
    public static final int mbridge_more_offer_activity = 0x7f0c0072;
    public static final int mbridge_playercommon_player_view = 0x7f0c0073;
    public static final int mbridge_reward_activity_video_templete = 0x7f0c0074;
    public static final int mbridge_reward_activity_video_templete_transparent = 0x7f0c0075;
    public static final int mbridge_reward_clickable_cta = 0x7f0c0076;
    public static final int mbridge_reward_endcard_h5 = 0x7f0c0077;
    public static final int mbridge_reward_endcard_native_hor = 0x7f0c0078;
    public static final int mbridge_reward_endcard_native_land = 0x7f0c0079;
    public static final int mbridge_reward_endcard_vast = 0x7f0c007a;
    public static final int mbridge_reward_videoview_item = 0x7f0c007b;
    /**
     * media_layout holds 0x007c (decimal 124), between the mbridge_ and mtrl_ runs.
     */
    public static final int media_layout = 0x7f0c007c;
    /**
     * The mtrl_ run is 28 IDs long, 0x007d to 0x0098 (decimal 125 to 152).
     */
    public static final int mtrl_alert_dialog = 0x7f0c007d;
    public static final int mtrl_alert_dialog_actions = 0x7f0c007e;
    public static final int mtrl_alert_dialog_title = 0x7f0c007f;
    public static final int mtrl_alert_select_dialog_item = 0x7f0c0080;
    public static final int mtrl_alert_select_dialog_multichoice = 0x7f0c0081;
    public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0c0082;
    public static final int mtrl_calendar_day = 0x7f0c0083;
    /**
     * mtrl_calendar_day_of_week (0x0084) sorts before mtrl_calendar_days_of_week (0x0085) because,
     * at the position after "day", '_' (0x5f) is lower than 's' (0x73).
     */
    public static final int mtrl_calendar_day_of_week = 0x7f0c0084;
    public static final int mtrl_calendar_days_of_week = 0x7f0c0085;
    public static final int mtrl_calendar_horizontal = 0x7f0c0086;
    public static final int mtrl_calendar_month = 0x7f0c0087;
    public static final int mtrl_calendar_month_labeled = 0x7f0c0088;
    public static final int mtrl_calendar_month_navigation = 0x7f0c0089;
    public static final int mtrl_calendar_months = 0x7f0c008a;
    public static final int mtrl_calendar_vertical = 0x7f0c008b;
    public static final int mtrl_calendar_year = 0x7f0c008c;
    public static final int mtrl_layout_snackbar = 0x7f0c008d;
    public static final int mtrl_layout_snackbar_include = 0x7f0c008e;
    public static final int mtrl_picker_actions = 0x7f0c008f;
    public static final int mtrl_picker_dialog = 0x7f0c0090;
    public static final int mtrl_picker_fullscreen = 0x7f0c0091;
    public static final int mtrl_picker_header_dialog = 0x7f0c0092;
    public static final int mtrl_picker_header_fullscreen = 0x7f0c0093;
    public static final int mtrl_picker_header_selection_text = 0x7f0c0094;
    public static final int mtrl_picker_header_title_text = 0x7f0c0095;
    public static final int mtrl_picker_header_toggle = 0x7f0c0096;
    public static final int mtrl_picker_text_input_date = 0x7f0c0097;
    public static final int mtrl_picker_text_input_date_range = 0x7f0c0098;
    /**
     * native_small_static holds 0x0099 (decimal 153), the only native_ name, placed between mtrl_
     * and notification_.
     */
    public static final int native_small_static = 0x7f0c0099;
    /**
     * The notification_ run holds 15 IDs, 0x009a to 0x00a8; notification_action precedes
     * notification_action_tombstone as the shorter prefix.
     */
    public static final int notification_action = 0x7f0c009a;
    public static final int notification_action_tombstone = 0x7f0c009b;
    public static final int notification_media_action = 0x7f0c009c;
    public static final int notification_media_cancel_action = 0x7f0c009d;
    public static final int notification_template_big_media = 0x7f0c009e;
    public static final int notification_template_big_media_custom = 0x7f0c009f;
    public static final int notification_template_big_media_narrow = 0x7f0c00a0;
    public static final int notification_template_big_media_narrow_custom = 0x7f0c00a1;
    public static final int notification_template_custom_big = 0x7f0c00a2;
    public static final int notification_template_icon_group = 0x7f0c00a3;
    public static final int notification_template_lines_media = 0x7f0c00a4;
    public static final int notification_template_media = 0x7f0c00a5;
    public static final int notification_template_media_custom = 0x7f0c00a6;
    public static final int notification_template_part_chronometer = 0x7f0c00a7;
    public static final int notification_template_part_time = 0x7f0c00a8;
    /**
     * The pcb_ run is the largest, 128 IDs from 0x00a9 to 0x0128 (decimal 169 to 296); because the
     * IDs are dense, each pcb_ name's value depends on how many names sort before it.
     */
    public static final int pcb_activity_adjust = 0x7f0c00a9;
    public static final int pcb_activity_crop = 0x7f0c00aa;
    public static final int pcb_activity_cropforonepic = 0x7f0c00ab;
    public static final int pcb_activity_diy = 0x7f0c00ac;
    public static final int pcb_activity_gallery = 0x7f0c00ad;
    public static final int pcb_activity_longpic = 0x7f0c00ae;
    public static final int pcb_activity_main_collage = 0x7f0c00af;
    public static final int pcb_activity_main_sticker = 0x7f0c00b0;
    public static final int pcb_activity_mediapicker = 0x7f0c00b1;
    public static final int pcb_activity_setting = 0x7f0c00b2;
    public static final int pcb_activity_share_longpic = 0x7f0c00b3;
    /**
     * pcb_activity_tem__brush (0x00b4) sorts before pcb_activity_template_collage (0x00b5): both
     * share "tem", and then '_' (0x5f) is below 'p' (0x70).
     */
    public static final int pcb_activity_tem__brush = 0x7f0c00b4;
    public static final int pcb_activity_template_collage = 0x7f0c00b5;
    public static final int pcb_adjustfilterview = 0x7f0c00b6;
    public static final int pcb_adjustview = 0x7f0c00b7;
    public static final int pcb_background_bar = 0x7f0c00b8;
    public static final int pcb_background_color_item_pro = 0x7f0c00b9;
    public static final int pcb_background_color_pro = 0x7f0c00ba;
    public static final int pcb_background_group_pro = 0x7f0c00bb;
    public static final int pcb_background_image_item_pro = 0x7f0c00bc;
    public static final int pcb_background_image_pro = 0x7f0c00bd;
    public static final int pcb_bar_shaperes = 0x7f0c00be;
    public static final int pcb_basic_view_color = 0x7f0c00bf;
    public static final int pcb_basic_view_shadow = 0x7f0c00c0;
    public static final int pcb_basic_view_stoke = 0x7f0c00c1;
    public static final int pcb_blur_bar_view = 0x7f0c00c2;
    public static final int pcb_blur_download_dialog = 0x7f0c00c3;
    public static final int pcb_blur_download_view = 0x7f0c00c4;
    public static final int pcb_bottom_item = 0x7f0c00c5;
    public static final int pcb_choose_language = 0x7f0c00c6;
    public static final int pcb_collage_sticker_view = 0x7f0c00c7;
    public static final int pcb_collage_sticker_view_item = 0x7f0c00c8;
    public static final int pcb_dialog_exit = 0x7f0c00c9;
    public static final int pcb_dialog_rate = 0x7f0c00ca;
    public static final int pcb_dialog_share_copy = 0x7f0c00cb;
    public static final int pcb_dialog_update_alert = 0x7f0c00cc;
    public static final int pcb_down_dialog = 0x7f0c00cd;
    public static final int pcb_ds_activity_cutout = 0x7f0c00ce;
    public static final int pcb_ds_activity_diy_sicker = 0x7f0c00cf;
    public static final int pcb_ds_item_shape = 0x7f0c00d0;
    public static final int pcb_ds_layout_cutout = 0x7f0c00d1;
    public static final int pcb_ds_layout_diysticker_grid_item = 0x7f0c00d2;
    public static final int pcb_ds_layout_shape = 0x7f0c00d3;
    public static final int pcb_edit_color_view = 0x7f0c00d4;
    public static final int pcb_edit_label_view = 0x7f0c00d5;
    public static final int pcb_edit_setting_view = 0x7f0c00d6;
    public static final int pcb_edit_text_view = 0x7f0c00d7;
    public static final int pcb_fragment_blur = 0x7f0c00d8;
    public static final int pcb_fragment_gallery = 0x7f0c00d9;
    public static final int pcb_fragment_mediapicker = 0x7f0c00da;
    public static final int pcb_fragment_mediapicker_crop = 0x7f0c00db;
    public static final int pcb_framer_show_ad = 0x7f0c00dc;
    public static final int pcb_insta_text_view = 0x7f0c00dd;
    public static final int pcb_item_blur_list = 0x7f0c00de;
    public static final int pcb_item_brushcolor = 0x7f0c00df;
    public static final int pcb_item_brushcolorfang = 0x7f0c00e0;
    public static final int pcb_item_gallery_media = 0x7f0c00e1;
    public static final int pcb_item_lib_blur = 0x7f0c00e2;
    public static final int pcb_item_myadjust = 0x7f0c00e3;
    public static final int pcb_item_order = 0x7f0c00e4;
    public static final int pcb_item_select_pic = 0x7f0c00e5;
    public static final int pcb_item_setting = 0x7f0c00e6;
    public static final int pcb_item_shape = 0x7f0c00e7;
    /**
     * The three pcb_label_pager_view_ names differ only in the digit after x, so they take
     * consecutive IDs 0x00e8, 0x00e9 and 0x00ea in digit order.
     */
    public static final int pcb_label_pager_view_x1 = 0x7f0c00e8;
    public static final int pcb_label_pager_view_x2 = 0x7f0c00e9;
    public static final int pcb_label_pager_view_x3 = 0x7f0c00ea;
    public static final int pcb_layout_activity_edit = 0x7f0c00eb;
    public static final int pcb_layout_activity_shape = 0x7f0c00ec;
    public static final int pcb_layout_adjust200 = 0x7f0c00ed;
    public static final int pcb_layout_adjust_filter = 0x7f0c00ee;
    public static final int pcb_layout_crop_item = 0x7f0c00ef;
    public static final int pcb_layout_cutout = 0x7f0c00f0;
    public static final int pcb_layout_home_banner = 0x7f0c00f1;
    public static final int pcb_layout_launch = 0x7f0c00f2;
    public static final int pcb_layout_quality = 0x7f0c00f3;
    public static final int pcb_layout_shape = 0x7f0c00f4;
    public static final int pcb_layout_sticker_store_activity = 0x7f0c00f5;
    public static final int pcb_layout_sticker_store_detail_activity = 0x7f0c00f6;
    public static final int pcb_layout_sticker_store_detail_item = 0x7f0c00f7;
    public static final int pcb_layout_sticker_store_item = 0x7f0c00f8;
    public static final int pcb_list_item_mediapicker = 0x7f0c00f9;
    public static final int pcb_list_label_view = 0x7f0c00fa;
    public static final int pcb_load_dialog = 0x7f0c00fb;
    public static final int pcb_mirror_bottombar = 0x7f0c00fc;
    public static final int pcb_newframelistview = 0x7f0c00fd;
    public static final int pcb_nopic_toast = 0x7f0c00fe;
    public static final int pcb_res_view_image_item = 0x7f0c00ff;
    public static final int pcb_res_view_widget_selectitem = 0x7f0c0100;
    public static final int pcb_share_award_ad = 0x7f0c0101;
    public static final int pcb_share_item = 0x7f0c0102;
    public static final int pcb_share_photo = 0x7f0c0103;
    public static final int pcb_share_view_new = 0x7f0c0104;
    public static final int pcb_show_text_view = 0x7f0c0105;
    public static final int pcb_sticker_bar_sticker_item = 0x7f0c0106;
    public static final int pcb_sticker_grid_fragment = 0x7f0c0107;
    public static final int pcb_sticker_image_view = 0x7f0c0108;
    public static final int pcb_text_background_item = 0x7f0c0109;
    public static final int pcb_text_font_item_view = 0x7f0c010a;
    public static final int pcb_top_defaults_view_color_picker_popup = 0x7f0c010b;
    /**
     * The pcb_view_ names form the tail of the pcb_ run: 29 IDs from 0x010c to 0x0128.
     */
    public static final int pcb_view_adjust_bar = 0x7f0c010c;
    public static final int pcb_view_bar_bg_forsquare_pro = 0x7f0c010d;
    public static final int pcb_view_bg_image_item = 0x7f0c010e;
    public static final int pcb_view_blur = 0x7f0c010f;
    public static final int pcb_view_bottom_barnew = 0x7f0c0110;
    public static final int pcb_view_brush_size_adjust = 0x7f0c0111;
    public static final int pcb_view_collage_operation = 0x7f0c0112;
    public static final int pcb_view_color_bar = 0x7f0c0113;
    public static final int pcb_view_colorgallery = 0x7f0c0114;
    public static final int pcb_view_colorgradientgallery = 0x7f0c0115;
    public static final int pcb_view_crop = 0x7f0c0116;
    public static final int pcb_view_crop_bar = 0x7f0c0117;
    public static final int pcb_view_dialog_colorgradient = 0x7f0c0118;
    public static final int pcb_view_dialog_colorpicker = 0x7f0c0119;
    public static final int pcb_view_filter_bar = 0x7f0c011a;
    public static final int pcb_view_filter_item = 0x7f0c011b;
    public static final int pcb_view_frame_image_item = 0x7f0c011c;
    public static final int pcb_view_gallery_selected_item = 0x7f0c011d;
    public static final int pcb_view_icon_collage = 0x7f0c011e;
    public static final int pcb_view_sample_collage = 0x7f0c011f;
    public static final int pcb_view_scale = 0x7f0c0120;
    public static final int pcb_view_shape = 0x7f0c0121;
    public static final int pcb_view_single_pic_bar = 0x7f0c0122;
    public static final int pcb_view_single_pic_bar_diy = 0x7f0c0123;
    public static final int pcb_view_square_bgeffect_bar_pro = 0x7f0c0124;
    public static final int pcb_view_square_bgeffect_recycler_adapter_item_pro = 0x7f0c0125;
    public static final int pcb_view_sticker_icon_item = 0x7f0c0126;
    public static final int pcb_view_stickergroup_item = 0x7f0c0127;
    public static final int pcb_view_texture_gallery = 0x7f0c0128;
    /**
     * reward_layout takes 0x0129, the first entry after the pcb_ run, since 'r' follows 'p'.
     */
    public static final int reward_layout = 0x7f0c0129;
    /**
     * The three select_dialog_ names take 0x012a to 0x012c in the order of their next letters:
     * 'i', then 'm', then 's'.
     */
    public static final int select_dialog_item_material = 0x7f0c012a;
    public static final int select_dialog_multichoice_material = 0x7f0c012b;
    public static final int select_dialog_singlechoice_material = 0x7f0c012c;
    /**
     * support_simple_spinner_dropdown_item (0x012d) follows the select_dialog_ names because at
     * the second letter 'u' sorts after 'e'.
     */
    public static final int support_simple_spinner_dropdown_item = 0x7f0c012d;
    /**
     * The test_ run holds nine IDs, 0x012e to 0x0136; test_toolbar (0x0133) precedes
     * test_toolbar_custom_background and the other toolbar names by the prefix rule.
     */
    public static final int test_action_chip = 0x7f0c012e;
    public static final int test_chip_zero_corner_radius = 0x7f0c012f;
    public static final int test_design_checkbox = 0x7f0c0130;
    public static final int test_design_radiobutton = 0x7f0c0131;
    public static final int test_reflow_chipgroup = 0x7f0c0132;
    public static final int test_toolbar = 0x7f0c0133;
    public static final int test_toolbar_custom_background = 0x7f0c0134;
    public static final int test_toolbar_elevation = 0x7f0c0135;
    public static final int test_toolbar_surface = 0x7f0c0136;
    /**
     * The five text_view_ names sort so that the with_ names come before
     * text_view_without_line_height, since '_' is below 'o', and with_line_height names come
     * before with_theme because 'l' precedes 't'.
     */
    public static final int text_view_with_line_height_from_appearance = 0x7f0c0137;
    public static final int text_view_with_line_height_from_layout = 0x7f0c0138;
    public static final int text_view_with_line_height_from_style = 0x7f0c0139;
    public static final int text_view_with_theme_line_height = 0x7f0c013a;
    public static final int text_view_without_line_height = 0x7f0c013b;
    public static final int tip_layout = 0x7f0c013c;
    /**
     * Last entry: 0x013d is decimal 317, so with indexes starting at 0 the class holds 318 layout
     * IDs.
     */
    public static final int website_layout = 0x7f0c013d;

    /**
     * The only constructor is private and nothing in the class calls it, so no code outside the
     * class can create an instance.
     */
    private R$layout() {}
}
