/*
 * Holds the integer identifiers that the app's code uses to name its drawable resources, one
 * public static final int per resource, so callers pass a field such as R$drawable.add to the
 * platform's resource lookups instead of a file name. Every field is a compile-time constant, so
 * Java copies its value into each class that reads it, and a value changed here reaches other
 * classes only after they are recompiled. The values follow the platform's packed resource-ID
 * layout and rise in the same order as the names are listed, from the first field to the last. The
 * class keeps no state and cannot be instantiated or subclassed.
 */
package com.zenvovex.android.nftq;

/**
 * Declared final and given only a private constructor, so the class acts purely as a namespace:
 * nothing can extend it or create an instance, and every member is reached statically as
 * R$drawable.name.
 */
public final class R$drawable {
    /**
     * Each value packs three fields into 32 bits in the platform's resource-ID layout: the top
     * byte is the package, the next byte the resource type, and the low 16 bits the entry index.
     * Here 2131165190 is 0x7F070006, which is package 0x7F, type 0x07, entry 6. Every value in
     * this class lies between 0x7F070006 and 0x7F07024B, so all share type byte 0x07, and the
     * clear top bit keeps every ID a positive int.
     */
    public final static int abc_ab_share_pack_mtrl_alpha = 2131165190;
    /**
     * This entry is 0x7F070007, one above the field before it. Because each field is a constant
     * expression, any of them can also serve as a case label in a switch over a drawable ID, which
     * a plain static field could not.
     */
    public final static int abc_action_bar_item_background_material = 2131165191;
    public final static int abc_btn_borderless_material = 2131165192;
    public final static int abc_btn_check_material = 2131165193;
    public final static int abc_btn_check_material_anim = 2131165194;
    public final static int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public final static int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public final static int abc_btn_colored_material = 2131165197;
    public final static int abc_btn_default_mtrl_shape = 2131165198;
    public final static int abc_btn_radio_material = 2131165199;
    public final static int abc_btn_radio_material_anim = 2131165200;
    public final static int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public final static int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    public final static int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
    public final static int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
    public final static int abc_cab_background_internal_bg = 2131165205;
    public final static int abc_cab_background_top_material = 2131165206;
    public final static int abc_cab_background_top_mtrl_alpha = 2131165207;
    public final static int abc_control_background_material = 2131165208;
    public final static int abc_dialog_material_background = 2131165209;
    public final static int abc_edit_text_material = 2131165210;
    public final static int abc_ic_ab_back_material = 2131165211;
    public final static int abc_ic_arrow_drop_right_black_24dp = 2131165212;
    public final static int abc_ic_clear_material = 2131165213;
    public final static int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
    public final static int abc_ic_go_search_api_material = 2131165215;
    public final static int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
    public final static int abc_ic_menu_cut_mtrl_alpha = 2131165217;
    public final static int abc_ic_menu_overflow_material = 2131165218;
    public final static int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
    public final static int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
    public final static int abc_ic_menu_share_mtrl_alpha = 2131165221;
    public final static int abc_ic_search_api_material = 2131165222;
    public final static int abc_ic_star_black_16dp = 2131165223;
    public final static int abc_ic_star_black_36dp = 2131165224;
    public final static int abc_ic_star_black_48dp = 2131165225;
    public final static int abc_ic_star_half_black_16dp = 2131165226;
    public final static int abc_ic_star_half_black_36dp = 2131165227;
    public final static int abc_ic_star_half_black_48dp = 2131165228;
    public final static int abc_ic_voice_search_api_material = 2131165229;
    public final static int abc_item_background_holo_dark = 2131165230;
    public final static int abc_item_background_holo_light = 2131165231;
    public final static int abc_list_divider_material = 2131165232;
    public final static int abc_list_divider_mtrl_alpha = 2131165233;
    public final static int abc_list_focused_holo = 2131165234;
    public final static int abc_list_longpressed_holo = 2131165235;
    public final static int abc_list_pressed_holo_dark = 2131165236;
    public final static int abc_list_pressed_holo_light = 2131165237;
    public final static int abc_list_selector_background_transition_holo_dark = 2131165238;
    public final static int abc_list_selector_background_transition_holo_light = 2131165239;
    public final static int abc_list_selector_disabled_holo_dark = 2131165240;
    public final static int abc_list_selector_disabled_holo_light = 2131165241;
    public final static int abc_list_selector_holo_dark = 2131165242;
    public final static int abc_list_selector_holo_light = 2131165243;
    public final static int abc_menu_hardkey_panel_mtrl_mult = 2131165244;
    public final static int abc_popup_background_mtrl_mult = 2131165245;
    public final static int abc_ratingbar_indicator_material = 2131165246;
    public final static int abc_ratingbar_material = 2131165247;
    public final static int abc_ratingbar_small_material = 2131165248;
    public final static int abc_scrubber_control_off_mtrl_alpha = 2131165249;
    public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;
    public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;
    public final static int abc_scrubber_primary_mtrl_alpha = 2131165252;
    public final static int abc_scrubber_track_mtrl_alpha = 2131165253;
    public final static int abc_seekbar_thumb_material = 2131165254;
    public final static int abc_seekbar_tick_mark_material = 2131165255;
    public final static int abc_seekbar_track_material = 2131165256;
    public final static int abc_spinner_mtrl_am_alpha = 2131165257;
    public final static int abc_spinner_textfield_background_material = 2131165258;
    public final static int abc_switch_thumb_material = 2131165259;
    public final static int abc_switch_track_mtrl_alpha = 2131165260;
    public final static int abc_tab_indicator_material = 2131165261;
    public final static int abc_tab_indicator_mtrl_alpha = 2131165262;
    public final static int abc_text_cursor_material = 2131165263;
    public final static int abc_text_select_handle_left_mtrl_dark = 2131165264;
    public final static int abc_text_select_handle_left_mtrl_light = 2131165265;
    public final static int abc_text_select_handle_middle_mtrl_dark = 2131165266;
    public final static int abc_text_select_handle_middle_mtrl_light = 2131165267;
    public final static int abc_text_select_handle_right_mtrl_dark = 2131165268;
    public final static int abc_text_select_handle_right_mtrl_light = 2131165269;
    public final static int abc_textfield_activated_mtrl_alpha = 2131165270;
    public final static int abc_textfield_default_mtrl_alpha = 2131165271;
    public final static int abc_textfield_search_activated_mtrl_alpha = 2131165272;
    public final static int abc_textfield_search_default_mtrl_alpha = 2131165273;
    public final static int abc_textfield_search_material = 2131165274;
    public final static int abc_vector_test = 2131165275;
    /**
     * add (2131165276, 0x7F07005C) follows abc_vector_test (0x7F07005B) with no break, so the abc_
     * names and the names after them share one numbering. A prefix does not start a separate ID
     * range.
     */
    public final static int add = 2131165276;
    public final static int addnl128 = 2131165277;
    public final static int app_widget_bacground = 2131165278;
    /**
     * back72 is 2131165281, while the field above is 2131165278, so the values skip 2131165279 and
     * 2131165280. IDs in this class do not form a dense sequence, and one field's value cannot be
     * derived by adding an offset to another's; refer to each by name.
     */
    public final static int back72 = 2131165281;
    public final static int background_circle = 2131165282;
    public final static int bailu = 2131165283;
    public final static int bailu2 = 2131165284;
    public final static int bannerword = 2131165285;
    /**
     * Another step of three, from bannerword at 2131165285 to biaoquan at 2131165288, so the
     * distance between neighbouring fields varies through the list.
     */
    public final static int biaoquan = 2131165288;
    /**
     * The 34 bt_ fields run without a break from 2131165289 (0x7F070069) to 2131165322
     * (0x7F07008A). The 34 yw_ fields further down use the same suffixes in the same order, so
     * here each yw_ value equals its bt_ twin plus 441; for example, bt_qing is 2131165306 and
     * yw_qing is 2131165747. That offset is only a property of these listed values. Code that
     * pairs the two sets should name both fields rather than compute one from the other.
     */
    public final static int bt_baoxue = 2131165289;
    public final static int bt_baoyu = 2131165290;
    public final static int bt_baoyudaodabaoyu = 2131165291;
    public final static int bt_dabaoyu = 2131165292;
    public final static int bt_dabaoyudaotedabaoyu = 2131165293;
    public final static int bt_dadaobaoxue = 2131165294;
    public final static int bt_dadaobaoyu = 2131165295;
    public final static int bt_daxue = 2131165296;
    public final static int bt_dayu = 2131165297;
    public final static int bt_dongyu = 2131165298;
    public final static int bt_duoyun = 2131165299;
    public final static int bt_fuchen = 2131165300;
    public final static int bt_leizhenyu = 2131165301;
    public final static int bt_leizhenyubanyoubingbao = 2131165302;
    public final static int bt_mai = 2131165303;
    public final static int bt_null = 2131165304;
    public final static int bt_qiangshachenbao = 2131165305;
    public final static int bt_qing = 2131165306;
    public final static int bt_shachenbao = 2131165307;
    public final static int bt_tedabaoyu = 2131165308;
    public final static int bt_wu = 2131165309;
    public final static int bt_xiaodaozhongxue = 2131165310;
    public final static int bt_xiaodaozhongyu = 2131165311;
    public final static int bt_xiaoxue = 2131165312;
    public final static int bt_xiaoyu = 2131165313;
    public final static int bt_yangsha = 2131165314;
    public final static int bt_yin = 2131165315;
    public final static int bt_yujiaxue = 2131165316;
    public final static int bt_zhenxue = 2131165317;
    public final static int bt_zhenyu = 2131165318;
    public final static int bt_zhongdaodaxue = 2131165319;
    public final static int bt_zhongdaodayu = 2131165320;
    public final static int bt_zhongxue = 2131165321;
    public final static int bt_zhongyu = 2131165322;
    /**
     * btn_camera_selector (2131165323) comes directly after bt_zhongyu (2131165322), following the
     * listing's character order, in which the underscore (0x5F) sorts before the letter n (0x6E).
     * The whole bt_ block therefore precedes every btn_ name.
     */
    public final static int btn_camera_selector = 2131165323;
    public final static int btn_checkbox_checked_mtrl = 2131165324;
    public final static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165325;
    public final static int btn_checkbox_unchecked_mtrl = 2131165326;
    public final static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165327;
    public final static int btn_radio_off_mtrl = 2131165328;
    public final static int btn_radio_off_to_on_mtrl_animation = 2131165329;
    public final static int btn_radio_on_mtrl = 2131165330;
    public final static int btn_radio_on_to_off_mtrl_animation = 2131165331;
    public final static int btn_shuaxin_selector = 2131165332;
    public final static int buttonstyle = 2131165333;
    public final static int cancel_button = 2131165334;
    public final static int cancel_button_pressed = 2131165335;
    public final static int cancel_button_selected = 2131165336;
    public final static int checkbox_normal = 2131165337;
    public final static int checkbox_pressed = 2131165338;
    /**
     * Each name that also appears with a trailing 2 sits directly before that twin, one ID apart:
     * chunfen is 2131165339 and chunfen2 is 2131165340. The same adjacency holds for each such
     * pair listed down to yushui and yushui2.
     */
    public final static int chunfen = 2131165339;
    public final static int chunfen2 = 2131165340;
    public final static int chushu = 2131165341;
    public final static int chushu2 = 2131165342;
    public final static int common_button = 2131165343;
    public final static int dahan = 2131165344;
    public final static int dahan2 = 2131165345;
    public final static int dashu = 2131165346;
    public final static int dashu2 = 2131165347;
    public final static int daxue = 2131165348;
    public final static int daxue2 = 2131165349;
    public final static int dayu = 2131165350;
    public final static int del = 2131165351;
    public final static int deltext = 2131165352;
    public final static int demo_splash_logo = 2131165353;
    /**
     * dialog_my_button is 2131165360, seven above demo_splash_logo at 2131165353, so six values in
     * between are absent from this class. This is another reason no code should walk the IDs
     * arithmetically.
     */
    public final static int dialog_my_button = 2131165360;
    public final static int dialog_my_button_pressed = 2131165361;
    public final static int dialog_my_button_selected = 2131165362;
    public final static int dialog_styles = 2131165363;
    public final static int dingwei = 2131165364;
    public final static int dongzhi = 2131165365;
    public final static int dongzhi2 = 2131165366;
    public final static int fade_in = 2131165367;
    public final static int fade_out = 2131165368;
    public final static int find = 2131165369;
    public final static int find_hei = 2131165370;
    public final static int gdt_ic_back = 2131165371;
    public final static int gdt_ic_browse = 2131165372;
    public final static int gdt_ic_download = 2131165373;
    public final static int gdt_ic_enter_fullscreen = 2131165374;
    public final static int gdt_ic_exit_fullscreen = 2131165375;
    public final static int gdt_ic_express_back_to_port = 2131165376;
    public final static int gdt_ic_express_close = 2131165377;
    public final static int gdt_ic_express_enter_fullscreen = 2131165378;
    public final static int gdt_ic_express_pause = 2131165379;
    public final static int gdt_ic_express_play = 2131165380;
    public final static int gdt_ic_express_volume_off = 2131165381;
    public final static int gdt_ic_express_volume_on = 2131165382;
    public final static int gdt_ic_pause = 2131165383;
    public final static int gdt_ic_play = 2131165384;
    public final static int gdt_ic_progress_thumb_normal = 2131165385;
    public final static int gdt_ic_replay = 2131165386;
    public final static int gdt_ic_seekbar_background = 2131165387;
    public final static int gdt_ic_seekbar_progress = 2131165388;
    public final static int gdt_ic_volume_off = 2131165389;
    public final static int gdt_ic_volume_on = 2131165390;
    public final static int gdt_splash_logo = 2131165391;
    public final static int gdt_union = 2131165392;
    public final static int gdticon = 2131165393;
    public final static int guyu = 2131165394;
    public final static int guyu2 = 2131165395;
    public final static int hanlu = 2131165396;
    public final static int hanlu2 = 2131165397;
    public final static int huastop = 2131165398;
    /**
     * ic_launcher_background is 0x7F0700DC (2131165404), six above huastop at 0x7F0700D6, and
     * image follows at 0x7F0700E3 (2131165411). These steps of six and seven show the gaps can be
     * wider than one or two.
     */
    public final static int ic_launcher_background = 2131165404;
    public final static int image = 2131165411;
    public final static int item_background_holo_dark = 2131165412;
    public final static int item_background_holo_light = 2131165413;
    public final static int jieqi = 2131165414;
    public final static int jieqishui = 2131165415;
    public final static int jingzhe = 2131165416;
    public final static int jingzhe2 = 2131165417;
    public final static int laba1 = 2131165418;
    public final static int laba2 = 2131165419;
    public final static int lanyun = 2131165420;
    public final static int lichun = 2131165421;
    public final static int lichun2 = 2131165422;
    public final static int lidong = 2131165423;
    public final static int lidong2 = 2131165424;
    public final static int link_text_click = 2131165425;
    public final static int liqiu = 2131165426;
    public final static int liqiu2 = 2131165427;
    public final static int list_focused_holo = 2131165428;
    public final static int list_longpressed_holo = 2131165429;
    public final static int list_pressed_holo_dark = 2131165430;
    public final static int list_pressed_holo_light = 2131165431;
    public final static int list_selector_background_transition_holo_dark = 2131165432;
    public final static int list_selector_background_transition_holo_light = 2131165433;
    public final static int list_selector_disabled_holo_dark = 2131165434;
    public final static int list_selector_disabled_holo_light = 2131165435;
    public final static int lixia = 2131165438;
    public final static int lixia2 = 2131165439;
    public final static int luyin = 2131165440;
    public final static int mangzhong = 2131165441;
    public final static int mangzhong2 = 2131165442;
    public final static int mic_2 = 2131165443;
    public final static int mic_3 = 2131165444;
    public final static int mic_4 = 2131165445;
    public final static int mic_5 = 2131165446;
    /**
     * music is 2131165456, which is 0x7F070110. Its entry index 0x110 (272) no longer fits in one
     * byte, which shows the entry field is the full low 16 bits while the type byte stays 0x07.
     */
    public final static int music = 2131165456;
    public final static int music_button = 2131165457;
    public final static int music_button_none = 2131165458;
    public final static int music_button_pressed = 2131165459;
    public final static int music_button_selected = 2131165460;
    public final static int my_checkbox = 2131165461;
    public final static int nao72 = 2131165462;
    /**
     * notification_action_background (2131165464) is two above nao72 (2131165462). From here the
     * notification_ fields run one apart up to notify_panel_notification_icon_bg at 2131165475.
     */
    public final static int notification_action_background = 2131165464;
    public final static int notification_bg = 2131165465;
    public final static int notification_bg_low = 2131165466;
    public final static int notification_bg_low_normal = 2131165467;
    public final static int notification_bg_low_pressed = 2131165468;
    public final static int notification_bg_normal = 2131165469;
    public final static int notification_bg_normal_pressed = 2131165470;
    public final static int notification_icon_background = 2131165471;
    public final static int notification_template_icon_bg = 2131165472;
    public final static int notification_template_icon_low_bg = 2131165473;
    public final static int notification_tile_bg = 2131165474;
    public final static int notify_panel_notification_icon_bg = 2131165475;
    public final static int np_numberpicker_selection_divider = 2131165476;
    public final static int num_button = 2131165477;
    public final static int num_button_pressed = 2131165478;
    public final static int num_button_selected = 2131165479;
    public final static int ok_button = 2131165480;
    public final static int ok_button_pressed = 2131165481;
    public final static int ok_button_selected = 2131165482;
    public final static int oppo_native_512_512_bg_img = 2131165483;
    public final static int oppo_native_click_bn_normal_bg_img = 2131165484;
    public final static int oppo_native_click_bn_pressed_bg_img = 2131165485;
    public final static int oppo_native_click_bn_selector = 2131165486;
    public final static int oppo_native_close_bn_bg_img = 2131165487;
    public final static int oppo_native_logo_img = 2131165488;
    public final static int oppo_native_one_bg_img = 2131165489;
    public final static int oppo_reward_video_play_bn_img = 2131165490;
    public final static int po_seekbar = 2131165491;
    public final static int prgress_round = 2131165492;
    public final static int progress_1 = 2131165493;
    public final static int progress_2 = 2131165494;
    public final static int progress_3 = 2131165495;
    public final static int progress_4 = 2131165496;
    public final static int progress_5 = 2131165497;
    public final static int progress_6 = 2131165498;
    public final static int progress_7 = 2131165499;
    public final static int progress_8 = 2131165500;
    public final static int qingming = 2131165501;
    public final static int qingming2 = 2131165502;
    public final static int qiufen = 2131165503;
    public final static int qiufen2 = 2131165504;
    public final static int red_text_click = 2131165505;
    public final static int refresh = 2131165506;
    public final static int refresh_bai = 2131165507;
    public final static int refresh_hui = 2131165508;
    public final static int round_background = 2131165509;
    public final static int seekbar_thumb = 2131165510;
    public final static int seekbar_thumb_normal = 2131165511;
    public final static int seekbar_thumb_pressed = 2131165512;
    public final static int set1282 = 2131165513;
    public final static int set72 = 2131165514;
    public final static int shape_corner = 2131165515;
    public final static int shape_corner_pop = 2131165516;
    public final static int shuangjiang = 2131165517;
    public final static int shuangjiang2 = 2131165518;
    public final static int shuaxin_rotate = 2131165519;
    public final static int splash_holder = 2131165520;
    public final static int stopalarm = 2131165521;
    /**
     * The 29 tab_ fields from tab_button_center_none (2131165522) to tab_select_button_right2
     * (2131165550) take consecutive IDs. Names within the block that differ only in a trailing 2
     * or a _zhuo suffix are still separate resources with distinct values.
     */
    public final static int tab_button_center_none = 2131165522;
    public final static int tab_button_pressed_center = 2131165523;
    public final static int tab_button_pressed_center2 = 2131165524;
    public final static int tab_button_pressed_center_zhuo = 2131165525;
    public final static int tab_button_pressed_left = 2131165526;
    public final static int tab_button_pressed_left2 = 2131165527;
    public final static int tab_button_pressed_right = 2131165528;
    public final static int tab_button_pressed_right2 = 2131165529;
    public final static int tab_button_selected_center = 2131165530;
    public final static int tab_button_selected_center2 = 2131165531;
    public final static int tab_button_selected_center_zhuo = 2131165532;
    public final static int tab_button_selected_left = 2131165533;
    public final static int tab_button_selected_left2 = 2131165534;
    public final static int tab_button_selected_right = 2131165535;
    public final static int tab_button_selected_right2 = 2131165536;
    public final static int tab_pressed_button_center = 2131165537;
    public final static int tab_pressed_button_center2 = 2131165538;
    public final static int tab_pressed_button_center_zhuo = 2131165539;
    public final static int tab_pressed_button_left = 2131165540;
    public final static int tab_pressed_button_left2 = 2131165541;
    public final static int tab_pressed_button_right = 2131165542;
    public final static int tab_pressed_button_right2 = 2131165543;
    public final static int tab_select_button_center = 2131165544;
    public final static int tab_select_button_center2 = 2131165545;
    public final static int tab_select_button_center_zhuo = 2131165546;
    public final static int tab_select_button_left = 2131165547;
    public final static int tab_select_button_left2 = 2131165548;
    public final static int tab_select_button_right = 2131165549;
    public final static int tab_select_button_right2 = 2131165550;
    public final static int taifeng = 2131165551;
    public final static int taifeng2 = 2131165552;
    /**
     * toggle_btn, toggle_btn_checked and toggle_btn_unchecked hold 2131165554 to 2131165556. They
     * are three separate IDs; the names' shared stem does not link them in code.
     */
    public final static int toggle_btn = 2131165554;
    public final static int toggle_btn_checked = 2131165555;
    public final static int toggle_btn_unchecked = 2131165556;
    public final static int tooltip_frame_dark = 2131165557;
    public final static int tooltip_frame_light = 2131165558;
    /**
     * video is 2131165711 (0x7F07020F), while the field above, tooltip_frame_light, is 2131165558
     * (0x7F070176). That step of 153 is the widest in the list, so the entry index cannot be used
     * to count fields or to size a table indexed by ID.
     */
    public final static int video = 2131165711;
    public final static int weather_background = 2131165712;
    public final static int weidenglu = 2131165713;
    public final static int white_text_click = 2131165714;
    public final static int xiaohan = 2131165715;
    public final static int xiaohan2 = 2131165716;
    public final static int xiaoman = 2131165717;
    public final static int xiaoman2 = 2131165718;
    public final static int xiaoshu = 2131165719;
    public final static int xiaoshu2 = 2131165720;
    public final static int xiaoxue = 2131165721;
    public final static int xiaoxue2 = 2131165722;
    public final static int xiazhi = 2131165723;
    public final static int xiazhi2 = 2131165724;
    public final static int yidenglu = 2131165725;
    public final static int yidonglianmeng = 2131165726;
    public final static int youxiang = 2131165727;
    public final static int yushui = 2131165728;
    public final static int yushui2 = 2131165729;
    /**
     * The yw_ block starts at 2131165730 (0x7F070222) and ends with yw_zhongyu at 2131165763
     * (0x7F070243): 34 consecutive values matching the bt_ block's 34 suffixes one for one. The
     * shared suffix is the only link the shown code gives between a bt_ field and its yw_
     * counterpart.
     */
    public final static int yw_baoxue = 2131165730;
    public final static int yw_baoyu = 2131165731;
    public final static int yw_baoyudaodabaoyu = 2131165732;
    public final static int yw_dabaoyu = 2131165733;
    public final static int yw_dabaoyudaotedabaoyu = 2131165734;
    public final static int yw_dadaobaoxue = 2131165735;
    public final static int yw_dadaobaoyu = 2131165736;
    public final static int yw_daxue = 2131165737;
    public final static int yw_dayu = 2131165738;
    public final static int yw_dongyu = 2131165739;
    public final static int yw_duoyun = 2131165740;
    public final static int yw_fuchen = 2131165741;
    public final static int yw_leizhenyu = 2131165742;
    public final static int yw_leizhenyubanyoubingbao = 2131165743;
    public final static int yw_mai = 2131165744;
    public final static int yw_null = 2131165745;
    public final static int yw_qiangshachenbao = 2131165746;
    public final static int yw_qing = 2131165747;
    public final static int yw_shachenbao = 2131165748;
    public final static int yw_tedabaoyu = 2131165749;
    public final static int yw_wu = 2131165750;
    public final static int yw_xiaodaozhongxue = 2131165751;
    public final static int yw_xiaodaozhongyu = 2131165752;
    public final static int yw_xiaoxue = 2131165753;
    public final static int yw_xiaoyu = 2131165754;
    public final static int yw_yangsha = 2131165755;
    public final static int yw_yin = 2131165756;
    public final static int yw_yujiaxue = 2131165757;
    public final static int yw_zhenxue = 2131165758;
    public final static int yw_zhenyu = 2131165759;
    public final static int yw_zhongdaodaxue = 2131165760;
    public final static int yw_zhongdaodayu = 2131165761;
    public final static int yw_zhongxue = 2131165762;
    public final static int yw_zhongyu = 2131165763;
    /**
     * zhibo (2131165764) continues directly after yw_zhongyu (2131165763), so the yw_ block ends
     * without a break and the remaining z names follow in listing order.
     */
    public final static int zhibo = 2131165764;
    public final static int zhuo_alarm_shape_corner = 2131165765;
    public final static int zhuo_tianqi_shape_corner = 2131165766;
    public final static int zhuoditu = 2131165767;
    public final static int zhuomian = 2131165768;
    public final static int zhuoplay = 2131165769;
    public final static int zhuoplay_pressed = 2131165770;
    /**
     * zhuostop holds the largest value, 2131165771 (0x7F07024B, entry 587). Any value outside
     * 0x7F070006 to 0x7F07024B is therefore not one of the IDs declared here, though not every
     * value inside that range is declared either.
     */
    public final static int zhuostop = 2131165771;

    /**
     * Private and empty, so no instance can be created from outside the class. With the final
     * modifier on the class, this keeps the fields reachable only as static constants.
     */
    private R$drawable() {
    }
}
