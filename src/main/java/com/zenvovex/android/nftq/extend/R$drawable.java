/*
 * Holds 582 int constants, one for each drawable name, and nothing else: no method reads or writes
 * them, so the class serves only as a table that other code reads by field name. Each field is
 * static final with a constant initializer, so no state changes at run time. In this listing,
 * values rise by exactly one from 0x7f070006 to 0x7f07024b, and names run in ascending character
 * order. A private constructor keeps the table from being instantiated.
 */
package com.zenvovex.android.nftq.extend;

/**
 * Being final, the type can't be subclassed, and its private constructor stops outside code from
 * creating it, so callers use only its static fields, as in R$drawable.add. The '$' is a legal
 * Java identifier character, so this is a plain top-level class name and needs no escaping where
 * it is referenced.
 */
public final class R$drawable {
  /**
   * This is the lowest value in the table. Each following field is exactly one more than the field
   * before it, so a field's value equals 0x7f070006 plus its zero-based position. For example,
   * abc_btn_borderless_material is third in the list and gets 0x7f070006 + 2 = 0x7f070008. In
   * decimal, this first value is 2131165190, which is the form it takes when an int is printed.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
  
  public static final int abc_action_bar_item_background_material = 0x7f070007;
  
  public static final int abc_btn_borderless_material = 0x7f070008;
  
  /**
   * abc_btn_check_material sorts before abc_btn_check_material_anim because a name that is a
   * prefix of another name comes first. The shorter name therefore holds the smaller number:
   * 0x7f070009 against 0x7f07000a.
   */
  public static final int abc_btn_check_material = 0x7f070009;
  
  public static final int abc_btn_check_material_anim = 0x7f07000a;
  
  /**
   * Digits inside names compare as characters, not as numbers. So _000 sorts before _015 because
   * '0' precedes '1', and the two fields take 0x7f07000b and 0x7f07000c in that order.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
  
  public static final int abc_btn_colored_material = 0x7f07000d;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f07000e;
  
  public static final int abc_btn_radio_material = 0x7f07000f;
  
  public static final int abc_btn_radio_material_anim = 0x7f070010;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
  
  /**
   * Every value here keeps the same upper half, 0x7f07, so only the low 16 bits tell entries
   * apart. For abc_btn_switch_to_on_mtrl_00001 the low half is 0x0013, or 19, and the next field's
   * low half is 20.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;
  
  public static final int abc_cab_background_internal_bg = 0x7f070015;
  
  public static final int abc_cab_background_top_material = 0x7f070016;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;
  
  public static final int abc_control_background_material = 0x7f070018;
  
  public static final int abc_dialog_material_background = 0x7f070019;
  
  public static final int abc_edit_text_material = 0x7f07001a;
  
  /**
   * Each field is a constant variable of a primitive type, so Java copies its value into any class
   * that reads it. A class built against one value keeps that value after this table changes,
   * until that class is rebuilt too.
   */
  public static final int abc_ic_ab_back_material = 0x7f07001b;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
  
  public static final int abc_ic_clear_material = 0x7f07001d;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
  
  public static final int abc_ic_go_search_api_material = 0x7f07001f;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
  
  public static final int abc_ic_menu_overflow_material = 0x7f070022;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;
  
  public static final int abc_ic_search_api_material = 0x7f070026;
  
  /**
   * The three star sizes, 16dp, 36dp and 48dp, sort by character. That matches numeric order only
   * because each size has two digits; a name ending in 100dp would sort before 16dp, since '0'
   * precedes '6' at the second digit.
   */
  public static final int abc_ic_star_black_16dp = 0x7f070027;
  
  public static final int abc_ic_star_black_36dp = 0x7f070028;
  
  public static final int abc_ic_star_black_48dp = 0x7f070029;
  
  public static final int abc_ic_star_half_black_16dp = 0x7f07002a;
  
  public static final int abc_ic_star_half_black_36dp = 0x7f07002b;
  
  public static final int abc_ic_star_half_black_48dp = 0x7f07002c;
  
  public static final int abc_ic_voice_search_api_material = 0x7f07002d;
  
  public static final int abc_item_background_holo_dark = 0x7f07002e;
  
  public static final int abc_item_background_holo_light = 0x7f07002f;
  
  public static final int abc_list_divider_material = 0x7f070030;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f070031;
  
  public static final int abc_list_focused_holo = 0x7f070032;
  
  public static final int abc_list_longpressed_holo = 0x7f070033;
  
  public static final int abc_list_pressed_holo_dark = 0x7f070034;
  
  public static final int abc_list_pressed_holo_light = 0x7f070035;
  
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070036;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f070037;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f070038;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f070039;
  
  public static final int abc_list_selector_holo_dark = 0x7f07003a;
  
  public static final int abc_list_selector_holo_light = 0x7f07003b;
  
  /**
   * These fields are compile-time constants, so they can serve as case labels in a switch
   * statement. No two fields here share a value, so a switch over any set of them can't hit a
   * duplicate-label error.
   */
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003c;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f07003d;
  
  public static final int abc_ratingbar_indicator_material = 0x7f07003e;
  
  public static final int abc_ratingbar_material = 0x7f07003f;
  
  public static final int abc_ratingbar_small_material = 0x7f070040;
  
  /**
   * abc_scrubber_control_off_mtrl_alpha comes before abc_scrubber_control_to_pressed_mtrl_000
   * because 'o' precedes 't'. So 0x7f070041 belongs to the off entry and 0x7f070042 to the one
   * that follows.
   */
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070041;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070042;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070043;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070044;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f070045;
  
  public static final int abc_seekbar_thumb_material = 0x7f070046;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f070047;
  
  public static final int abc_seekbar_track_material = 0x7f070048;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f070049;
  
  public static final int abc_spinner_textfield_background_material = 0x7f07004a;
  
  public static final int abc_switch_thumb_material = 0x7f07004b;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f07004c;
  
  public static final int abc_tab_indicator_material = 0x7f07004d;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004e;
  
  public static final int abc_text_cursor_material = 0x7f07004f;
  
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070050;
  
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f070051;
  
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070052;
  
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070053;
  
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070054;
  
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f070055;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f070056;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f070057;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070058;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070059;
  
  public static final int abc_textfield_search_material = 0x7f07005a;
  
  /**
   * This is the last of the abc_ run. Its value, 0x7f07005b, is followed by add at 0x7f07005c: 'b'
   * sorts before 'd', so the whole abc_ group ends before any name that starts with ad.
   */
  public static final int abc_vector_test = 0x7f07005b;
  
  /**
   * add has the low half 0x005c, or 92. It precedes addnl128 because add is a prefix of that name,
   * so a short name and a longer name built on it sit next to each other.
   */
  public static final int add = 0x7f07005c;
  
  public static final int addnl128 = 0x7f07005d;
  
  /**
   * A field name is the only handle callers have on its value. Renaming app_widget_bacground, or
   * any other field, breaks each reference to the old name at build time, while the value itself
   * stays the same.
   */
  public static final int app_widget_bacground = 0x7f07005e;
  
  public static final int avd_hide_password = 0x7f07005f;
  
  public static final int avd_show_password = 0x7f070060;
  
  public static final int back72 = 0x7f070061;
  
  public static final int background_circle = 0x7f070062;
  
  public static final int bailu = 0x7f070063;
  
  public static final int bailu2 = 0x7f070064;
  
  public static final int bannerword = 0x7f070065;
  
  public static final int bg_round_blue = 0x7f070066;
  
  public static final int bg_round_white = 0x7f070067;
  
  public static final int biaoquan = 0x7f070068;
  
  /**
   * bt_baoxue opens a block of names with the bt_ prefix, which runs through bt_zhongyu. Inside
   * the block, order again goes by character after the prefix: bt_baoyu (0x7f07006a) follows
   * bt_baoxue (0x7f070069) because 'x' precedes 'y'.
   */
  public static final int bt_baoxue = 0x7f070069;
  
  public static final int bt_baoyu = 0x7f07006a;
  
  /**
   * bt_baoyudaodabaoyu comes right after bt_baoyu because bt_baoyu is its prefix. The longer name
   * takes the next number, 0x7f07006b.
   */
  public static final int bt_baoyudaodabaoyu = 0x7f07006b;
  
  public static final int bt_dabaoyu = 0x7f07006c;
  
  public static final int bt_dabaoyudaotedabaoyu = 0x7f07006d;
  
  public static final int bt_dadaobaoxue = 0x7f07006e;
  
  public static final int bt_dadaobaoyu = 0x7f07006f;
  
  public static final int bt_daxue = 0x7f070070;
  
  public static final int bt_dayu = 0x7f070071;
  
  public static final int bt_dongyu = 0x7f070072;
  
  public static final int bt_duoyun = 0x7f070073;
  
  public static final int bt_fuchen = 0x7f070074;
  
  public static final int bt_leizhenyu = 0x7f070075;
  
  public static final int bt_leizhenyubanyoubingbao = 0x7f070076;
  
  public static final int bt_mai = 0x7f070077;
  
  /**
   * bt_null is an ordinary positive int like its neighbours, 0x7f070078. Its name gives it no
   * special handling anywhere in this class, and it is not a sentinel value.
   */
  public static final int bt_null = 0x7f070078;
  
  public static final int bt_qiangshachenbao = 0x7f070079;
  
  public static final int bt_qing = 0x7f07007a;
  
  public static final int bt_shachenbao = 0x7f07007b;
  
  public static final int bt_tedabaoyu = 0x7f07007c;
  
  public static final int bt_wu = 0x7f07007d;
  
  public static final int bt_xiaodaozhongxue = 0x7f07007e;
  
  public static final int bt_xiaodaozhongyu = 0x7f07007f;
  
  public static final int bt_xiaoxue = 0x7f070080;
  
  public static final int bt_xiaoyu = 0x7f070081;
  
  public static final int bt_yangsha = 0x7f070082;
  
  public static final int bt_yin = 0x7f070083;
  
  public static final int bt_yujiaxue = 0x7f070084;
  
  public static final int bt_zhenxue = 0x7f070085;
  
  public static final int bt_zhenyu = 0x7f070086;
  
  public static final int bt_zhongdaodaxue = 0x7f070087;
  
  public static final int bt_zhongdaodayu = 0x7f070088;
  
  public static final int bt_zhongxue = 0x7f070089;
  
  public static final int bt_zhongyu = 0x7f07008a;
  
  /**
   * btn_camera_selector follows bt_zhongyu even though both names start with bt. The underscore
   * (code 0x5F) sorts before the letter 'n' (code 0x6E), so every bt_ name comes before every name
   * that starts with btn.
   */
  public static final int btn_camera_selector = 0x7f07008b;
  
  public static final int btn_checkbox_checked_mtrl = 0x7f07008c;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f07008d;
  
  public static final int btn_checkbox_unchecked_mtrl = 0x7f07008e;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f07008f;
  
  public static final int btn_radio_off_mtrl = 0x7f070090;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f070091;
  
  public static final int btn_radio_on_mtrl = 0x7f070092;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f070093;
  
  public static final int btn_shuaxin_selector = 0x7f070094;
  
  public static final int buttonstyle = 0x7f070095;
  
  public static final int cancel_button = 0x7f070096;
  
  public static final int cancel_button_pressed = 0x7f070097;
  
  public static final int cancel_button_selected = 0x7f070098;
  
  public static final int checkbox_normal = 0x7f070099;
  
  public static final int checkbox_pressed = 0x7f07009a;
  
  /**
   * chunfen and chunfen2 sit side by side with the plain name first, because the shorter name is a
   * prefix of the longer. The same pairing repeats below, as with dahan and dahan2, and each pair
   * takes two consecutive values.
   */
  public static final int chunfen = 0x7f07009b;
  
  public static final int chunfen2 = 0x7f07009c;
  
  public static final int chushu = 0x7f07009d;
  
  public static final int chushu2 = 0x7f07009e;
  
  public static final int common_button = 0x7f07009f;
  
  public static final int dahan = 0x7f0700a0;
  
  public static final int dahan2 = 0x7f0700a1;
  
  public static final int dashu = 0x7f0700a2;
  
  public static final int dashu2 = 0x7f0700a3;
  
  public static final int daxue = 0x7f0700a4;
  
  public static final int daxue2 = 0x7f0700a5;
  
  public static final int dayu = 0x7f0700a6;
  
  public static final int del = 0x7f0700a7;
  
  public static final int deltext = 0x7f0700a8;
  
  /**
   * The decimal form helps when matching a number seen in a log to a field. demo_splash_logo is
   * 0x7f0700a9, which is 2131165184 + 169 = 2131165353.
   */
  public static final int demo_splash_logo = 0x7f0700a9;
  
  public static final int design_bottom_navigation_item_background = 0x7f0700aa;
  
  public static final int design_fab_background = 0x7f0700ab;
  
  public static final int design_ic_visibility = 0x7f0700ac;
  
  public static final int design_ic_visibility_off = 0x7f0700ad;
  
  public static final int design_password_eye = 0x7f0700ae;
  
  public static final int design_snackbar_background = 0x7f0700af;
  
  public static final int dialog_my_button = 0x7f0700b0;
  
  public static final int dialog_my_button_pressed = 0x7f0700b1;
  
  public static final int dialog_my_button_selected = 0x7f0700b2;
  
  public static final int dialog_styles = 0x7f0700b3;
  
  public static final int dingwei = 0x7f0700b4;
  
  public static final int dongzhi = 0x7f0700b5;
  
  public static final int dongzhi2 = 0x7f0700b6;
  
  public static final int fade_in = 0x7f0700b7;
  
  public static final int fade_out = 0x7f0700b8;
  
  public static final int find = 0x7f0700b9;
  
  public static final int find_hei = 0x7f0700ba;
  
  /**
   * gdt_ic_back begins a run of names with the gdt_ prefix. Within it, gdt_ic_enter_fullscreen,
   * gdt_ic_exit_fullscreen and gdt_ic_express_back_to_port take 0x7f0700be, 0x7f0700bf and
   * 0x7f0700c0. The order follows from 'n' before 'x', then 'i' before 'p'.
   */
  public static final int gdt_ic_back = 0x7f0700bb;
  
  public static final int gdt_ic_browse = 0x7f0700bc;
  
  public static final int gdt_ic_download = 0x7f0700bd;
  
  public static final int gdt_ic_enter_fullscreen = 0x7f0700be;
  
  public static final int gdt_ic_exit_fullscreen = 0x7f0700bf;
  
  public static final int gdt_ic_express_back_to_port = 0x7f0700c0;
  
  public static final int gdt_ic_express_close = 0x7f0700c1;
  
  public static final int gdt_ic_express_enter_fullscreen = 0x7f0700c2;
  
  public static final int gdt_ic_express_pause = 0x7f0700c3;
  
  public static final int gdt_ic_express_play = 0x7f0700c4;
  
  public static final int gdt_ic_express_volume_off = 0x7f0700c5;
  
  public static final int gdt_ic_express_volume_on = 0x7f0700c6;
  
  public static final int gdt_ic_pause = 0x7f0700c7;
  
  public static final int gdt_ic_play = 0x7f0700c8;
  
  public static final int gdt_ic_progress_thumb_normal = 0x7f0700c9;
  
  public static final int gdt_ic_replay = 0x7f0700ca;
  
  public static final int gdt_ic_seekbar_background = 0x7f0700cb;
  
  public static final int gdt_ic_seekbar_progress = 0x7f0700cc;
  
  public static final int gdt_ic_volume_off = 0x7f0700cd;
  
  public static final int gdt_ic_volume_on = 0x7f0700ce;
  
  public static final int gdt_splash_logo = 0x7f0700cf;
  
  /**
   * gdt_union precedes gdticon because the underscore after gdt sorts before the letter 'i'. As a
   * result, every gdt_ name lands ahead of gdticon.
   */
  public static final int gdt_union = 0x7f0700d0;
  
  public static final int gdticon = 0x7f0700d1;
  
  public static final int guyu = 0x7f0700d2;
  
  public static final int guyu2 = 0x7f0700d3;
  
  public static final int hanlu = 0x7f0700d4;
  
  public static final int hanlu2 = 0x7f0700d5;
  
  public static final int huastop = 0x7f0700d6;
  
  /**
   * The ic_ names follow huastop because 'h' precedes 'i'. Within them the dp suffix is only text:
   * ic_calendar_black_24dp comes before ic_clear_black_24dp because 'a' sorts before 'l' at their
   * third character.
   */
  public static final int ic_calendar_black_24dp = 0x7f0700d7;
  
  public static final int ic_clear_black_24dp = 0x7f0700d8;
  
  public static final int ic_edit_black_24dp = 0x7f0700d9;
  
  public static final int ic_keyboard_arrow_left_black_24dp = 0x7f0700da;
  
  public static final int ic_keyboard_arrow_right_black_24dp = 0x7f0700db;
  
  public static final int ic_launcher_background = 0x7f0700dc;
  
  public static final int ic_menu_arrow_down_black_24dp = 0x7f0700dd;
  
  public static final int ic_menu_arrow_up_black_24dp = 0x7f0700de;
  
  public static final int ic_mtrl_checked_circle = 0x7f0700df;
  
  public static final int ic_mtrl_chip_checked_black = 0x7f0700e0;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f0700e1;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f0700e2;
  
  public static final int image = 0x7f0700e3;
  
  public static final int item_background_holo_dark = 0x7f0700e4;
  
  public static final int item_background_holo_light = 0x7f0700e5;
  
  /**
   * jieqi precedes jieqishui because it is that name's prefix. jingzhe follows both because its
   * second letter, 'i', matches theirs, and then 'n' sorts after 'e'.
   */
  public static final int jieqi = 0x7f0700e6;
  
  public static final int jieqishui = 0x7f0700e7;
  
  public static final int jingzhe = 0x7f0700e8;
  
  public static final int jingzhe2 = 0x7f0700e9;
  
  public static final int laba1 = 0x7f0700ea;
  
  public static final int laba2 = 0x7f0700eb;
  
  public static final int lanyun = 0x7f0700ec;
  
  public static final int lichun = 0x7f0700ed;
  
  public static final int lichun2 = 0x7f0700ee;
  
  public static final int lidong = 0x7f0700ef;
  
  public static final int lidong2 = 0x7f0700f0;
  
  public static final int link_text_click = 0x7f0700f1;
  
  public static final int liqiu = 0x7f0700f2;
  
  public static final int liqiu2 = 0x7f0700f3;
  
  public static final int list_focused_holo = 0x7f0700f4;
  
  public static final int list_longpressed_holo = 0x7f0700f5;
  
  public static final int list_pressed_holo_dark = 0x7f0700f6;
  
  public static final int list_pressed_holo_light = 0x7f0700f7;
  
  public static final int list_selector_background_transition_holo_dark = 0x7f0700f8;
  
  public static final int list_selector_background_transition_holo_light = 0x7f0700f9;
  
  public static final int list_selector_disabled_holo_dark = 0x7f0700fa;
  
  public static final int list_selector_disabled_holo_light = 0x7f0700fb;
  
  /**
   * live_loading_anim and live_loading_background differ only in their last word, and 'a' before
   * 'b' gives the anim entry 0x7f0700fc and the background entry 0x7f0700fd.
   */
  public static final int live_loading_anim = 0x7f0700fc;
  
  public static final int live_loading_background = 0x7f0700fd;
  
  public static final int lixia = 0x7f0700fe;
  
  public static final int lixia2 = 0x7f0700ff;
  
  public static final int luyin = 0x7f070100;
  
  public static final int mangzhong = 0x7f070101;
  
  public static final int mangzhong2 = 0x7f070102;
  
  /**
   * The suffix digit and the value do not line up as an index. mic_2 is the first of the four mic_
   * fields, at 0x7f070103, and mic_5 is the last, at 0x7f070106.
   */
  public static final int mic_2 = 0x7f070103;
  
  public static final int mic_3 = 0x7f070104;
  
  public static final int mic_4 = 0x7f070105;
  
  public static final int mic_5 = 0x7f070106;
  
  public static final int mtrl_dialog_background = 0x7f070107;
  
  public static final int mtrl_dropdown_arrow = 0x7f070108;
  
  public static final int mtrl_ic_arrow_drop_down = 0x7f070109;
  
  public static final int mtrl_ic_arrow_drop_up = 0x7f07010a;
  
  public static final int mtrl_ic_cancel = 0x7f07010b;
  
  public static final int mtrl_ic_error = 0x7f07010c;
  
  public static final int mtrl_popupmenu_background = 0x7f07010d;
  
  public static final int mtrl_popupmenu_background_dark = 0x7f07010e;
  
  public static final int mtrl_tabs_default_indicator = 0x7f07010f;
  
  public static final int music = 0x7f070110;
  
  public static final int music_button = 0x7f070111;
  
  public static final int music_button_none = 0x7f070112;
  
  public static final int music_button_pressed = 0x7f070113;
  
  public static final int music_button_selected = 0x7f070114;
  
  public static final int my_checkbox = 0x7f070115;
  
  public static final int nao72 = 0x7f070116;
  
  public static final int navigation_empty_icon = 0x7f070117;
  
  public static final int notification_action_background = 0x7f070118;
  
  public static final int notification_bg = 0x7f070119;
  
  public static final int notification_bg_low = 0x7f07011a;
  
  public static final int notification_bg_low_normal = 0x7f07011b;
  
  public static final int notification_bg_low_pressed = 0x7f07011c;
  
  public static final int notification_bg_normal = 0x7f07011d;
  
  public static final int notification_bg_normal_pressed = 0x7f07011e;
  
  public static final int notification_icon_background = 0x7f07011f;
  
  public static final int notification_template_icon_bg = 0x7f070120;
  
  public static final int notification_template_icon_low_bg = 0x7f070121;
  
  public static final int notification_tile_bg = 0x7f070122;
  
  public static final int notify_panel_notification_icon_bg = 0x7f070123;
  
  /**
   * np_numberpicker_selection_divider lands between notify_panel_notification_icon_bg and
   * num_button. 'o' precedes 'p' at the second letter, and 'p' precedes 'u'.
   */
  public static final int np_numberpicker_selection_divider = 0x7f070124;
  
  public static final int num_button = 0x7f070125;
  
  public static final int num_button_pressed = 0x7f070126;
  
  public static final int num_button_selected = 0x7f070127;
  
  public static final int ok_button = 0x7f070128;
  
  public static final int ok_button_pressed = 0x7f070129;
  
  public static final int ok_button_selected = 0x7f07012a;
  
  public static final int oppo_native_512_512_bg_img = 0x7f07012b;
  
  public static final int oppo_native_click_bn_normal_bg_img = 0x7f07012c;
  
  public static final int oppo_native_click_bn_pressed_bg_img = 0x7f07012d;
  
  public static final int oppo_native_click_bn_selector = 0x7f07012e;
  
  public static final int oppo_native_close_bn_bg_img = 0x7f07012f;
  
  public static final int oppo_native_logo_img = 0x7f070130;
  
  public static final int oppo_native_one_bg_img = 0x7f070131;
  
  public static final int oppo_reward_video_play_bn_img = 0x7f070132;
  
  public static final int po_seekbar = 0x7f070133;
  
  public static final int prgress_round = 0x7f070134;
  
  /**
   * progress_1 through progress_8 take 0x7f070135 through 0x7f07013c, so here progress_N equals
   * 0x7f070134 + N; for progress_5 that gives 0x7f070139. Code that builds such a value by
   * arithmetic depends on the eight names staying consecutive.
   */
  public static final int progress_1 = 0x7f070135;
  
  public static final int progress_2 = 0x7f070136;
  
  public static final int progress_3 = 0x7f070137;
  
  public static final int progress_4 = 0x7f070138;
  
  public static final int progress_5 = 0x7f070139;
  
  public static final int progress_6 = 0x7f07013a;
  
  public static final int progress_7 = 0x7f07013b;
  
  public static final int progress_8 = 0x7f07013c;
  
  public static final int qingming = 0x7f07013d;
  
  public static final int qingming2 = 0x7f07013e;
  
  public static final int qiufen = 0x7f07013f;
  
  public static final int qiufen2 = 0x7f070140;
  
  public static final int red_text_click = 0x7f070141;
  
  public static final int refresh = 0x7f070142;
  
  public static final int refresh_bai = 0x7f070143;
  
  public static final int refresh_hui = 0x7f070144;
  
  public static final int round_background = 0x7f070145;
  
  public static final int seekbar_thumb = 0x7f070146;
  
  public static final int seekbar_thumb_normal = 0x7f070147;
  
  public static final int seekbar_thumb_pressed = 0x7f070148;
  
  /**
   * set1282 sorts before set72 because the comparison goes by character, and '1' precedes '7'. The
   * numbers the digits spell play no part.
   */
  public static final int set1282 = 0x7f070149;
  
  public static final int set72 = 0x7f07014a;
  
  public static final int shape_corner = 0x7f07014b;
  
  public static final int shape_corner_pop = 0x7f07014c;
  
  public static final int shuangjiang = 0x7f07014d;
  
  public static final int shuangjiang2 = 0x7f07014e;
  
  public static final int shuaxin_rotate = 0x7f07014f;
  
  public static final int splash_holder = 0x7f070150;
  
  public static final int stopalarm = 0x7f070151;
  
  /**
   * The tab_ names, from tab_button_center_none to tab_select_button_right2, form one long
   * consecutive span. A name ending in 2 comes before the same name ending in _zhuo, because the
   * digit '2' has a lower character code than the underscore.
   */
  public static final int tab_button_center_none = 0x7f070152;
  
  public static final int tab_button_pressed_center = 0x7f070153;
  
  public static final int tab_button_pressed_center2 = 0x7f070154;
  
  /**
   * For that reason, tab_button_pressed_center_zhuo follows tab_button_pressed_center2: '2' is
   * 0x32 and '_' is 0x5F. So center, center2 and center_zhuo take 0x7f070153, 0x7f070154 and
   * 0x7f070155.
   */
  public static final int tab_button_pressed_center_zhuo = 0x7f070155;
  
  public static final int tab_button_pressed_left = 0x7f070156;
  
  public static final int tab_button_pressed_left2 = 0x7f070157;
  
  public static final int tab_button_pressed_right = 0x7f070158;
  
  public static final int tab_button_pressed_right2 = 0x7f070159;
  
  public static final int tab_button_selected_center = 0x7f07015a;
  
  public static final int tab_button_selected_center2 = 0x7f07015b;
  
  public static final int tab_button_selected_center_zhuo = 0x7f07015c;
  
  public static final int tab_button_selected_left = 0x7f07015d;
  
  public static final int tab_button_selected_left2 = 0x7f07015e;
  
  public static final int tab_button_selected_right = 0x7f07015f;
  
  public static final int tab_button_selected_right2 = 0x7f070160;
  
  /**
   * tab_pressed_button_center comes after every tab_button_ name because 'p' in pressed sorts
   * after 'b' in button. The first differing word decides placement before any later part of the
   * name.
   */
  public static final int tab_pressed_button_center = 0x7f070161;
  
  public static final int tab_pressed_button_center2 = 0x7f070162;
  
  public static final int tab_pressed_button_center_zhuo = 0x7f070163;
  
  public static final int tab_pressed_button_left = 0x7f070164;
  
  public static final int tab_pressed_button_left2 = 0x7f070165;
  
  public static final int tab_pressed_button_right = 0x7f070166;
  
  public static final int tab_pressed_button_right2 = 0x7f070167;
  
  public static final int tab_select_button_center = 0x7f070168;
  
  public static final int tab_select_button_center2 = 0x7f070169;
  
  public static final int tab_select_button_center_zhuo = 0x7f07016a;
  
  public static final int tab_select_button_left = 0x7f07016b;
  
  public static final int tab_select_button_left2 = 0x7f07016c;
  
  public static final int tab_select_button_right = 0x7f07016d;
  
  public static final int tab_select_button_right2 = 0x7f07016e;
  
  public static final int taifeng = 0x7f07016f;
  
  public static final int taifeng2 = 0x7f070170;
  
  public static final int test_custom_background = 0x7f070171;
  
  public static final int toggle_btn = 0x7f070172;
  
  public static final int toggle_btn_checked = 0x7f070173;
  
  public static final int toggle_btn_unchecked = 0x7f070174;
  
  public static final int tooltip_frame_dark = 0x7f070175;
  
  public static final int tooltip_frame_light = 0x7f070176;
  
  /**
   * tt_ad_download_progress_bar_horizontal begins the tt_ run, which reaches
   * tt_wriggle_union_white. Names such as ttdownloader_bg_appinfo_btn land after the whole run,
   * because the underscore sorts ahead of lowercase letters.
   */
  public static final int tt_ad_download_progress_bar_horizontal = 0x7f070177;
  
  public static final int tt_ad_logo = 0x7f070178;
  
  public static final int tt_ad_logo_backup = 0x7f070179;
  
  public static final int tt_ad_logo_new = 0x7f07017a;
  
  public static final int tt_ad_logo_small = 0x7f07017b;
  
  public static final int tt_ad_skip_btn_bg = 0x7f07017c;
  
  public static final int tt_adapter_baidu_logo = 0x7f07017d;
  
  public static final int tt_adapter_gdt_logo = 0x7f07017e;
  
  public static final int tt_adapter_ks_logo = 0x7f07017f;
  
  public static final int tt_app_detail_back_btn = 0x7f070180;
  
  public static final int tt_app_detail_black = 0x7f070181;
  
  public static final int tt_app_detail_info = 0x7f070182;
  
  public static final int tt_appdownloader_action_bg = 0x7f070183;
  
  public static final int tt_appdownloader_action_new_bg = 0x7f070184;
  
  public static final int tt_appdownloader_ad_detail_download_progress = 0x7f070185;
  
  public static final int tt_appdownloader_detail_download_success_bg = 0x7f070186;
  
  public static final int tt_appdownloader_download_progress_bar_horizontal = 0x7f070187;
  
  public static final int tt_appdownloader_download_progress_bar_horizontal_new = 0x7f070188;
  
  public static final int tt_appdownloader_download_progress_bar_horizontal_night = 0x7f070189;
  
  public static final int tt_arrow_down = 0x7f07018a;
  
  public static final int tt_arrow_left = 0x7f07018b;
  
  public static final int tt_arrow_right = 0x7f07018c;
  
  public static final int tt_arrow_up = 0x7f07018d;
  
  public static final int tt_back_video = 0x7f07018e;
  
  public static final int tt_blue_hand = 0x7f07018f;
  
  public static final int tt_browser_progress_style = 0x7f070190;
  
  public static final int tt_close_btn = 0x7f070191;
  
  public static final int tt_close_move_details_normal = 0x7f070192;
  
  public static final int tt_copy_privacy_url_btn = 0x7f070193;
  
  public static final int tt_coupon_bg = 0x7f070194;
  
  public static final int tt_dislike_icon = 0x7f070195;
  
  public static final int tt_dislike_icon2 = 0x7f070196;
  
  public static final int tt_dislike_icon_inter_night = 0x7f070197;
  
  public static final int tt_dislike_icon_night = 0x7f070198;
  
  public static final int tt_download_btn_bg = 0x7f070199;
  
  public static final int tt_download_dialog_btn_bg = 0x7f07019a;
  
  public static final int tt_ecomm_page_backup_img = 0x7f07019b;
  
  public static final int tt_ecomm_page_btn_bg = 0x7f07019c;
  
  public static final int tt_ecomm_page_line = 0x7f07019d;
  
  public static final int tt_enlarge_video = 0x7f07019e;
  
  public static final int tt_forward_video = 0x7f07019f;
  
  public static final int tt_ic_back_light = 0x7f0701a0;
  
  public static final int tt_ic_top_again_bg = 0x7f0701a1;
  
  public static final int tt_ic_top_arrow_right = 0x7f0701a2;
  
  public static final int tt_icon_live_video = 0x7f0701a3;
  
  public static final int tt_im_fs_handle = 0x7f0701a4;
  
  public static final int tt_im_fs_tip = 0x7f0701a5;
  
  public static final int tt_live_ad_loading_btn_status = 0x7f0701a6;
  
  public static final int tt_live_ad_status_icon = 0x7f0701a7;
  
  public static final int tt_live_avatar_bg = 0x7f0701a8;
  
  public static final int tt_live_feed_status_icon = 0x7f0701a9;
  
  public static final int tt_live_icon_red = 0x7f0701aa;
  
  public static final int tt_live_loading = 0x7f0701ab;
  
  public static final int tt_live_video_loading_progress = 0x7f0701ac;
  
  public static final int tt_lu_backup_img = 0x7f0701ad;
  
  public static final int tt_mute = 0x7f0701ae;
  
  public static final int tt_new_pause_video = 0x7f0701af;
  
  public static final int tt_new_play_video = 0x7f0701b0;
  
  /**
   * tt_normalscreen_loading comes after tt_new_play_video because 'o' sorts after 'e'. The second
   * letter of the word after tt_ settles the order of these two names.
   */
  public static final int tt_normalscreen_loading = 0x7f0701b1;
  
  public static final int tt_open_app_detail_download_btn_bg = 0x7f0701b2;
  
  public static final int tt_open_app_detail_list_item = 0x7f0701b3;
  
  public static final int tt_play_movebar_textpage = 0x7f0701b4;
  
  public static final int tt_playable_btn_bk = 0x7f0701b5;
  
  public static final int tt_playable_game_icon = 0x7f0701b6;
  
  public static final int tt_ratingbar_empty_star2 = 0x7f0701b7;
  
  public static final int tt_ratingbar_full_star2 = 0x7f0701b8;
  
  public static final int tt_refreshing_video_textpage = 0x7f0701b9;
  
  public static final int tt_refreshing_video_textpage_normal = 0x7f0701ba;
  
  public static final int tt_refreshing_video_textpage_pressed = 0x7f0701bb;
  
  public static final int tt_retain_gift = 0x7f0701bc;
  
  public static final int tt_reward_again_gift = 0x7f0701bd;
  
  public static final int tt_reward_auth_gold_icon = 0x7f0701be;
  
  public static final int tt_reward_box_time_bg = 0x7f0701bf;
  
  public static final int tt_reward_browse_multi_icon = 0x7f0701c0;
  
  public static final int tt_reward_chest_box = 0x7f0701c1;
  
  public static final int tt_reward_chest_btn_bg = 0x7f0701c2;
  
  public static final int tt_reward_chest_gift2 = 0x7f0701c3;
  
  public static final int tt_reward_chest_gift_open2 = 0x7f0701c4;
  
  public static final int tt_reward_chest_tip = 0x7f0701c5;
  
  public static final int tt_reward_coin = 0x7f0701c6;
  
  public static final int tt_reward_dislike_icon = 0x7f0701c7;
  
  public static final int tt_reward_full_feedback = 0x7f0701c8;
  
  public static final int tt_reward_full_mute = 0x7f0701c9;
  
  public static final int tt_reward_full_unmute = 0x7f0701ca;
  
  public static final int tt_right_arrow = 0x7f0701cb;
  
  public static final int tt_saas_close = 0x7f0701cc;
  
  public static final int tt_shadow_fullscreen_top = 0x7f0701cd;
  
  public static final int tt_shop_page_red_bag = 0x7f0701ce;
  
  public static final int tt_shop_page_return = 0x7f0701cf;
  
  public static final int tt_shrink_fullscreen = 0x7f0701d0;
  
  public static final int tt_shrink_video = 0x7f0701d1;
  
  /**
   * tt_skip_btn is 0x7f0701d2, with a low half of 466. Subtracting 6 from the low half gives a
   * field's zero-based position, here 460, which makes this field the 461st. That is a quick way
   * to check the one-step sequence anywhere in the table.
   */
  public static final int tt_skip_btn = 0x7f0701d2;
  
  public static final int tt_splash_ad_backup_bg = 0x7f0701d3;
  
  public static final int tt_splash_ad_backup_btn_bg = 0x7f0701d4;
  
  public static final int tt_splash_arrow = 0x7f0701d5;
  
  public static final int tt_splash_card_btn_bg = 0x7f0701d6;
  
  public static final int tt_splash_card_close = 0x7f0701d7;
  
  public static final int tt_splash_card_feedback_bg = 0x7f0701d8;
  
  public static final int tt_splash_card_shake = 0x7f0701d9;
  
  public static final int tt_splash_click_bar_go = 0x7f0701da;
  
  public static final int tt_splash_hand = 0x7f0701db;
  
  public static final int tt_splash_hand2 = 0x7f0701dc;
  
  public static final int tt_splash_hand3 = 0x7f0701dd;
  
  public static final int tt_splash_mute = 0x7f0701de;
  
  public static final int tt_splash_rock = 0x7f0701df;
  
  public static final int tt_splash_shake_hand = 0x7f0701e0;
  
  public static final int tt_splash_slide_right_bg = 0x7f0701e1;
  
  public static final int tt_splash_slide_right_circle = 0x7f0701e2;
  
  /**
   * tt_splash_slide_up_10 precedes tt_splash_slide_up_arrow because the digit '1' sorts before any
   * lowercase letter. Digits therefore come ahead of words at the same place in a name.
   */
  public static final int tt_splash_slide_up_10 = 0x7f0701e3;
  
  public static final int tt_splash_slide_up_arrow = 0x7f0701e4;
  
  public static final int tt_splash_slide_up_bg = 0x7f0701e5;
  
  public static final int tt_splash_slide_up_circle = 0x7f0701e6;
  
  public static final int tt_splash_slide_up_finger = 0x7f0701e7;
  
  public static final int tt_splash_twist = 0x7f0701e8;
  
  public static final int tt_splash_unlock_btn_bg = 0x7f0701e9;
  
  public static final int tt_splash_unlock_icon_empty = 0x7f0701ea;
  
  public static final int tt_splash_unlock_image_arrow = 0x7f0701eb;
  
  public static final int tt_splash_unlock_image_go = 0x7f0701ec;
  
  public static final int tt_splash_unmute = 0x7f0701ed;
  
  public static final int tt_star = 0x7f0701ee;
  
  public static final int tt_star_empty_bg = 0x7f0701ef;
  
  public static final int tt_star_full_bg = 0x7f0701f0;
  
  public static final int tt_star_thick = 0x7f0701f1;
  
  public static final int tt_stop_movebar_textpage = 0x7f0701f2;
  
  public static final int tt_suggestion_logo = 0x7f0701f3;
  
  public static final int tt_tooltip_people = 0x7f0701f4;
  
  public static final int tt_ugen_back = 0x7f0701f5;
  
  public static final int tt_ugen_close = 0x7f0701f6;
  
  public static final int tt_ugen_logo = 0x7f0701f7;
  
  public static final int tt_ugen_muted = 0x7f0701f8;
  
  public static final int tt_ugen_rating_star = 0x7f0701f9;
  
  public static final int tt_ugen_unmuted = 0x7f0701fa;
  
  public static final int tt_unmute = 0x7f0701fb;
  
  public static final int tt_user = 0x7f0701fc;
  
  public static final int tt_video_close_drawable = 0x7f0701fd;
  
  public static final int tt_video_loading_progress_bar = 0x7f0701fe;
  
  public static final int tt_white_hand = 0x7f0701ff;
  
  public static final int tt_white_righterbackicon_titlebar = 0x7f070200;
  
  public static final int tt_white_slide_up = 0x7f070201;
  
  public static final int tt_wriggle_union = 0x7f070202;
  
  public static final int tt_wriggle_union_white = 0x7f070203;
  
  /**
   * The ttdownloader_ names start after tt_wriggle_union_white and run to ttdownloader_icon_yes.
   * Their values, 0x7f070204 to 0x7f07020e, are eleven in a row.
   */
  public static final int ttdownloader_bg_appinfo_btn = 0x7f070204;
  
  public static final int ttdownloader_bg_appinfo_dialog = 0x7f070205;
  
  public static final int ttdownloader_bg_button_blue_corner = 0x7f070206;
  
  public static final int ttdownloader_bg_kllk_btn1 = 0x7f070207;
  
  public static final int ttdownloader_bg_kllk_btn2 = 0x7f070208;
  
  public static final int ttdownloader_bg_transparent = 0x7f070209;
  
  public static final int ttdownloader_bg_white_corner = 0x7f07020a;
  
  public static final int ttdownloader_dash_line = 0x7f07020b;
  
  public static final int ttdownloader_icon_back_arrow = 0x7f07020c;
  
  public static final int ttdownloader_icon_download = 0x7f07020d;
  
  public static final int ttdownloader_icon_yes = 0x7f07020e;
  
  /**
   * video follows ttdownloader_icon_yes because 'v' sorts after 't'. Single-word names like this
   * one fall among the prefixed groups by spelling alone.
   */
  public static final int video = 0x7f07020f;
  
  public static final int weather_background = 0x7f070210;
  
  public static final int weidenglu = 0x7f070211;
  
  public static final int white_text_click = 0x7f070212;
  
  public static final int xiaohan = 0x7f070213;
  
  public static final int xiaohan2 = 0x7f070214;
  
  public static final int xiaoman = 0x7f070215;
  
  public static final int xiaoman2 = 0x7f070216;
  
  public static final int xiaoshu = 0x7f070217;
  
  public static final int xiaoshu2 = 0x7f070218;
  
  public static final int xiaoxue = 0x7f070219;
  
  public static final int xiaoxue2 = 0x7f07021a;
  
  public static final int xiazhi = 0x7f07021b;
  
  public static final int xiazhi2 = 0x7f07021c;
  
  public static final int yidenglu = 0x7f07021d;
  
  public static final int yidonglianmeng = 0x7f07021e;
  
  public static final int youxiang = 0x7f07021f;
  
  public static final int yushui = 0x7f070220;
  
  public static final int yushui2 = 0x7f070221;
  
  /**
   * yw_baoxue opens a run that has the same suffixes as the bt_ run, in the same order, ending at
   * yw_zhongyu. Both runs hold 34 entries, so a bt_ field and the yw_ field with the same suffix
   * differ by 0x7f070222 - 0x7f070069 = 0x1b9, or 441.
   */
  public static final int yw_baoxue = 0x7f070222;
  
  public static final int yw_baoyu = 0x7f070223;
  
  public static final int yw_baoyudaodabaoyu = 0x7f070224;
  
  public static final int yw_dabaoyu = 0x7f070225;
  
  public static final int yw_dabaoyudaotedabaoyu = 0x7f070226;
  
  public static final int yw_dadaobaoxue = 0x7f070227;
  
  public static final int yw_dadaobaoyu = 0x7f070228;
  
  public static final int yw_daxue = 0x7f070229;
  
  public static final int yw_dayu = 0x7f07022a;
  
  public static final int yw_dongyu = 0x7f07022b;
  
  public static final int yw_duoyun = 0x7f07022c;
  
  public static final int yw_fuchen = 0x7f07022d;
  
  public static final int yw_leizhenyu = 0x7f07022e;
  
  public static final int yw_leizhenyubanyoubingbao = 0x7f07022f;
  
  public static final int yw_mai = 0x7f070230;
  
  /**
   * yw_null is bt_null plus 441: 0x7f070078 + 0x1b9 = 0x7f070231, which matches the value here.
   * This offset holds only while both runs keep the same members.
   */
  public static final int yw_null = 0x7f070231;
  
  public static final int yw_qiangshachenbao = 0x7f070232;
  
  public static final int yw_qing = 0x7f070233;
  
  public static final int yw_shachenbao = 0x7f070234;
  
  public static final int yw_tedabaoyu = 0x7f070235;
  
  public static final int yw_wu = 0x7f070236;
  
  public static final int yw_xiaodaozhongxue = 0x7f070237;
  
  public static final int yw_xiaodaozhongyu = 0x7f070238;
  
  public static final int yw_xiaoxue = 0x7f070239;
  
  public static final int yw_xiaoyu = 0x7f07023a;
  
  public static final int yw_yangsha = 0x7f07023b;
  
  public static final int yw_yin = 0x7f07023c;
  
  public static final int yw_yujiaxue = 0x7f07023d;
  
  public static final int yw_zhenxue = 0x7f07023e;
  
  public static final int yw_zhenyu = 0x7f07023f;
  
  public static final int yw_zhongdaodaxue = 0x7f070240;
  
  public static final int yw_zhongdaodayu = 0x7f070241;
  
  public static final int yw_zhongxue = 0x7f070242;
  
  public static final int yw_zhongyu = 0x7f070243;
  
  /**
   * zhibo follows yw_zhongyu because 'z' sorts after 'y'. It starts the last group of names, each
   * of which begins with z.
   */
  public static final int zhibo = 0x7f070244;
  
  public static final int zhuo_alarm_shape_corner = 0x7f070245;
  
  public static final int zhuo_tianqi_shape_corner = 0x7f070246;
  
  public static final int zhuoditu = 0x7f070247;
  
  public static final int zhuomian = 0x7f070248;
  
  public static final int zhuoplay = 0x7f070249;
  
  public static final int zhuoplay_pressed = 0x7f07024a;
  
  /**
   * This is the highest value in the table: 0x7f07024b, or 2131165771 in decimal. With 0x7f070006
   * as the lowest value and a step of one, the span holds 0x24b - 0x6 + 1 = 582 values, one for
   * each field.
   */
  public static final int zhuostop = 0x7f07024b;
  
  /**
   * The only constructor is private, so no code outside this class can create an instance. The
   * class keeps no per-instance state, and every field is read through the class name.
   */
  private R$drawable() {}
}
