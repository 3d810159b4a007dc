/*
 * Maps drawable names to fixed int identifiers through 674 public static final int constants in a
 * class that nothing outside it can instantiate or extend. The class has no methods, no mutable
 * state and no required call order: code reads a value by naming a field, such as
 * R$drawable.home_edit. The constants are listed in ASCII order of their names. Their values climb
 * by one per line, from 0x7f080006 for _xpopup_round3_bg to 0x7f0802a7 for tooltip_frame_light.
 * Every value shares the upper hex digits 0x7f08, so only the low digits tell entries apart.
 */
package pic.editor.blur.collage.maker;

/**
 * final stops any subclass from adding or hiding names, and with the private constructor below it
 * leaves the type as a holder of constants only. Each field is a static final int set from a
 * literal, so Java treats it as a compile-time constant and copies the number into every class
 * that references it. Changing a value here does not reach already compiled users until they are
 * rebuilt as well.
 */
public final class R$drawable {
  /**
   * The three _xpopup_ entries sort first because the underscore (0x5F) comes before every
   * lowercase letter (0x61 and up) in ASCII. They therefore take the lowest values, 0x7f080006
   * through 0x7f080008, differing only in their last hex digit.
   */
  public static final int _xpopup_round3_bg=0x7f080006;
  public static final int _xpopup_round3_dark_bg=0x7f080007;
  public static final int _xpopup_shadow=0x7f080008;
  /**
   * The abc_ block runs for 86 constants, from 0x7f080009 here to abc_vector_test at 0x7f08005e:
   * 0x5e minus 0x09 is 0x55, or 85, plus one gives 86. A name always sorts before any longer name
   * that starts with it, so abc_btn_check_material (0x0c) is followed directly by
   * abc_btn_check_material_anim (0x0d).
   */
  public static final int abc_ab_share_pack_mtrl_alpha=0x7f080009;
  public static final int abc_action_bar_item_background_material=0x7f08000a;
  public static final int abc_btn_borderless_material=0x7f08000b;
  public static final int abc_btn_check_material=0x7f08000c;
  public static final int abc_btn_check_material_anim=0x7f08000d;
  /**
   * Numbered suffixes sort as text, not as numbers. The _000 and _015 entries land in numeric
   * order, 0x7f08000e then 0x7f08000f, because both suffixes are padded to the same three-digit
   * width.
   */
  public static final int abc_btn_check_to_on_mtrl_000=0x7f08000e;
  public static final int abc_btn_check_to_on_mtrl_015=0x7f08000f;
  public static final int abc_btn_colored_material=0x7f080010;
  public static final int abc_btn_default_mtrl_shape=0x7f080011;
  public static final int abc_btn_radio_material=0x7f080012;
  public static final int abc_btn_radio_material_anim=0x7f080013;
  public static final int abc_btn_radio_to_on_mtrl_000=0x7f080014;
  public static final int abc_btn_radio_to_on_mtrl_015=0x7f080015;
  public static final int abc_btn_switch_to_on_mtrl_00001=0x7f080016;
  public static final int abc_btn_switch_to_on_mtrl_00012=0x7f080017;
  public static final int abc_cab_background_internal_bg=0x7f080018;
  public static final int abc_cab_background_top_material=0x7f080019;
  public static final int abc_cab_background_top_mtrl_alpha=0x7f08001a;
  public static final int abc_control_background_material=0x7f08001b;
  public static final int abc_dialog_material_background=0x7f08001c;
  public static final int abc_edit_text_material=0x7f08001d;
  public static final int abc_ic_ab_back_material=0x7f08001e;
  public static final int abc_ic_arrow_drop_right_black_24dp=0x7f08001f;
  public static final int abc_ic_clear_material=0x7f080020;
  public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f080021;
  public static final int abc_ic_go_search_api_material=0x7f080022;
  public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f080023;
  public static final int abc_ic_menu_cut_mtrl_alpha=0x7f080024;
  public static final int abc_ic_menu_overflow_material=0x7f080025;
  public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f080026;
  public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f080027;
  public static final int abc_ic_menu_share_mtrl_alpha=0x7f080028;
  public static final int abc_ic_search_api_material=0x7f080029;
  /**
   * The star icons group by style before size. All three plain star sizes (16, 36, 48) come first
   * at 0x2a to 0x2c, and the three half-star sizes follow at 0x2d to 0x2f, because abc_ic_star_b
   * sorts before abc_ic_star_h.
   */
  public static final int abc_ic_star_black_16dp=0x7f08002a;
  public static final int abc_ic_star_black_36dp=0x7f08002b;
  public static final int abc_ic_star_black_48dp=0x7f08002c;
  public static final int abc_ic_star_half_black_16dp=0x7f08002d;
  public static final int abc_ic_star_half_black_36dp=0x7f08002e;
  public static final int abc_ic_star_half_black_48dp=0x7f08002f;
  public static final int abc_ic_voice_search_api_material=0x7f080030;
  /**
   * Dark and light variants sit side by side as consecutive values, since their names differ only
   * in the last word and "dark" sorts before "light". abc_item_background_holo_dark is 0x7f080031
   * and its light partner is 0x7f080032; the same pairing repeats through the list_ and
   * text_select_handle_ entries below.
   */
  public static final int abc_item_background_holo_dark=0x7f080031;
  public static final int abc_item_background_holo_light=0x7f080032;
  public static final int abc_list_divider_material=0x7f080033;
  public static final int abc_list_divider_mtrl_alpha=0x7f080034;
  public static final int abc_list_focused_holo=0x7f080035;
  public static final int abc_list_longpressed_holo=0x7f080036;
  public static final int abc_list_pressed_holo_dark=0x7f080037;
  public static final int abc_list_pressed_holo_light=0x7f080038;
  public static final int abc_list_selector_background_transition_holo_dark=0x7f080039;
  public static final int abc_list_selector_background_transition_holo_light=0x7f08003a;
  public static final int abc_list_selector_disabled_holo_dark=0x7f08003b;
  public static final int abc_list_selector_disabled_holo_light=0x7f08003c;
  public static final int abc_list_selector_holo_dark=0x7f08003d;
  public static final int abc_list_selector_holo_light=0x7f08003e;
  public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f08003f;
  public static final int abc_popup_background_mtrl_mult=0x7f080040;
  public static final int abc_ratingbar_indicator_material=0x7f080041;
  public static final int abc_ratingbar_material=0x7f080042;
  public static final int abc_ratingbar_small_material=0x7f080043;
  public static final int abc_scrubber_control_off_mtrl_alpha=0x7f080044;
  public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f080045;
  public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f080046;
  public static final int abc_scrubber_primary_mtrl_alpha=0x7f080047;
  public static final int abc_scrubber_track_mtrl_alpha=0x7f080048;
  public static final int abc_seekbar_thumb_material=0x7f080049;
  public static final int abc_seekbar_tick_mark_material=0x7f08004a;
  public static final int abc_seekbar_track_material=0x7f08004b;
  public static final int abc_spinner_mtrl_am_alpha=0x7f08004c;
  public static final int abc_spinner_textfield_background_material=0x7f08004d;
  public static final int abc_switch_thumb_material=0x7f08004e;
  public static final int abc_switch_track_mtrl_alpha=0x7f08004f;
  public static final int abc_tab_indicator_material=0x7f080050;
  public static final int abc_tab_indicator_mtrl_alpha=0x7f080051;
  public static final int abc_text_cursor_material=0x7f080052;
  public static final int abc_text_select_handle_left_mtrl_dark=0x7f080053;
  public static final int abc_text_select_handle_left_mtrl_light=0x7f080054;
  public static final int abc_text_select_handle_middle_mtrl_dark=0x7f080055;
  public static final int abc_text_select_handle_middle_mtrl_light=0x7f080056;
  public static final int abc_text_select_handle_right_mtrl_dark=0x7f080057;
  public static final int abc_text_select_handle_right_mtrl_light=0x7f080058;
  public static final int abc_textfield_activated_mtrl_alpha=0x7f080059;
  public static final int abc_textfield_default_mtrl_alpha=0x7f08005a;
  public static final int abc_textfield_search_activated_mtrl_alpha=0x7f08005b;
  public static final int abc_textfield_search_default_mtrl_alpha=0x7f08005c;
  public static final int abc_textfield_search_material=0x7f08005d;
  public static final int abc_vector_test=0x7f08005e;
  /**
   * The adts_ block holds 68 constants, from 0x7f08005f to adts_upload_failed at 0x7f0800a2.
   * Within it, the adts_ad_ entries precede the adts_adn_ ones: at that position "adts_ad_" has an
   * underscore (0x5F) where "adts_adn" has "n" (0x6E).
   */
  public static final int adts_action_guide=0x7f08005f;
  public static final int adts_ad_helium=0x7f080060;
  public static final int adts_ad_load_btn_bg=0x7f080061;
  public static final int adts_ad_load_failed_bg_6dp=0x7f080062;
  public static final int adts_ad_load_success_bg_6dp=0x7f080063;
  public static final int adts_ad_load_waiting_bg_6dp=0x7f080064;
  public static final int adts_ad_type_banner=0x7f080065;
  public static final int adts_ad_type_interstitial=0x7f080066;
  public static final int adts_ad_type_native=0x7f080067;
  public static final int adts_ad_type_rewarded=0x7f080068;
  public static final int adts_ad_type_splash=0x7f080069;
  /**
   * The adts_adn_ names form one run of 19 values, from 0x7f08006a to 0x7f08007c.
   * adts_adn_first_item_bg falls inside that run at 0x7f080072 purely by spelling, after the name
   * beginning "fa" and before the one beginning "he".
   */
  public static final int adts_adn_adcolony=0x7f08006a;
  public static final int adts_adn_admob=0x7f08006b;
  public static final int adts_adn_admost=0x7f08006c;
  public static final int adts_adn_adtiming=0x7f08006d;
  public static final int adts_adn_applovin=0x7f08006e;
  public static final int adts_adn_chartboost=0x7f08006f;
  public static final int adts_adn_crosspromote=0x7f080070;
  public static final int adts_adn_facebook=0x7f080071;
  public static final int adts_adn_first_item_bg=0x7f080072;
  public static final int adts_adn_helium=0x7f080073;
  public static final int adts_adn_ironsource=0x7f080074;
  public static final int adts_adn_mintegral=0x7f080075;
  public static final int adts_adn_mopub=0x7f080076;
  public static final int adts_adn_pangle=0x7f080077;
  public static final int adts_adn_pubnative=0x7f080078;
  public static final int adts_adn_tapjoy=0x7f080079;
  public static final int adts_adn_tencent=0x7f08007a;
  public static final int adts_adn_unityads=0x7f08007b;
  public static final int adts_adn_vungle=0x7f08007c;
  public static final int adts_bg_chip_state_list=0x7f08007d;
  public static final int adts_button_bg_4dp=0x7f08007e;
  public static final int adts_button_bg_state_list=0x7f08007f;
  public static final int adts_button_bg_unenable_4dp=0x7f080080;
  public static final int adts_button_state_list=0x7f080081;
  public static final int adts_caption_background=0x7f080082;
  public static final int adts_cb_selector=0x7f080083;
  public static final int adts_close_icon_new=0x7f080084;
  public static final int adts_dialog_bg_4dp=0x7f080085;
  public static final int adts_dialog_content_bg=0x7f080086;
  public static final int adts_first_divider_bg=0x7f080087;
  public static final int adts_fragment_fix_bg_4dp=0x7f080088;
  /**
   * The three adts_home_adn_ entries end in failed, success and warning, so they hold 0x89, 0x8a
   * and 0x8b in the alphabetical order of those words.
   */
  public static final int adts_home_adn_failed=0x7f080089;
  public static final int adts_home_adn_success=0x7f08008a;
  public static final int adts_home_adn_warning=0x7f08008b;
  public static final int adts_icon_alert=0x7f08008c;
  public static final int adts_icon_android=0x7f08008d;
  public static final int adts_icon_arrow_left=0x7f08008e;
  public static final int adts_icon_check=0x7f08008f;
  public static final int adts_icon_close_round=0x7f080090;
  public static final int adts_icon_filter=0x7f080091;
  public static final int adts_icon_filter_outline=0x7f080092;
  public static final int adts_icon_ios=0x7f080093;
  public static final int adts_icon_more_vert=0x7f080094;
  public static final int adts_icon_question=0x7f080095;
  public static final int adts_icon_search_round=0x7f080096;
  public static final int adts_icon_successfull=0x7f080097;
  public static final int adts_icon_upload_disable=0x7f080098;
  public static final int adts_icon_upload_round=0x7f080099;
  public static final int adts_icon_warning=0x7f08009a;
  public static final int adts_in_app_bidding_bg=0x7f08009b;
  public static final int adts_load_failed=0x7f08009c;
  public static final int adts_right_round=0x7f08009d;
  public static final int adts_ripple_bg=0x7f08009e;
  public static final int adts_scrollbar_vertical_thumb=0x7f08009f;
  public static final int adts_search_view_bg=0x7f0800a0;
  public static final int adts_upload_bg_state_list=0x7f0800a1;
  public static final int adts_upload_failed=0x7f0800a2;
  /**
   * The single entries from here to blurres_download each take one value, from 0x7f0800a3 to
   * 0x7f0800aa. The three blur_ entries come before blurres_ because the underscore sorts ahead of
   * "r".
   */
  public static final int avd_hide_password=0x7f0800a3;
  public static final int avd_show_password=0x7f0800a4;
  public static final int bg_none_blur=0x7f0800a5;
  public static final int blackimg=0x7f0800a6;
  public static final int blur_download_imgbottom=0x7f0800a7;
  public static final int blur_lib_select=0x7f0800a8;
  public static final int blur_more_img=0x7f0800a9;
  public static final int blurres_download=0x7f0800aa;
  /**
   * The eight btn_ entries alternate with their animation names. btn_checkbox_checked_mtrl is
   * 0x7f0800ab and the checked_to_unchecked animation right after it is 0x7f0800ac, because "m"
   * sorts before "t" in the word after "checked_". The radio entries repeat this layout from
   * 0x7f0800af to 0x7f0800b2.
   */
  public static final int btn_checkbox_checked_mtrl=0x7f0800ab;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=0x7f0800ac;
  public static final int btn_checkbox_unchecked_mtrl=0x7f0800ad;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=0x7f0800ae;
  public static final int btn_radio_off_mtrl=0x7f0800af;
  public static final int btn_radio_off_to_on_mtrl_animation=0x7f0800b0;
  public static final int btn_radio_on_mtrl=0x7f0800b1;
  public static final int btn_radio_on_to_off_mtrl_animation=0x7f0800b2;
  /**
   * Seven cms_ constants occupy 0x7f0800b3 to 0x7f0800b9. cms_background_ comes before every
   * cms_xml_ entry since "b" sorts before "x".
   */
  public static final int cms_background_color_select_bg=0x7f0800b3;
  public static final int cms_xml_color_blocks=0x7f0800b4;
  public static final int cms_xml_color_blocks_select_bg=0x7f0800b5;
  public static final int cms_xml_common_collage_bottombar_back=0x7f0800b6;
  public static final int cms_xml_progress_drawable=0x7f0800b7;
  public static final int cms_xml_seekbar1_thumb=0x7f0800b8;
  public static final int cms_xml_white_color_box=0x7f0800b9;
  /**
   * The common_ block has 19 constants, from 0x7f0800ba to 0x7f0800cc. Its signin_btn names fall
   * into icon and text sets, each with dark and light bases followed by focused, normal and
   * background forms. A focused form is therefore one above its base: the dark icon base is
   * 0x7f0800bb and its focused form is 0x7f0800bc.
   */
  public static final int common_full_open_on_phone=0x7f0800ba;
  public static final int common_google_signin_btn_icon_dark=0x7f0800bb;
  public static final int common_google_signin_btn_icon_dark_focused=0x7f0800bc;
  public static final int common_google_signin_btn_icon_dark_normal=0x7f0800bd;
  public static final int common_google_signin_btn_icon_dark_normal_background=0x7f0800be;
  public static final int common_google_signin_btn_icon_disabled=0x7f0800bf;
  public static final int common_google_signin_btn_icon_light=0x7f0800c0;
  public static final int common_google_signin_btn_icon_light_focused=0x7f0800c1;
  public static final int common_google_signin_btn_icon_light_normal=0x7f0800c2;
  public static final int common_google_signin_btn_icon_light_normal_background=0x7f0800c3;
  public static final int common_google_signin_btn_text_dark=0x7f0800c4;
  public static final int common_google_signin_btn_text_dark_focused=0x7f0800c5;
  public static final int common_google_signin_btn_text_dark_normal=0x7f0800c6;
  public static final int common_google_signin_btn_text_dark_normal_background=0x7f0800c7;
  public static final int common_google_signin_btn_text_disabled=0x7f0800c8;
  public static final int common_google_signin_btn_text_light=0x7f0800c9;
  public static final int common_google_signin_btn_text_light_focused=0x7f0800ca;
  public static final int common_google_signin_btn_text_light_normal=0x7f0800cb;
  public static final int common_google_signin_btn_text_light_normal_background=0x7f0800cc;
  /**
   * The six design_ constants run from 0x7f0800cd to 0x7f0800d2. design_ic_visibility (0xcf)
   * precedes design_ic_visibility_off (0xd0) as the shorter name that the longer one starts with.
   */
  public static final int design_bottom_navigation_item_background=0x7f0800cd;
  public static final int design_fab_background=0x7f0800ce;
  public static final int design_ic_visibility=0x7f0800cf;
  public static final int design_ic_visibility_off=0x7f0800d0;
  public static final int design_password_eye=0x7f0800d1;
  public static final int design_snackbar_background=0x7f0800d2;
  /**
   * The exo_ block spans 29 values, from 0x7f0800d3 through exo_notification_stop at 0x7f0800ef.
   * It falls into runs by the word after the prefix (controls, edit, icon, notification). The
   * repeat_all, repeat_off and repeat_one entries keep the order of their last word, 0xda to 0xdc.
   */
  public static final int exo_controls_fastforward=0x7f0800d3;
  public static final int exo_controls_fullscreen_enter=0x7f0800d4;
  public static final int exo_controls_fullscreen_exit=0x7f0800d5;
  public static final int exo_controls_next=0x7f0800d6;
  public static final int exo_controls_pause=0x7f0800d7;
  public static final int exo_controls_play=0x7f0800d8;
  public static final int exo_controls_previous=0x7f0800d9;
  public static final int exo_controls_repeat_all=0x7f0800da;
  public static final int exo_controls_repeat_off=0x7f0800db;
  public static final int exo_controls_repeat_one=0x7f0800dc;
  public static final int exo_controls_rewind=0x7f0800dd;
  public static final int exo_controls_shuffle=0x7f0800de;
  public static final int exo_edit_mode_logo=0x7f0800df;
  public static final int exo_icon_fastforward=0x7f0800e0;
  public static final int exo_icon_next=0x7f0800e1;
  public static final int exo_icon_pause=0x7f0800e2;
  public static final int exo_icon_play=0x7f0800e3;
  public static final int exo_icon_previous=0x7f0800e4;
  public static final int exo_icon_rewind=0x7f0800e5;
  public static final int exo_icon_stop=0x7f0800e6;
  public static final int exo_icon_vr=0x7f0800e7;
  public static final int exo_notification_fastforward=0x7f0800e8;
  public static final int exo_notification_next=0x7f0800e9;
  public static final int exo_notification_pause=0x7f0800ea;
  public static final int exo_notification_play=0x7f0800eb;
  public static final int exo_notification_previous=0x7f0800ec;
  public static final int exo_notification_rewind=0x7f0800ed;
  public static final int exo_notification_small_icon=0x7f0800ee;
  public static final int exo_notification_stop=0x7f0800ef;
  /**
   * The two googleg_ entries, disabled then standard, take 0x7f0800f0 and 0x7f0800f1 in that
   * alphabetical order.
   */
  public static final int googleg_disabled_color_18=0x7f0800f0;
  public static final int googleg_standard_color_18=0x7f0800f1;
  /**
   * Ten home_ constants take 0x7f0800f2 to 0x7f0800fb in plain alphabetical order. home_icon_blur
   * and home_icon_sticker sit between home_freestyle and home_mirror because "i" falls between "f"
   * and "m".
   */
  public static final int home_collage=0x7f0800f2;
  public static final int home_edit=0x7f0800f3;
  public static final int home_freestyle=0x7f0800f4;
  public static final int home_icon_blur=0x7f0800f5;
  public static final int home_icon_sticker=0x7f0800f6;
  public static final int home_mirror=0x7f0800f7;
  public static final int home_more_btn=0x7f0800f8;
  public static final int home_share=0x7f0800f9;
  public static final int home_store=0x7f0800fa;
  public static final int home_top_bg=0x7f0800fb;
  /**
   * The ic_ entries from 0x7f0800fc to 0x7f080101 cross a hex boundary without a gap.
   * ic_mtrl_chip_checked_black is 0x7f0800ff and the next name, ic_mtrl_chip_checked_circle, is
   * 0x7f080100, so the step of one carries into the third-lowest hex digit.
   */
  public static final int ic_clock_black_24dp=0x7f0800fc;
  public static final int ic_keyboard_black_24dp=0x7f0800fd;
  public static final int ic_mtrl_checked_circle=0x7f0800fe;
  public static final int ic_mtrl_chip_checked_black=0x7f0800ff;
  public static final int ic_mtrl_chip_checked_circle=0x7f080100;
  public static final int ic_mtrl_chip_close_circle=0x7f080101;
  /**
   * img_app_name and img_home_set (0x102, 0x103) come before item_color_sel (0x104) because "m"
   * sorts before "t" as the second letter.
   */
  public static final int img_app_name=0x7f080102;
  public static final int img_home_set=0x7f080103;
  public static final int item_color_sel=0x7f080104;
  /**
   * The twelve material_ constants cover 0x7f080105 to 0x7f080110. In the keyboard_arrow_ run the
   * words left, next, previous and right give 0x10b, 0x10c, 0x10d and 0x10e in alphabetical order,
   * not grouped in opposite pairs.
   */
  public static final int material_apply_icon=0x7f080105;
  public static final int material_cursor_drawable=0x7f080106;
  public static final int material_download_icon=0x7f080107;
  public static final int material_ic_calendar_black_24dp=0x7f080108;
  public static final int material_ic_clear_black_24dp=0x7f080109;
  public static final int material_ic_edit_black_24dp=0x7f08010a;
  public static final int material_ic_keyboard_arrow_left_black_24dp=0x7f08010b;
  public static final int material_ic_keyboard_arrow_next_black_24dp=0x7f08010c;
  public static final int material_ic_keyboard_arrow_previous_black_24dp=0x7f08010d;
  public static final int material_ic_keyboard_arrow_right_black_24dp=0x7f08010e;
  public static final int material_ic_menu_arrow_down_black_24dp=0x7f08010f;
  public static final int material_ic_menu_arrow_up_black_24dp=0x7f080110;
  /**
   * The mbridge_ block is 53 constants, from 0x7f080111 to 0x7f080145: 0x145 minus 0x111 is 0x34,
   * or 52, plus one gives 53. Many names come as a base followed by state forms. For example,
   * mbridge_cm_backward is 0x119 and its disabled, nor and selected forms take 0x11a to 0x11c.
   */
  public static final int mbridge_banner_close=0x7f080111;
  public static final int mbridge_cm_alertview_bg=0x7f080112;
  public static final int mbridge_cm_alertview_cancel_bg=0x7f080113;
  public static final int mbridge_cm_alertview_cancel_bg_nor=0x7f080114;
  public static final int mbridge_cm_alertview_cancel_bg_pressed=0x7f080115;
  public static final int mbridge_cm_alertview_confirm_bg=0x7f080116;
  public static final int mbridge_cm_alertview_confirm_bg_nor=0x7f080117;
  public static final int mbridge_cm_alertview_confirm_bg_pressed=0x7f080118;
  public static final int mbridge_cm_backward=0x7f080119;
  public static final int mbridge_cm_backward_disabled=0x7f08011a;
  public static final int mbridge_cm_backward_nor=0x7f08011b;
  public static final int mbridge_cm_backward_selected=0x7f08011c;
  public static final int mbridge_cm_end_animation=0x7f08011d;
  public static final int mbridge_cm_exits=0x7f08011e;
  public static final int mbridge_cm_exits_nor=0x7f08011f;
  public static final int mbridge_cm_exits_selected=0x7f080120;
  public static final int mbridge_cm_forward=0x7f080121;
  public static final int mbridge_cm_forward_disabled=0x7f080122;
  public static final int mbridge_cm_forward_nor=0x7f080123;
  public static final int mbridge_cm_forward_selected=0x7f080124;
  public static final int mbridge_cm_head=0x7f080125;
  public static final int mbridge_cm_highlight=0x7f080126;
  public static final int mbridge_cm_progress=0x7f080127;
  public static final int mbridge_cm_progress_drawable=0x7f080128;
  public static final int mbridge_cm_progress_icon=0x7f080129;
  public static final int mbridge_cm_refresh=0x7f08012a;
  public static final int mbridge_cm_refresh_nor=0x7f08012b;
  public static final int mbridge_cm_refresh_selected=0x7f08012c;
  public static final int mbridge_cm_tail=0x7f08012d;
  public static final int mbridge_download_message_dialog_star_sel=0x7f08012e;
  public static final int mbridge_download_message_dilaog_star_nor=0x7f08012f;
  /**
   * The mbridge_reward_ names run for seventeen entries, from 0x7f080130 to 0x7f080140, ordered by
   * the word after reward_. reward_close (0x131) precedes reward_close_ec (0x132) as the shorter
   * prefix.
   */
  public static final int mbridge_reward_activity_ad_end_land_des_rl_hot=0x7f080130;
  public static final int mbridge_reward_close=0x7f080131;
  public static final int mbridge_reward_close_ec=0x7f080132;
  public static final int mbridge_reward_end_close_shape_oval=0x7f080133;
  public static final int mbridge_reward_end_land_shape=0x7f080134;
  public static final int mbridge_reward_end_pager_logo=0x7f080135;
  public static final int mbridge_reward_end_shape_oval=0x7f080136;
  public static final int mbridge_reward_flag_cn=0x7f080137;
  public static final int mbridge_reward_flag_en=0x7f080138;
  public static final int mbridge_reward_notice=0x7f080139;
  public static final int mbridge_reward_shape_end_pager=0x7f08013a;
  public static final int mbridge_reward_shape_progress=0x7f08013b;
  public static final int mbridge_reward_sound_close=0x7f08013c;
  public static final int mbridge_reward_sound_open=0x7f08013d;
  public static final int mbridge_reward_user=0x7f08013e;
  public static final int mbridge_reward_vast_end_close=0x7f08013f;
  public static final int mbridge_reward_vast_end_ok=0x7f080140;
  public static final int mbridge_shape_btn=0x7f080141;
  public static final int mbridge_shape_line=0x7f080142;
  public static final int mbridge_video_common_full_star=0x7f080143;
  public static final int mbridge_video_common_full_while_star=0x7f080144;
  public static final int mbridge_video_common_half_star=0x7f080145;
  /**
   * Nine mtrl_ constants span 0x7f080146 to 0x7f08014e, and navigation_empty_icon follows on its
   * own at 0x7f08014f.
   */
  public static final int mtrl_dialog_background=0x7f080146;
  public static final int mtrl_dropdown_arrow=0x7f080147;
  public static final int mtrl_ic_arrow_drop_down=0x7f080148;
  public static final int mtrl_ic_arrow_drop_up=0x7f080149;
  public static final int mtrl_ic_cancel=0x7f08014a;
  public static final int mtrl_ic_error=0x7f08014b;
  public static final int mtrl_popupmenu_background=0x7f08014c;
  public static final int mtrl_popupmenu_background_dark=0x7f08014d;
  public static final int mtrl_tabs_default_indicator=0x7f08014e;
  public static final int navigation_empty_icon=0x7f08014f;
  /**
   * The notification_ block holds eleven constants, from 0x7f080150 to 0x7f08015a.
   * notify_panel_notification_icon_bg follows at 0x7f08015b because "notify" sorts after
   * "notification" at the sixth letter, "y" against "i".
   */
  public static final int notification_action_background=0x7f080150;
  public static final int notification_bg=0x7f080151;
  /**
   * Background names nest by suffix. notification_bg_low is 0x152 and its _normal and _pressed
   * forms are 0x153 and 0x154; only then does notification_bg_normal start at 0x155, because every
   * name beginning "notification_bg_low" sorts before "notification_bg_n".
   */
  public static final int notification_bg_low=0x7f080152;
  public static final int notification_bg_low_normal=0x7f080153;
  public static final int notification_bg_low_pressed=0x7f080154;
  public static final int notification_bg_normal=0x7f080155;
  public static final int notification_bg_normal_pressed=0x7f080156;
  public static final int notification_icon_background=0x7f080157;
  public static final int notification_template_icon_bg=0x7f080158;
  public static final int notification_template_icon_low_bg=0x7f080159;
  public static final int notification_tile_bg=0x7f08015a;
  public static final int notify_panel_notification_icon_bg=0x7f08015b;
  /**
   * The pcb_ block is by far the largest, with 301 constants from 0x7f08015c to pcb_what_img at
   * 0x7f080288: 0x288 minus 0x15c is 0x12c, or 300, plus one gives 301. The ordering rules traced
   * in the numbered and paired names below decide where each pcb_ value lies.
   */
  public static final int pcb_ab_picker_camera=0x7f08015c;
  public static final int pcb_ab_picker_camera2=0x7f08015d;
  public static final int pcb_ab_picker_video_2=0x7f08015e;
  public static final int pcb_ad_bc=0x7f08015f;
  public static final int pcb_addlongpic=0x7f080160;
  /**
   * Each adjust colour word has a base entry and a ...change entry directly after it, sorted by
   * the colour word. Blue takes 0x161 and 0x162, green 0x163 and 0x164, and red 0x165 and 0x166.
   */
  public static final int pcb_adjust_blue=0x7f080161;
  public static final int pcb_adjust_bluechange=0x7f080162;
  public static final int pcb_adjust_green=0x7f080163;
  public static final int pcb_adjust_greenchange=0x7f080164;
  public static final int pcb_adjust_red=0x7f080165;
  public static final int pcb_adjust_redchange=0x7f080166;
  public static final int pcb_adjust_seek_progress=0x7f080167;
  public static final int pcb_adlock=0x7f080168;
  public static final int pcb_app_bottombar_back=0x7f080169;
  public static final int pcb_app_bottombar_back_press=0x7f08016a;
  public static final int pcb_app_bottombar_blur4=0x7f08016b;
  public static final int pcb_app_bottombar_none=0x7f08016c;
  public static final int pcb_apply_bg=0x7f08016d;
  public static final int pcb_back_home_img=0x7f08016e;
  public static final int pcb_back_new_version=0x7f08016f;
  public static final int pcb_back_new_version_press=0x7f080170;
  public static final int pcb_background_tab=0x7f080171;
  public static final int pcb_basic_selector_color=0x7f080172;
  public static final int pcb_bg_add=0x7f080173;
  public static final int pcb_bg_blur=0x7f080174;
  public static final int pcb_bg_color=0x7f080175;
  public static final int pcb_bg_none=0x7f080176;
  public static final int pcb_blur_add=0x7f080177;
  public static final int pcb_blur_add_sel=0x7f080178;
  public static final int pcb_bottombar_checked=0x7f080179;
  public static final int pcb_brush_back=0x7f08017a;
  public static final int pcb_brush_banner_access=0x7f08017b;
  public static final int pcb_brush_banner_animal=0x7f08017c;
  public static final int pcb_brush_banner_muscle1=0x7f08017d;
  public static final int pcb_brush_banner_tattoo=0x7f08017e;
  public static final int pcb_brush_go=0x7f08017f;
  public static final int pcb_btn_adjust_color=0x7f080180;
  public static final int pcb_btn_adjust_color_selected=0x7f080181;
  public static final int pcb_btn_back=0x7f080182;
  public static final int pcb_btn_back_new_version=0x7f080183;
  public static final int pcb_btn_brightness=0x7f080184;
  public static final int pcb_btn_brightness_pressed=0x7f080185;
  /**
   * Digits sort before the underscore, so pcb_btn_brush (0x186) is followed by brush2 through
   * brush4 with their _selected forms. pcb_btn_brush_selected comes only after them, at
   * 0x7f08018d, so the plain brush and its selected form are seven values apart, not one.
   */
  public static final int pcb_btn_brush=0x7f080186;
  public static final int pcb_btn_brush2=0x7f080187;
  public static final int pcb_btn_brush2_selected=0x7f080188;
  public static final int pcb_btn_brush3=0x7f080189;
  public static final int pcb_btn_brush3_selected=0x7f08018a;
  public static final int pcb_btn_brush4=0x7f08018b;
  public static final int pcb_btn_brush4_selected=0x7f08018c;
  public static final int pcb_btn_brush_selected=0x7f08018d;
  public static final int pcb_btn_close=0x7f08018e;
  public static final int pcb_btn_closepop=0x7f08018f;
  public static final int pcb_btn_contrast=0x7f080190;
  public static final int pcb_btn_contrast_pressed=0x7f080191;
  /**
   * Three names share a stem: pcb_btn_crop (0x192), pcb_btn_crop_sel (0x193) and
   * pcb_btn_crop_selected (0x194). _sel sorts first because it is a prefix of _selected, so both
   * suffix styles sit side by side with distinct values.
   */
  public static final int pcb_btn_crop=0x7f080192;
  public static final int pcb_btn_crop_sel=0x7f080193;
  public static final int pcb_btn_crop_selected=0x7f080194;
  public static final int pcb_btn_download=0x7f080195;
  public static final int pcb_btn_download_big=0x7f080196;
  public static final int pcb_btn_downloaded=0x7f080197;
  /**
   * Four pcb_btn_edit_ names (shang, xia, you, zuo) are each followed by a _sel form. This gives
   * pairs at 0x198/0x199, 0x19a/0x19b, 0x19c/0x19d and 0x19e/0x19f, in the alphabetical order of
   * those words.
   */
  public static final int pcb_btn_edit_shang=0x7f080198;
  public static final int pcb_btn_edit_shang_sel=0x7f080199;
  public static final int pcb_btn_edit_xia=0x7f08019a;
  public static final int pcb_btn_edit_xia_sel=0x7f08019b;
  public static final int pcb_btn_edit_you=0x7f08019c;
  public static final int pcb_btn_edit_you_sel=0x7f08019d;
  public static final int pcb_btn_edit_zuo=0x7f08019e;
  public static final int pcb_btn_edit_zuo_sel=0x7f08019f;
  public static final int pcb_btn_erase=0x7f0801a0;
  public static final int pcb_btn_erase_selected=0x7f0801a1;
  public static final int pcb_btn_flip=0x7f0801a2;
  public static final int pcb_btn_flip_sel=0x7f0801a3;
  public static final int pcb_btn_framecolor=0x7f0801a4;
  public static final int pcb_btn_framecolor_sel=0x7f0801a5;
  public static final int pcb_btn_highlights=0x7f0801a6;
  public static final int pcb_btn_highlights_pressed=0x7f0801a7;
  public static final int pcb_btn_label_label=0x7f0801a8;
  public static final int pcb_btn_label_love=0x7f0801a9;
  public static final int pcb_btn_label_new_year=0x7f0801aa;
  public static final int pcb_btn_mirror=0x7f0801ab;
  public static final int pcb_btn_mirror_sel=0x7f0801ac;
  public static final int pcb_btn_next=0x7f0801ad;
  public static final int pcb_btn_replace=0x7f0801ae;
  public static final int pcb_btn_replace_sel=0x7f0801af;
  public static final int pcb_btn_saturation=0x7f0801b0;
  public static final int pcb_btn_saturation_pressed=0x7f0801b1;
  public static final int pcb_btn_save=0x7f0801b2;
  public static final int pcb_btn_scale=0x7f0801b3;
  public static final int pcb_btn_scale_sel=0x7f0801b4;
  public static final int pcb_btn_shape_selected=0x7f0801b5;
  public static final int pcb_btn_sharpen=0x7f0801b6;
  public static final int pcb_btn_sharpen_pressed=0x7f0801b7;
  public static final int pcb_btn_show=0x7f0801b8;
  public static final int pcb_btn_square_back=0x7f0801b9;
  public static final int pcb_btn_takeup=0x7f0801ba;
  public static final int pcb_btn_unlock=0x7f0801bb;
  public static final int pcb_btn_vignette=0x7f0801bc;
  public static final int pcb_btn_vignette_pressed=0x7f0801bd;
  public static final int pcb_btn_warmth=0x7f0801be;
  public static final int pcb_btn_warmth_pressed=0x7f0801bf;
  public static final int pcb_btn_zoomout=0x7f0801c0;
  public static final int pcb_btn_zoomout_sel=0x7f0801c1;
  public static final int pcb_button_bg_switch_selecter=0x7f0801c2;
  public static final int pcb_button_save_right_green=0x7f0801c3;
  public static final int pcb_button_selector_basic_switch=0x7f0801c4;
  public static final int pcb_button_selector_ll_back=0x7f0801c5;
  public static final int pcb_button_selector_ll_ok=0x7f0801c6;
  public static final int pcb_choosecolorpoint=0x7f0801c7;
  public static final int pcb_close=0x7f0801c8;
  public static final int pcb_collagebanner=0x7f0801c9;
  public static final int pcb_copy_btn_bg_shape=0x7f0801ca;
  /**
   * The eight pcb_crop entries interleave with their _selected forms, because "pcb_crop1_selected"
   * and "pcb_crop2" first differ at the digit, where 1 sorts before 2. So pcb_cropN sits at 0x1cb
   * plus 2 times (N minus 1): pcb_crop5 is 0x1cb + 8 = 0x7f0801d3, and its selected form is one
   * higher.
   */
  public static final int pcb_crop1=0x7f0801cb;
  public static final int pcb_crop1_selected=0x7f0801cc;
  public static final int pcb_crop2=0x7f0801cd;
  public static final int pcb_crop2_selected=0x7f0801ce;
  public static final int pcb_crop3=0x7f0801cf;
  public static final int pcb_crop3_selected=0x7f0801d0;
  public static final int pcb_crop4=0x7f0801d1;
  public static final int pcb_crop4_selected=0x7f0801d2;
  public static final int pcb_crop5=0x7f0801d3;
  public static final int pcb_crop5_selected=0x7f0801d4;
  public static final int pcb_crop6=0x7f0801d5;
  public static final int pcb_crop6_selected=0x7f0801d6;
  public static final int pcb_crop7=0x7f0801d7;
  public static final int pcb_crop7_selected=0x7f0801d8;
  public static final int pcb_crop8=0x7f0801d9;
  public static final int pcb_crop8_selected=0x7f0801da;
  public static final int pcb_dialog_icon=0x7f0801db;
  public static final int pcb_diy_add=0x7f0801dc;
  public static final int pcb_diy_clipper=0x7f0801dd;
  /**
   * The pcb_diy_cut_ entries sort as text, so _10 (0x1e0) falls between _1 (0x1df) and _2 (0x1e1).
   * All eleven plain entries precede the eleven _selected ones because a digit sorts before "s":
   * pcb_diy_cut_9 is 0x7f0801e8 and pcb_diy_cut_selected_0 is 0x7f0801e9. A base and its selected
   * form are therefore eleven apart, as with 0x1de and 0x1e9.
   */
  public static final int pcb_diy_cut_0=0x7f0801de;
  public static final int pcb_diy_cut_1=0x7f0801df;
  public static final int pcb_diy_cut_10=0x7f0801e0;
  public static final int pcb_diy_cut_2=0x7f0801e1;
  public static final int pcb_diy_cut_3=0x7f0801e2;
  public static final int pcb_diy_cut_4=0x7f0801e3;
  public static final int pcb_diy_cut_5=0x7f0801e4;
  public static final int pcb_diy_cut_6=0x7f0801e5;
  public static final int pcb_diy_cut_7=0x7f0801e6;
  public static final int pcb_diy_cut_8=0x7f0801e7;
  public static final int pcb_diy_cut_9=0x7f0801e8;
  public static final int pcb_diy_cut_selected_0=0x7f0801e9;
  public static final int pcb_diy_cut_selected_1=0x7f0801ea;
  public static final int pcb_diy_cut_selected_10=0x7f0801eb;
  public static final int pcb_diy_cut_selected_2=0x7f0801ec;
  public static final int pcb_diy_cut_selected_3=0x7f0801ed;
  public static final int pcb_diy_cut_selected_4=0x7f0801ee;
  public static final int pcb_diy_cut_selected_5=0x7f0801ef;
  public static final int pcb_diy_cut_selected_6=0x7f0801f0;
  public static final int pcb_diy_cut_selected_7=0x7f0801f1;
  public static final int pcb_diy_cut_selected_8=0x7f0801f2;
  public static final int pcb_diy_cut_selected_9=0x7f0801f3;
  public static final int pcb_diy_pull=0x7f0801f4;
  public static final int pcb_diy_reset=0x7f0801f5;
  public static final int pcb_diy_round=0x7f0801f6;
  public static final int pcb_diy_template=0x7f0801f7;
  public static final int pcb_diy_template_selected=0x7f0801f8;
  public static final int pcb_download=0x7f0801f9;
  public static final int pcb_download_bg=0x7f0801fa;
  public static final int pcb_ds_btn_back=0x7f0801fb;
  public static final int pcb_ds_img_enter=0x7f0801fc;
  public static final int pcb_ds_img_selected_right=0x7f0801fd;
  public static final int pcb_edit_adjust=0x7f0801fe;
  public static final int pcb_edit_adjust_sel=0x7f0801ff;
  /**
   * pcb_edit_filter (0x200) is followed by pcb_edit_filter_seld (0x201). Its suffix is _seld, so a
   * lookup of this pair must use that exact name.
   */
  public static final int pcb_edit_filter=0x7f080200;
  public static final int pcb_edit_filter_seld=0x7f080201;
  public static final int pcb_edit_ok_btn=0x7f080202;
  public static final int pcb_facebook_img=0x7f080203;
  public static final int pcb_fipple_foreground=0x7f080204;
  public static final int pcb_frame_gala=0x7f080205;
  public static final int pcb_frame_other=0x7f080206;
  public static final int pcb_frames_ad=0x7f080207;
  public static final int pcb_gallery_next=0x7f080208;
  public static final int pcb_icon_collage_mask_shape=0x7f080209;
  public static final int pcb_img_add=0x7f08020a;
  public static final int pcb_img_add_sel=0x7f08020b;
  public static final int pcb_img_addfull=0x7f08020c;
  public static final int pcb_img_adjust=0x7f08020d;
  public static final int pcb_img_adjust_sel=0x7f08020e;
  public static final int pcb_img_award_icon=0x7f08020f;
  public static final int pcb_img_background=0x7f080210;
  public static final int pcb_img_background_sel=0x7f080211;
  public static final int pcb_img_brush=0x7f080212;
  public static final int pcb_img_brush_sel=0x7f080213;
  public static final int pcb_img_close=0x7f080214;
  public static final int pcb_img_diy_sticker_del=0x7f080215;
  public static final int pcb_img_enter=0x7f080216;
  public static final int pcb_img_feedback=0x7f080217;
  public static final int pcb_img_filter=0x7f080218;
  public static final int pcb_img_filter_sel=0x7f080219;
  public static final int pcb_img_font=0x7f08021a;
  public static final int pcb_img_font_done_button=0x7f08021b;
  public static final int pcb_img_font_down_button=0x7f08021c;
  public static final int pcb_img_font_sel=0x7f08021d;
  public static final int pcb_img_gradient_change=0x7f08021e;
  public static final int pcb_img_memda=0x7f08021f;
  public static final int pcb_img_open=0x7f080220;
  public static final int pcb_img_paintbrush_bg=0x7f080221;
  public static final int pcb_img_rate=0x7f080222;
  public static final int pcb_img_return_gallery=0x7f080223;
  public static final int pcb_img_return_gallery_pressed=0x7f080224;
  public static final int pcb_img_rotate=0x7f080225;
  public static final int pcb_img_rotate_sel=0x7f080226;
  public static final int pcb_img_search=0x7f080227;
  public static final int pcb_img_setting_facebook=0x7f080228;
  public static final int pcb_img_setting_privatep=0x7f080229;
  public static final int pcb_img_setting_share=0x7f08022a;
  /**
   * Three forms of the shadow entry sit in a row: base, _sel and _selected at 0x22b, 0x22c and
   * 0x22d. This follows the same rule as the crop button, where a prefix sorts before its
   * extension.
   */
  public static final int pcb_img_shadow=0x7f08022b;
  public static final int pcb_img_shadow_sel=0x7f08022c;
  public static final int pcb_img_shadow_selected=0x7f08022d;
  public static final int pcb_img_square_alpha=0x7f08022e;
  public static final int pcb_img_sticker=0x7f08022f;
  public static final int pcb_img_sticker_banner_placeholder=0x7f080230;
  public static final int pcb_img_sticker_group_placeholder=0x7f080231;
  public static final int pcb_img_sticker_sel=0x7f080232;
  public static final int pcb_img_template=0x7f080233;
  public static final int pcb_img_template_sel=0x7f080234;
  public static final int pcb_img_zoomin=0x7f080235;
  public static final int pcb_img_zoomin_sel=0x7f080236;
  public static final int pcb_imgnew=0x7f080237;
  public static final int pcb_ins_img=0x7f080238;
  public static final int pcb_item_blur_sel=0x7f080239;
  public static final int pcb_item_shape_selected=0x7f08023a;
  /**
   * Four numbered load entries take 0x23b to 0x23e in digit order, and pcb_load_animi follows at
   * 0x23f since digits sort before letters.
   */
  public static final int pcb_load_1=0x7f08023b;
  public static final int pcb_load_2=0x7f08023c;
  public static final int pcb_load_3=0x7f08023d;
  public static final int pcb_load_4=0x7f08023e;
  public static final int pcb_load_animi=0x7f08023f;
  public static final int pcb_longpic_framer=0x7f080240;
  public static final int pcb_longpic_framer_n=0x7f080241;
  public static final int pcb_longpic_top1=0x7f080242;
  public static final int pcb_longpic_top2=0x7f080243;
  public static final int pcb_material_progress_h=0x7f080244;
  public static final int pcb_material_share=0x7f080245;
  public static final int pcb_message_img=0x7f080246;
  public static final int pcb_noframercolor=0x7f080247;
  public static final int pcb_noratio=0x7f080248;
  public static final int pcb_noratio_selected=0x7f080249;
  public static final int pcb_other_img=0x7f08024a;
  public static final int pcb_progress_green=0x7f08024b;
  /**
   * The seven pcb_ratio_ entries follow the pcb_crop layout of base and _selected pairs, so
   * pcb_ratio_N is 0x24c plus 2 times (N minus 1). pcb_ratio_4 works out to 0x24c + 6 =
   * 0x7f080252, and pcb_ratio_4_selected to 0x7f080253.
   */
  public static final int pcb_ratio_1=0x7f08024c;
  public static final int pcb_ratio_1_selected=0x7f08024d;
  public static final int pcb_ratio_2=0x7f08024e;
  public static final int pcb_ratio_2_selected=0x7f08024f;
  public static final int pcb_ratio_3=0x7f080250;
  public static final int pcb_ratio_3_selected=0x7f080251;
  public static final int pcb_ratio_4=0x7f080252;
  public static final int pcb_ratio_4_selected=0x7f080253;
  public static final int pcb_ratio_5=0x7f080254;
  public static final int pcb_ratio_5_selected=0x7f080255;
  public static final int pcb_ratio_6=0x7f080256;
  public static final int pcb_ratio_6_selected=0x7f080257;
  public static final int pcb_ratio_7=0x7f080258;
  public static final int pcb_ratio_7_selected=0x7f080259;
  public static final int pcb_res_tranparent=0x7f08025a;
  public static final int pcb_ripple_bg=0x7f08025b;
  public static final int pcb_rotate_left=0x7f08025c;
  public static final int pcb_rotate_right=0x7f08025d;
  public static final int pcb_save_ok=0x7f08025e;
  /**
   * pcb_seekbar1_thumb (0x25f) and its _pressed form precede pcb_seekbar_white_color (0x261)
   * because the digit 1 sorts before the underscore. pcb_seekbaroval comes last at 0x262, since
   * "o" sorts after both.
   */
  public static final int pcb_seekbar1_thumb=0x7f08025f;
  public static final int pcb_seekbar1_thumb_pressed=0x7f080260;
  public static final int pcb_seekbar_white_color=0x7f080261;
  public static final int pcb_seekbaroval=0x7f080262;
  public static final int pcb_select_bottom=0x7f080263;
  public static final int pcb_selector_radio=0x7f080264;
  public static final int pcb_shadow_alpha_seekbar=0x7f080265;
  public static final int pcb_shadow_alpha_seekbar_color=0x7f080266;
  public static final int pcb_shape_award_backgorund=0x7f080267;
  public static final int pcb_shape_back_radius=0x7f080268;
  public static final int pcb_shape_cornersquare=0x7f080269;
  public static final int pcb_shape_dot_white=0x7f08026a;
  public static final int pcb_shape_frame_btn=0x7f08026b;
  public static final int pcb_shape_gallery_default=0x7f08026c;
  public static final int pcb_shape_oval_green=0x7f08026d;
  public static final int pcb_shape_oval_red=0x7f08026e;
  public static final int pcb_shape_rate_corner=0x7f08026f;
  public static final int pcb_shape_size_bg=0x7f080270;
  public static final int pcb_share_save_btn=0x7f080271;
  public static final int pcb_share_save_img=0x7f080272;
  public static final int pcb_size=0x7f080273;
  public static final int pcb_size_selected=0x7f080274;
  public static final int pcb_sort=0x7f080275;
  public static final int pcb_square_editor_blur=0x7f080276;
  public static final int pcb_square_select_photo=0x7f080277;
  public static final int pcb_ss_back=0x7f080278;
  public static final int pcb_ss_share=0x7f080279;
  public static final int pcb_start_bg=0x7f08027a;
  public static final int pcb_sticker_copy=0x7f08027b;
  public static final int pcb_sticker_del=0x7f08027c;
  public static final int pcb_sticker_editor=0x7f08027d;
  public static final int pcb_sticker_mirror=0x7f08027e;
  public static final int pcb_sticker_store=0x7f08027f;
  public static final int pcb_sticker_tab_background=0x7f080280;
  public static final int pcb_sticker_zoom=0x7f080281;
  public static final int pcb_stickertouch=0x7f080282;
  public static final int pcb_tag_left=0x7f080283;
  public static final int pcb_text_tool_bar_shape=0x7f080284;
  public static final int pcb_toast_nopic=0x7f080285;
  public static final int pcb_ui_bar_close=0x7f080286;
  public static final int pcb_video_grid=0x7f080287;
  public static final int pcb_what_img=0x7f080288;
  /**
   * pip_liblist_item_icon_default (0x289) sits between the last pcb_ entry and the selector_
   * block, since "pi" sorts after "pc" and before "s".
   */
  public static final int pip_liblist_item_icon_default=0x7f080289;
  /**
   * The sixteen selector_ constants run from 0x7f08028a to 0x7f080299. The three selector_img_
   * names come before the thirteen selector_pcb_ names since "i" sorts before "p".
   */
  public static final int selector_img_adjust=0x7f08028a;
  public static final int selector_img_layout=0x7f08028b;
  public static final int selector_img_scale=0x7f08028c;
  public static final int selector_pcb_blur_add=0x7f08028d;
  public static final int selector_pcb_btn_crop=0x7f08028e;
  public static final int selector_pcb_btn_editbot=0x7f08028f;
  public static final int selector_pcb_btn_editleft=0x7f080290;
  public static final int selector_pcb_btn_editright=0x7f080291;
  public static final int selector_pcb_btn_edittop=0x7f080292;
  public static final int selector_pcb_btn_flip=0x7f080293;
  public static final int selector_pcb_btn_mirror=0x7f080294;
  public static final int selector_pcb_btn_replace=0x7f080295;
  public static final int selector_pcb_btn_rotate=0x7f080296;
  public static final int selector_pcb_btn_show=0x7f080297;
  public static final int selector_pcb_btn_zoomin=0x7f080298;
  public static final int selector_pcb_btn_zoomout=0x7f080299;
  /**
   * shape (0x29a), shape2 (0x29b) and shape_bg (0x29c) show the ordering rules at once: the bare
   * name first, then the digit form, then the underscore forms. The underscore forms continue
   * through shape_white at 0x7f0802a3.
   */
  public static final int shape=0x7f08029a;
  public static final int shape2=0x7f08029b;
  public static final int shape_bg=0x7f08029c;
  public static final int shape_big_bg=0x7f08029d;
  public static final int shape_black_tip_bg=0x7f08029e;
  public static final int shape_count_down_bg=0x7f08029f;
  public static final int shape_small_bg=0x7f0802a0;
  public static final int shape_tip_bg=0x7f0802a1;
  public static final int shape_tp_bg=0x7f0802a2;
  public static final int shape_white=0x7f0802a3;
  public static final int start_logo=0x7f0802a4;
  public static final int test_custom_background=0x7f0802a5;
  /**
   * tooltip_frame_light at 0x7f0802a7 is the highest value. It is 0x2a1, or 673, above the first
   * constant, which matches 674 fields that each step by one.
   */
  public static final int tooltip_frame_dark=0x7f0802a6;
  public static final int tooltip_frame_light=0x7f0802a7;
  /**
   * Private, so no code outside this class can create an instance. Every member is static, so an
   * instance would carry nothing anyway.
   */
  private R$drawable() {}
}
