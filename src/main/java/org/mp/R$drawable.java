/*
 * Maps drawable resource names to the int identifiers that Android resource lookups take, as a
 * flat table of public static final int constants with no methods and no mutable state. Every
 * value shares the high half 0x7f08, so in the standard Android 0xPPTTEEEE identifier layout the
 * fields sit in one package (0x7f) and one type (0x08) and differ only in the low 16-bit entry
 * index. Names are listed in character-code order, and inside each blank-line-separated block the
 * entry index rises by one per line, so a field's position and its value move together. Because
 * the class is top level in org.mp, other code names these constants as R$drawable.name, and javac
 * copies each value into every class that reads it, so a changed value only takes effect once
 * those readers are recompiled.
 */
package org.mp;

// Integer identifiers of the drawable resources.

public final class R$drawable {
  /**
   * Lowest value in the class. 0x7f080068 splits into package byte 0x7f, type byte 0x08 and entry
   * index 0x0068 = 104, so indices here start at 104 and not at 0. Code must not subtract
   * 0x7f080000 from an identifier and treat the result as a zero-based position in this list,
   * because ab_progress would then claim position 104.
   */
  public static final int ab_progress=0x7f080068;
  /**
   * One above ab_progress: 0x69 = 105. The order follows character codes, and underscore (0x5F) is
   * lower than the letter c (0x63), so ab_progress sorts before every abc_ name even though it is
   * shorter in meaning-free terms only by one character.
   */
  public static final int abc_ab_share_pack_mtrl_alpha=0x7f080069;
  public static final int abc_action_bar_item_background_material=0x7f08006a;
  public static final int abc_btn_borderless_material=0x7f08006b;
  public static final int abc_btn_check_material=0x7f08006c;
  /**
   * A name that is a prefix of another sorts first, so abc_btn_check_material (0x6c = 108) is
   * directly followed by abc_btn_check_material_anim (0x6d = 109). The same prefix rule decides
   * where every suffixed variant below lands relative to its base name.
   */
  public static final int abc_btn_check_material_anim=0x7f08006d;
  public static final int abc_btn_check_to_on_mtrl_000=0x7f08006e;
  public static final int abc_btn_check_to_on_mtrl_015=0x7f08006f;
  public static final int abc_btn_colored_material=0x7f080070;
  public static final int abc_btn_default_mtrl_shape=0x7f080071;
  public static final int abc_btn_radio_material=0x7f080072;
  public static final int abc_btn_radio_material_anim=0x7f080073;
  public static final int abc_btn_radio_to_on_mtrl_000=0x7f080074;
  public static final int abc_btn_radio_to_on_mtrl_015=0x7f080075;
  /**
   * The numeric tails are compared as characters, not as numbers: 00001 and 00012 agree up to the
   * fourth character, where 0 (0x30) is below 1 (0x31). Because both tails have the same length,
   * character order here happens to match numeric order; it would not if the lengths differed.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001=0x7f080076;
  public static final int abc_btn_switch_to_on_mtrl_00012=0x7f080077;
  public static final int abc_cab_background_internal_bg=0x7f080078;
  public static final int abc_cab_background_top_material=0x7f080079;
  public static final int abc_cab_background_top_mtrl_alpha=0x7f08007a;
  public static final int abc_control_background_material=0x7f08007b;
  public static final int abc_dialog_material_background=0x7f08007c;
  public static final int abc_edit_text_material=0x7f08007d;
  /**
   * The index advances by exactly one from the line above (0x7d to 0x7e), which is what makes
   * arithmetic between neighbouring constants line up with their order in this block; such
   * arithmetic ties calling code to this exact ordering.
   */
  public static final int abc_ic_ab_back_material=0x7f08007e;
  public static final int abc_ic_arrow_drop_right_black_24dp=0x7f08007f;
  public static final int abc_ic_clear_material=0x7f080080;
  public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f080081;
  public static final int abc_ic_go_search_api_material=0x7f080082;
  public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f080083;
  public static final int abc_ic_menu_cut_mtrl_alpha=0x7f080084;
  public static final int abc_ic_menu_overflow_material=0x7f080085;
  public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f080086;
  public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f080087;
  public static final int abc_ic_menu_share_mtrl_alpha=0x7f080088;
  public static final int abc_ic_search_api_material=0x7f080089;
  public static final int abc_ic_voice_search_api_material=0x7f08008a;
  public static final int abc_item_background_holo_dark=0x7f08008b;
  public static final int abc_item_background_holo_light=0x7f08008c;
  public static final int abc_list_divider_material=0x7f08008d;
  /**
   * The _material and _mtrl_alpha spellings of the same stem sort by their first differing
   * character, a (0x61) in material before t (0x74) in mtrl, so abc_list_divider_material (0x8d)
   * precedes abc_list_divider_mtrl_alpha (0x8e).
   */
  public static final int abc_list_divider_mtrl_alpha=0x7f08008e;
  public static final int abc_list_focused_holo=0x7f08008f;
  public static final int abc_list_longpressed_holo=0x7f080090;
  public static final int abc_list_pressed_holo_dark=0x7f080091;
  public static final int abc_list_pressed_holo_light=0x7f080092;
  public static final int abc_list_selector_background_transition_holo_dark=0x7f080093;
  public static final int abc_list_selector_background_transition_holo_light=0x7f080094;
  public static final int abc_list_selector_disabled_holo_dark=0x7f080095;
  public static final int abc_list_selector_disabled_holo_light=0x7f080096;
  public static final int abc_list_selector_holo_dark=0x7f080097;
  public static final int abc_list_selector_holo_light=0x7f080098;
  public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f080099;
  public static final int abc_popup_background_mtrl_mult=0x7f08009a;
  public static final int abc_ratingbar_indicator_material=0x7f08009b;
  public static final int abc_ratingbar_material=0x7f08009c;
  public static final int abc_ratingbar_small_material=0x7f08009d;
  public static final int abc_scrubber_control_off_mtrl_alpha=0x7f08009e;
  public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f08009f;
  public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f0800a0;
  public static final int abc_scrubber_primary_mtrl_alpha=0x7f0800a1;
  public static final int abc_scrubber_track_mtrl_alpha=0x7f0800a2;
  public static final int abc_seekbar_thumb_material=0x7f0800a3;
  public static final int abc_seekbar_tick_mark_material=0x7f0800a4;
  public static final int abc_seekbar_track_material=0x7f0800a5;
  public static final int abc_spinner_mtrl_am_alpha=0x7f0800a6;
  public static final int abc_spinner_textfield_background_material=0x7f0800a7;
  public static final int abc_star_black_48dp=0x7f0800a8;
  public static final int abc_star_half_black_48dp=0x7f0800a9;
  public static final int abc_switch_thumb_material=0x7f0800aa;
  public static final int abc_switch_track_mtrl_alpha=0x7f0800ab;
  public static final int abc_tab_indicator_material=0x7f0800ac;
  public static final int abc_tab_indicator_mtrl_alpha=0x7f0800ad;
  public static final int abc_text_cursor_material=0x7f0800ae;
  public static final int abc_text_select_handle_left_mtrl=0x7f0800af;
  public static final int abc_text_select_handle_middle_mtrl=0x7f0800b0;
  public static final int abc_text_select_handle_right_mtrl=0x7f0800b1;
  public static final int abc_textfield_activated_mtrl_alpha=0x7f0800b2;
  public static final int abc_textfield_default_mtrl_alpha=0x7f0800b3;
  public static final int abc_textfield_search_activated_mtrl_alpha=0x7f0800b4;
  public static final int abc_textfield_search_default_mtrl_alpha=0x7f0800b5;
  public static final int abc_textfield_search_material=0x7f0800b6;
  /**
   * Closes the ab/abc run. The 80 names from ab_progress to here take entry indices 104 through
   * 183, and 0xb7 - 0x68 = 79 confirms that the step between neighbouring lines stays one for the
   * whole stretch.
   */
  public static final int abc_vector_test=0x7f0800b7;
  /**
   * Follows abc_vector_test because the third characters differ: c (0x63) is lower than o (0x6F).
   * The name is used as it stands; its index is 0xb8 = 184, one past the end of the abc run.
   */
  public static final int abount_name=0x7f0800b8;
  public static final int ac_bg=0x7f0800b9;
  /**
   * add (0xba = 186) is immediately followed by add_expression (0xbb = 187), again because a
   * shorter name that is a prefix of a longer one sorts before it.
   */
  public static final int add=0x7f0800ba;
  public static final int add_expression=0x7f0800bb;
  public static final int amplify_storage_transfer_notification_icon=0x7f0800bc;
  public static final int audio_progress=0x7f0800bd;
  public static final int avatar_border_background=0x7f0800be;
  public static final int avd_hide_password=0x7f0800bf;
  public static final int avd_show_password=0x7f0800c0;
  public static final int ball1=0x7f0800c1;
  public static final int ball2=0x7f0800c2;
  public static final int bar_selector_lock=0x7f0800c3;
  public static final int bar_selector_style=0x7f0800c4;
  public static final int bar_selector_white=0x7f0800c5;
  /**
   * Starts the bg_ names at 0xc6 = 198. The 50 bg_ lines run up to bg_white_home_search at 0xf7 =
   * 247, and 247 - 198 = 49 matches 50 names stepping by one.
   */
  public static final int bg_announcement=0x7f0800c6;
  public static final int bg_at=0x7f0800c7;
  public static final int bg_blue_border=0x7f0800c8;
  public static final int bg_bottom_sheet_line=0x7f0800c9;
  public static final int bg_chat_in=0x7f0800ca;
  public static final int bg_chat_in_pressed=0x7f0800cb;
  public static final int bg_chat_in_reply=0x7f0800cc;
  public static final int bg_chat_out=0x7f0800cd;
  public static final int bg_chat_out_reply=0x7f0800ce;
  public static final int bg_chat_out_special_pressed_2=0x7f0800cf;
  public static final int bg_circle_white_with_grey_line=0x7f0800d0;
  public static final int bg_contact_match_item_add=0x7f0800d1;
  public static final int bg_encrypt_notification_cell=0x7f0800d2;
  public static final int bg_float_window=0x7f0800d3;
  public static final int bg_folder_item=0x7f0800d4;
  public static final int bg_gradient_gray=0x7f0800d5;
  public static final int bg_groupadmin_item_delete=0x7f0800d6;
  public static final int bg_home_search=0x7f0800d7;
  public static final int bg_image_folder=0x7f0800d8;
  public static final int bg_launch2=0x7f0800d9;
  public static final int bg_line_seperator=0x7f0800da;
  public static final int bg_login=0x7f0800db;
  public static final int bg_notification_cell=0x7f0800dc;
  public static final int bg_notification_encrypt=0x7f0800dd;
  public static final int bg_notification_normal=0x7f0800de;
  public static final int bg_oval_rect_button=0x7f0800df;
  public static final int bg_pwd_stroke_green=0x7f0800e0;
  public static final int bg_round_gray_f9f9f9=0x7f0800e1;
  public static final int bg_round_mine_white=0x7f0800e2;
  /**
   * Digits sort before letters and are compared one character at a time, so bg_round_rect_15_white
   * (0xe3 = 227) comes before bg_round_rect_8_transf (0xe4 = 228) because 1 is lower than 8, and
   * both precede bg_round_rect_black_66 (0xe5 = 229).
   */
  public static final int bg_round_rect_15_white=0x7f0800e3;
  public static final int bg_round_rect_8_transf=0x7f0800e4;
  public static final int bg_round_rect_black_66=0x7f0800e5;
  public static final int bg_round_rect_grey=0x7f0800e6;
  public static final int bg_round_rect_white=0x7f0800e7;
  public static final int bg_round_rect_white_with_line_dfdfdf=0x7f0800e8;
  public static final int bg_stranger_tips_button_positive=0x7f0800e9;
  public static final int bg_stranger_tips_button_positive_main_color=0x7f0800ea;
  public static final int bg_text_admin=0x7f0800eb;
  public static final int bg_text_group_owner=0x7f0800ec;
  public static final int bg_top_round_white=0x7f0800ed;
  public static final int bg_unreadnumber=0x7f0800ee;
  public static final int bg_unreadnumber_capsule_gray=0x7f0800ef;
  public static final int bg_unreadnumber_capsule_red=0x7f0800f0;
  public static final int bg_unreadnumber_gray_color=0x7f0800f1;
  public static final int bg_unreadnumber_main_color=0x7f0800f2;
  public static final int bg_unreadnumber_red_color=0x7f0800f3;
  public static final int bg_update_version=0x7f0800f4;
  public static final int bg_voip_icon_btn=0x7f0800f5;
  public static final int bg_webview_loadfail_button=0x7f0800f6;
  public static final int bg_white_home_search=0x7f0800f7;
  /**
   * bt_search_confirm (0xf8 = 248) precedes the btn_ names because after the shared bt the
   * underscore (0x5F) is lower than n (0x6E). That places it between bg_white_home_search and
   * btn_checkbox_checked_mtrl.
   */
  public static final int bt_search_confirm=0x7f0800f8;
  public static final int btn_checkbox_checked_mtrl=0x7f0800f9;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=0x7f0800fa;
  public static final int btn_checkbox_unchecked_mtrl=0x7f0800fb;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=0x7f0800fc;
  public static final int btn_radio_off_mtrl=0x7f0800fd;
  public static final int btn_radio_off_to_on_mtrl_animation=0x7f0800fe;
  public static final int btn_radio_on_mtrl=0x7f0800ff;
  public static final int btn_radio_on_to_off_mtrl_animation=0x7f080100;
  public static final int buy_with_googlepay_button_content=0x7f080101;
  public static final int camra=0x7f080102;
  public static final int cell_time_bg=0x7f080103;
  public static final int chat_ic_sharelink=0x7f080104;
  public static final int chat_ic_voice=0x7f080105;
  public static final int chat_ic_win=0x7f080106;
  public static final int chat_item_from_claimed=0x7f080107;
  public static final int chat_item_from_unclaimed=0x7f080108;
  public static final int chat_packet_btn_back=0x7f080109;
  public static final int chat_share_file=0x7f08010a;
  /**
   * one, three and two are ordered alphabetically, not by the number they spell:
   * chat_voice_left_one is 0x10b = 267, _three is 0x10c = 268 and _two is 0x10d = 269. Adding 1 to
   * chat_voice_left_one therefore yields chat_voice_left_three, so code that steps through these
   * frames by arithmetic gets them out of spoken-number order.
   */
  public static final int chat_voice_left_one=0x7f08010b;
  public static final int chat_voice_left_three=0x7f08010c;
  public static final int chat_voice_left_two=0x7f08010d;
  public static final int chat_voice_right_one=0x7f08010e;
  public static final int chat_voice_right_three=0x7f08010f;
  public static final int chat_voice_right_two=0x7f080110;
  /**
   * chats_info_addcontacts (0x111 = 273) comes after chat_voice_right_two (0x110 = 272) because at
   * the fifth character the underscore in chat_ is lower than the s in chats.
   */
  public static final int chats_info_addcontacts=0x7f080111;
  public static final int chats_info_addcontacts_nocircle=0x7f080112;
  public static final int chats_info_arrow=0x7f080113;
  public static final int chats_info_deletecontacts=0x7f080114;
  public static final int chats_smile=0x7f080115;
  public static final int chatting_edit_bg=0x7f080116;
  public static final int chatting_keyboard=0x7f080117;
  public static final int chatting_plus_btn_icon=0x7f080118;
  public static final int chatting_send_bg=0x7f080119;
  public static final int chatting_swap_menu_icon=0x7f08011a;
  public static final int chatting_voice=0x7f08011b;
  public static final int chatting_voice_bg=0x7f08011c;
  public static final int chatting_voice_btn_icon=0x7f08011d;
  public static final int chatting_voice_press_bg=0x7f08011e;
  public static final int checkbig=0x7f08011f;
  public static final int checkbox_selector_expression=0x7f080120;
  public static final int checkbox_selector_languge=0x7f080121;
  public static final int checkbox_states=0x7f080122;
  /**
   * Suffixed name directly after its base: checkbox_states is 0x122 = 290 and
   * checkbox_states_normal is 0x123 = 291.
   */
  public static final int checkbox_states_normal=0x7f080123;
  public static final int circular_user_icon_border_image=0x7f080124;
  public static final int clear_normal_list=0x7f080125;
  public static final int collect_bg_blank=0x7f080126;
  public static final int collect_ic_play=0x7f080127;
  public static final int collect_ic_position=0x7f080128;
  public static final int collect_ic_stop=0x7f080129;
  public static final int collect_ic_voice=0x7f08012a;
  public static final int common_full_open_on_phone=0x7f08012b;
  /**
   * Begins eighteen common_google_signin_btn names, from 0x12c = 300 to 0x13d = 317 at
   * common_google_signin_btn_text_light_normal_background; 317 - 300 = 17 matches eighteen
   * consecutive lines.
   */
  public static final int common_google_signin_btn_icon_dark=0x7f08012c;
  public static final int common_google_signin_btn_icon_dark_focused=0x7f08012d;
  public static final int common_google_signin_btn_icon_dark_normal=0x7f08012e;
  /**
   * The _normal_background variant follows _normal for the same prefix reason, so the icon_dark
   * sequence reads focused, normal, normal_background in ascending index order.
   */
  public static final int common_google_signin_btn_icon_dark_normal_background=0x7f08012f;
  public static final int common_google_signin_btn_icon_disabled=0x7f080130;
  public static final int common_google_signin_btn_icon_light=0x7f080131;
  public static final int common_google_signin_btn_icon_light_focused=0x7f080132;
  public static final int common_google_signin_btn_icon_light_normal=0x7f080133;
  public static final int common_google_signin_btn_icon_light_normal_background=0x7f080134;
  public static final int common_google_signin_btn_text_dark=0x7f080135;
  public static final int common_google_signin_btn_text_dark_focused=0x7f080136;
  public static final int common_google_signin_btn_text_dark_normal=0x7f080137;
  public static final int common_google_signin_btn_text_dark_normal_background=0x7f080138;
  public static final int common_google_signin_btn_text_disabled=0x7f080139;
  public static final int common_google_signin_btn_text_light=0x7f08013a;
  public static final int common_google_signin_btn_text_light_focused=0x7f08013b;
  public static final int common_google_signin_btn_text_light_normal=0x7f08013c;
  public static final int common_google_signin_btn_text_light_normal_background=0x7f08013d;
  public static final int conv_location_icon=0x7f08013e;
  public static final int conv_voice_rec=0x7f08013f;
  public static final int corner=0x7f080140;
  public static final int correct=0x7f080141;
  public static final int crop_image_menu_rotate_left=0x7f080142;
  public static final int crop_image_menu_rotate_right=0x7f080143;
  public static final int def=0x7f080144;
  public static final int default_group_icon=0x7f080145;
  public static final int default_groupuser_icon=0x7f080146;
  public static final int default_reigster_avatar=0x7f080147;
  public static final int default_user_icon=0x7f080148;
  public static final int design_fab_background=0x7f080149;
  public static final int design_ic_visibility=0x7f08014a;
  public static final int design_ic_visibility_off=0x7f08014b;
  public static final int design_password_eye=0x7f08014c;
  public static final int design_snackbar_background=0x7f08014d;
  public static final int dialog_audio_cancel=0x7f08014e;
  public static final int dialog_audio_record_bg=0x7f08014f;
  public static final int dialog_audio_short=0x7f080150;
  /**
   * The single-digit tails v1 to v7 sort in numeric order, so dialog_audio_v1 + 3 = 0x151 + 3 =
   * 0x154 = dialog_audio_v4 and v7 is 0x157 = 343. That arithmetic holds only while no other name
   * sorts between them.
   */
  public static final int dialog_audio_v1=0x7f080151;
  public static final int dialog_audio_v2=0x7f080152;
  public static final int dialog_audio_v3=0x7f080153;
  public static final int dialog_audio_v4=0x7f080154;
  public static final int dialog_audio_v5=0x7f080155;
  public static final int dialog_audio_v6=0x7f080156;
  public static final int dialog_audio_v7=0x7f080157;
  public static final int dialog_background=0x7f080158;
  public static final int dialog_set_success_bg=0x7f080159;
  public static final int diandian=0x7f08015a;
  public static final int diglog_audio_icon=0x7f08015b;
  public static final int dot=0x7f08015c;
  public static final int dot_normal=0x7f08015d;
  public static final int dot_selected=0x7f08015e;
  public static final int earth=0x7f08015f;
  public static final int edit_input_rectangle1=0x7f080160;
  public static final int edit_nick_name_border_background=0x7f080161;
  public static final int edittext_bottom_line_focused=0x7f080162;
  public static final int edittext_bottom_line_selector=0x7f080163;
  public static final int edittext_bottom_line_unfocused=0x7f080164;
  public static final int edittext_cursor=0x7f080165;
  public static final int edittext_cursor_white=0x7f080166;
  /**
   * First emoji_ name, at 0x167 = 359. The emoji_ names that follow are ordered by their lowercase
   * hexadecimal tails compared character by character.
   */
  public static final int emoji_0023=0x7f080167;
  public static final int emoji_002a_20e3=0x7f080168;
  /**
   * emoji_0030 through emoji_0039 occupy ten consecutive indices, 0x169 = 361 to 0x172 = 370,
   * because each tail differs only in its last digit.
   */
  public static final int emoji_0030=0x7f080169;
  public static final int emoji_0031=0x7f08016a;
  public static final int emoji_0032=0x7f08016b;
  public static final int emoji_0033=0x7f08016c;
  public static final int emoji_0034=0x7f08016d;
  public static final int emoji_0035=0x7f08016e;
  public static final int emoji_0036=0x7f08016f;
  public static final int emoji_0037=0x7f080170;
  public static final int emoji_0038=0x7f080171;
  public static final int emoji_0039=0x7f080172;
  public static final int emoji_00a9=0x7f080173;
  public static final int emoji_00ae=0x7f080174;
  /**
   * emoji_1655 (0x175 = 373) sits between emoji_00ae and emoji_1f004 (0x176 = 374) because at the
   * second character of the tail 6 (0x36) is lower than f (0x66).
   */
  public static final int emoji_1655=0x7f080175;
  public static final int emoji_1f004=0x7f080176;
  public static final int emoji_1f0cf=0x7f080177;
  public static final int emoji_1f170=0x7f080178;
  public static final int emoji_1f171=0x7f080179;
  public static final int emoji_1f17e=0x7f08017a;
  public static final int emoji_1f17f=0x7f08017b;
  public static final int emoji_1f18e=0x7f08017c;
  public static final int emoji_1f191=0x7f08017d;
  public static final int emoji_1f192=0x7f08017e;
  public static final int emoji_1f193=0x7f08017f;
  public static final int emoji_1f194=0x7f080180;
  public static final int emoji_1f195=0x7f080181;
  public static final int emoji_1f196=0x7f080182;
  public static final int emoji_1f197=0x7f080183;
  public static final int emoji_1f198=0x7f080184;
  public static final int emoji_1f199=0x7f080185;
  public static final int emoji_1f19a=0x7f080186;
  /**
   * Two-part tails joined by an underscore sort by their first part and then their second, so all
   * emoji_1f1e6_ names stay together before the emoji_1f1e7_ names.
   */
  public static final int emoji_1f1e6_1f1e8=0x7f080187;
  public static final int emoji_1f1e6_1f1e9=0x7f080188;
  public static final int emoji_1f1e6_1f1ea=0x7f080189;
  public static final int emoji_1f1e6_1f1eb=0x7f08018a;
  public static final int emoji_1f1e6_1f1ec=0x7f08018b;
  public static final int emoji_1f1e6_1f1ee=0x7f08018c;
  public static final int emoji_1f1e6_1f1f1=0x7f08018d;
  public static final int emoji_1f1e6_1f1f2=0x7f08018e;
  public static final int emoji_1f1e6_1f1f4=0x7f08018f;
  public static final int emoji_1f1e6_1f1f6=0x7f080190;
  public static final int emoji_1f1e6_1f1f7=0x7f080191;
  public static final int emoji_1f1e6_1f1f8=0x7f080192;
  public static final int emoji_1f1e6_1f1f9=0x7f080193;
  public static final int emoji_1f1e6_1f1fa=0x7f080194;
  public static final int emoji_1f1e6_1f1fc=0x7f080195;
  public static final int emoji_1f1e6_1f1fd=0x7f080196;
  public static final int emoji_1f1e6_1f1ff=0x7f080197;
  /**
   * The first part moves from 1f1e6 to 1f1e7 here while the index simply continues from 0x197 to
   * 0x198, so the index carries no trace of where a first-part group begins.
   */
  public static final int emoji_1f1e7_1f1e6=0x7f080198;
  public static final int emoji_1f1e7_1f1e7=0x7f080199;
  public static final int emoji_1f1e7_1f1e9=0x7f08019a;
  public static final int emoji_1f1e7_1f1ea=0x7f08019b;
  public static final int emoji_1f1e7_1f1eb=0x7f08019c;
  public static final int emoji_1f1e7_1f1ec=0x7f08019d;
  public static final int emoji_1f1e7_1f1ed=0x7f08019e;
  public static final int emoji_1f1e7_1f1ee=0x7f08019f;
  public static final int emoji_1f1e7_1f1ef=0x7f0801a0;
  public static final int emoji_1f1e7_1f1f1=0x7f0801a1;
  public static final int emoji_1f1e7_1f1f2=0x7f0801a2;
  public static final int emoji_1f1e7_1f1f3=0x7f0801a3;
  public static final int emoji_1f1e7_1f1f4=0x7f0801a4;
  public static final int emoji_1f1e7_1f1f6=0x7f0801a5;
  public static final int emoji_1f1e7_1f1f7=0x7f0801a6;
  public static final int emoji_1f1e7_1f1f8=0x7f0801a7;
  public static final int emoji_1f1e7_1f1f9=0x7f0801a8;
  public static final int emoji_1f1e7_1f1fb=0x7f0801a9;
  public static final int emoji_1f1e7_1f1fc=0x7f0801aa;
  public static final int emoji_1f1e7_1f1fe=0x7f0801ab;
  public static final int emoji_1f1e7_1f1ff=0x7f0801ac;
  public static final int emoji_1f1e8_1f1e6=0x7f0801ad;
  public static final int emoji_1f1e8_1f1e8=0x7f0801ae;
  public static final int emoji_1f1e8_1f1e9=0x7f0801af;
  public static final int emoji_1f1e8_1f1eb=0x7f0801b0;
  public static final int emoji_1f1e8_1f1ec=0x7f0801b1;
  public static final int emoji_1f1e8_1f1ed=0x7f0801b2;
  public static final int emoji_1f1e8_1f1ee=0x7f0801b3;
  public static final int emoji_1f1e8_1f1f0=0x7f0801b4;
  public static final int emoji_1f1e8_1f1f1=0x7f0801b5;
  public static final int emoji_1f1e8_1f1f2=0x7f0801b6;
  public static final int emoji_1f1e8_1f1f3=0x7f0801b7;
  public static final int emoji_1f1e8_1f1f4=0x7f0801b8;
  public static final int emoji_1f1e8_1f1f5=0x7f0801b9;
  public static final int emoji_1f1e8_1f1f7=0x7f0801ba;
  public static final int emoji_1f1e8_1f1fa=0x7f0801bb;
  public static final int emoji_1f1e8_1f1fb=0x7f0801bc;
  public static final int emoji_1f1e8_1f1fc=0x7f0801bd;
  public static final int emoji_1f1e8_1f1fd=0x7f0801be;
  public static final int emoji_1f1e8_1f1fe=0x7f0801bf;
  public static final int emoji_1f1e8_1f1ff=0x7f0801c0;
  public static final int emoji_1f1e9_1f1ea=0x7f0801c1;
  public static final int emoji_1f1e9_1f1ec=0x7f0801c2;
  public static final int emoji_1f1e9_1f1ef=0x7f0801c3;
  public static final int emoji_1f1e9_1f1f0=0x7f0801c4;
  public static final int emoji_1f1e9_1f1f2=0x7f0801c5;
  public static final int emoji_1f1e9_1f1f4=0x7f0801c6;
  public static final int emoji_1f1e9_1f1ff=0x7f0801c7;
  public static final int emoji_1f1ea_1f1e6=0x7f0801c8;
  /**
   * Last line of the first block at 0x1c9 = 457. The 354 names from ab_progress to here cover 104
   * through 457, and 457 - 104 = 353 confirms single steps throughout.
   */
  public static final int emoji_1f1ea_1f1e8=0x7f0801c9;

	/**
	 * Starts a block at 0x494 = 1172. Each base name here is followed by its five _1f3fb to _1f3ff
	 * variants, so emoji_1f472 to emoji_1f473 is a step of six: 0x49a - 0x494 = 6.
	 */
	public static final int emoji_1f472 = 0x7f080494;
	/**
	 * First variant of emoji_1f472, at base + 1 = 0x495. The five variants end at 0x499 = 1177,
	 * one below the next base name.
	 */
	public static final int emoji_1f472_1f3fb = 0x7f080495;
	public static final int emoji_1f472_1f3fc = 0x7f080496;
	public static final int emoji_1f472_1f3fd = 0x7f080497;
	public static final int emoji_1f472_1f3fe = 0x7f080498;
	public static final int emoji_1f472_1f3ff = 0x7f080499;
	public static final int emoji_1f473 = 0x7f08049a;
	public static final int emoji_1f473_1f3fb = 0x7f08049b;
	public static final int emoji_1f473_1f3fc = 0x7f08049c;
	public static final int emoji_1f473_1f3fd = 0x7f08049d;
	public static final int emoji_1f473_1f3fe = 0x7f08049e;
	public static final int emoji_1f473_1f3ff = 0x7f08049f;
	public static final int emoji_1f474 = 0x7f0804a0;
	public static final int emoji_1f474_1f3fb = 0x7f0804a1;
	public static final int emoji_1f474_1f3fc = 0x7f0804a2;
	public static final int emoji_1f474_1f3fd = 0x7f0804a3;
	public static final int emoji_1f474_1f3fe = 0x7f0804a4;
	public static final int emoji_1f474_1f3ff = 0x7f0804a5;
	public static final int emoji_1f475 = 0x7f0804a6;
	public static final int emoji_1f475_1f3fb = 0x7f0804a7;
	public static final int emoji_1f475_1f3fc = 0x7f0804a8;
	public static final int emoji_1f475_1f3fd = 0x7f0804a9;
	public static final int emoji_1f475_1f3fe = 0x7f0804aa;
	public static final int emoji_1f475_1f3ff = 0x7f0804ab;
	public static final int emoji_1f476 = 0x7f0804ac;
	public static final int emoji_1f476_1f3fb = 0x7f0804ad;
	public static final int emoji_1f476_1f3fc = 0x7f0804ae;
	public static final int emoji_1f476_1f3fd = 0x7f0804af;
	public static final int emoji_1f476_1f3fe = 0x7f0804b0;
	public static final int emoji_1f476_1f3ff = 0x7f0804b1;
	public static final int emoji_1f477 = 0x7f0804b2;
	public static final int emoji_1f477_1f3fb = 0x7f0804b3;
	public static final int emoji_1f477_1f3fc = 0x7f0804b4;
	public static final int emoji_1f477_1f3fd = 0x7f0804b5;
	public static final int emoji_1f477_1f3fe = 0x7f0804b6;
	public static final int emoji_1f477_1f3ff = 0x7f0804b7;
	public static final int emoji_1f478 = 0x7f0804b8;
	public static final int emoji_1f478_1f3fb = 0x7f0804b9;
	public static final int emoji_1f478_1f3fc = 0x7f0804ba;
	public static final int emoji_1f478_1f3fd = 0x7f0804bb;
	public static final int emoji_1f478_1f3fe = 0x7f0804bc;
	public static final int emoji_1f478_1f3ff = 0x7f0804bd;
	public static final int emoji_1f479 = 0x7f0804be;
	/**
	 * emoji_1f479 has no suffixed variants, so emoji_1f47a follows it at a step of one, 0x4be =
	 * 1214 to 0x4bf = 1215. The step from one base name to the next is six or one depending on
	 * whether variants exist, so it cannot be assumed.
	 */
	public static final int emoji_1f47a = 0x7f0804bf;
	public static final int emoji_1f47b = 0x7f0804c0;
	public static final int emoji_1f47c = 0x7f0804c1;
	public static final int emoji_1f47c_1f3fb = 0x7f0804c2;
	public static final int emoji_1f47c_1f3fc = 0x7f0804c3;
	public static final int emoji_1f47c_1f3fd = 0x7f0804c4;
	public static final int emoji_1f47c_1f3fe = 0x7f0804c5;
	public static final int emoji_1f47c_1f3ff = 0x7f0804c6;
	public static final int emoji_1f47d = 0x7f0804c7;
	public static final int emoji_1f47e = 0x7f0804c8;
	public static final int emoji_1f47f = 0x7f0804c9;
	/**
	 * Tails of equal length in lowercase hexadecimal sort like the numbers they spell, so
	 * emoji_1f480 (0x4ca = 1226) follows emoji_1f47f (0x4c9 = 1225) because 7 is lower than 8.
	 */
	public static final int emoji_1f480 = 0x7f0804ca;
	public static final int emoji_1f481 = 0x7f0804cb;
	public static final int emoji_1f481_1f3fb = 0x7f0804cc;
	public static final int emoji_1f481_1f3fc = 0x7f0804cd;
	public static final int emoji_1f481_1f3fd = 0x7f0804ce;
	public static final int emoji_1f481_1f3fe = 0x7f0804cf;
	public static final int emoji_1f481_1f3ff = 0x7f0804d0;
	public static final int emoji_1f482 = 0x7f0804d1;
	public static final int emoji_1f482_1f3fb = 0x7f0804d2;
	public static final int emoji_1f482_1f3fc = 0x7f0804d3;
	public static final int emoji_1f482_1f3fd = 0x7f0804d4;
	public static final int emoji_1f482_1f3fe = 0x7f0804d5;
	public static final int emoji_1f482_1f3ff = 0x7f0804d6;
	public static final int emoji_1f483 = 0x7f0804d7;
	public static final int emoji_1f483_1f3fb = 0x7f0804d8;
	public static final int emoji_1f483_1f3fc = 0x7f0804d9;
	public static final int emoji_1f483_1f3fd = 0x7f0804da;
	public static final int emoji_1f483_1f3fe = 0x7f0804db;
	public static final int emoji_1f483_1f3ff = 0x7f0804dc;
	public static final int emoji_1f484 = 0x7f0804dd;
	public static final int emoji_1f485 = 0x7f0804de;
	public static final int emoji_1f485_1f3fb = 0x7f0804df;
	public static final int emoji_1f485_1f3fc = 0x7f0804e0;
	public static final int emoji_1f485_1f3fd = 0x7f0804e1;
	public static final int emoji_1f485_1f3fe = 0x7f0804e2;
	public static final int emoji_1f485_1f3ff = 0x7f0804e3;
	public static final int emoji_1f486 = 0x7f0804e4;
	public static final int emoji_1f486_1f3fb = 0x7f0804e5;
	public static final int emoji_1f486_1f3fc = 0x7f0804e6;
	public static final int emoji_1f486_1f3fd = 0x7f0804e7;
	public static final int emoji_1f486_1f3fe = 0x7f0804e8;
	public static final int emoji_1f486_1f3ff = 0x7f0804e9;
	public static final int emoji_1f487 = 0x7f0804ea;
	public static final int emoji_1f487_1f3fb = 0x7f0804eb;
	public static final int emoji_1f487_1f3fc = 0x7f0804ec;
	public static final int emoji_1f487_1f3fd = 0x7f0804ed;
	public static final int emoji_1f487_1f3fe = 0x7f0804ee;
	public static final int emoji_1f487_1f3ff = 0x7f0804ef;
	public static final int emoji_1f488 = 0x7f0804f0;
	public static final int emoji_1f489 = 0x7f0804f1;
	public static final int emoji_1f48a = 0x7f0804f2;
	public static final int emoji_1f48b = 0x7f0804f3;
	public static final int emoji_1f48c = 0x7f0804f4;
	public static final int emoji_1f48d = 0x7f0804f5;
	public static final int emoji_1f48e = 0x7f0804f6;
	public static final int emoji_1f48f = 0x7f0804f7;
	public static final int emoji_1f490 = 0x7f0804f8;
	public static final int emoji_1f491 = 0x7f0804f9;
	public static final int emoji_1f492 = 0x7f0804fa;
	public static final int emoji_1f493 = 0x7f0804fb;
	public static final int emoji_1f494 = 0x7f0804fc;
	public static final int emoji_1f495 = 0x7f0804fd;
	public static final int emoji_1f496 = 0x7f0804fe;
	public static final int emoji_1f497 = 0x7f0804ff;
	public static final int emoji_1f498 = 0x7f080500;
	public static final int emoji_1f499 = 0x7f080501;
	/**
	 * Digits (0x30 to 0x39) are lower than lowercase a to f (0x61 to 0x66), so emoji_1f49a (0x502
	 * = 1282) follows emoji_1f499 (0x501 = 1281).
	 */
	public static final int emoji_1f49a = 0x7f080502;
	public static final int emoji_1f49b = 0x7f080503;
	public static final int emoji_1f49c = 0x7f080504;
	public static final int emoji_1f49d = 0x7f080505;
	public static final int emoji_1f49e = 0x7f080506;
	public static final int emoji_1f49f = 0x7f080507;
	public static final int emoji_1f4a0 = 0x7f080508;
	public static final int emoji_1f4a1 = 0x7f080509;
	public static final int emoji_1f4a2 = 0x7f08050a;
	public static final int emoji_1f4a3 = 0x7f08050b;
	public static final int emoji_1f4a4 = 0x7f08050c;
	public static final int emoji_1f4a5 = 0x7f08050d;
	public static final int emoji_1f4a6 = 0x7f08050e;
	public static final int emoji_1f4a7 = 0x7f08050f;
	public static final int emoji_1f4a8 = 0x7f080510;
	public static final int emoji_1f4a9 = 0x7f080511;
	public static final int emoji_1f4aa = 0x7f080512;
	public static final int emoji_1f4aa_1f3fb = 0x7f080513;
	public static final int emoji_1f4aa_1f3fc = 0x7f080514;
	public static final int emoji_1f4aa_1f3fd = 0x7f080515;
	public static final int emoji_1f4aa_1f3fe = 0x7f080516;
	public static final int emoji_1f4aa_1f3ff = 0x7f080517;
	public static final int emoji_1f4ab = 0x7f080518;
	public static final int emoji_1f4ac = 0x7f080519;
	public static final int emoji_1f4ad = 0x7f08051a;
	public static final int emoji_1f4ae = 0x7f08051b;
	public static final int emoji_1f4af = 0x7f08051c;
	public static final int emoji_1f4b0 = 0x7f08051d;
	public static final int emoji_1f4b1 = 0x7f08051e;
	public static final int emoji_1f4b2 = 0x7f08051f;
	public static final int emoji_1f4b3 = 0x7f080520;
	public static final int emoji_1f4b4 = 0x7f080521;
	public static final int emoji_1f4b5 = 0x7f080522;
	public static final int emoji_1f4b6 = 0x7f080523;
	public static final int emoji_1f4b7 = 0x7f080524;
	public static final int emoji_1f4b8 = 0x7f080525;
	public static final int emoji_1f4b9 = 0x7f080526;
	public static final int emoji_1f4ba = 0x7f080527;
	public static final int emoji_1f4bb = 0x7f080528;
	public static final int emoji_1f4bc = 0x7f080529;
	public static final int emoji_1f4bd = 0x7f08052a;
	public static final int emoji_1f4be = 0x7f08052b;
	public static final int emoji_1f4bf = 0x7f08052c;
	public static final int emoji_1f4c0 = 0x7f08052d;
	public static final int emoji_1f4c1 = 0x7f08052e;
	public static final int emoji_1f4c2 = 0x7f08052f;
	public static final int emoji_1f4c3 = 0x7f080530;
	public static final int emoji_1f4c4 = 0x7f080531;
	public static final int emoji_1f4c5 = 0x7f080532;
	public static final int emoji_1f4c6 = 0x7f080533;
	public static final int emoji_1f4c7 = 0x7f080534;
	public static final int emoji_1f4c8 = 0x7f080535;
	public static final int emoji_1f4c9 = 0x7f080536;
	public static final int emoji_1f4ca = 0x7f080537;
	public static final int emoji_1f4cb = 0x7f080538;
	public static final int emoji_1f4cc = 0x7f080539;
	public static final int emoji_1f4cd = 0x7f08053a;
	public static final int emoji_1f4ce = 0x7f08053b;
	public static final int emoji_1f4cf = 0x7f08053c;
	public static final int emoji_1f4d0 = 0x7f08053d;
	public static final int emoji_1f4d1 = 0x7f08053e;
	public static final int emoji_1f4d2 = 0x7f08053f;
	public static final int emoji_1f4d3 = 0x7f080540;
	public static final int emoji_1f4d4 = 0x7f080541;
	public static final int emoji_1f4d5 = 0x7f080542;
	public static final int emoji_1f4d6 = 0x7f080543;
	public static final int emoji_1f4d7 = 0x7f080544;
	public static final int emoji_1f4d8 = 0x7f080545;
	public static final int emoji_1f4d9 = 0x7f080546;
	public static final int emoji_1f4da = 0x7f080547;
	public static final int emoji_1f4db = 0x7f080548;
	public static final int emoji_1f4dc = 0x7f080549;
	public static final int emoji_1f4dd = 0x7f08054a;
	public static final int emoji_1f4de = 0x7f08054b;
	public static final int emoji_1f4df = 0x7f08054c;
	public static final int emoji_1f4e0 = 0x7f08054d;
	public static final int emoji_1f4e1 = 0x7f08054e;
	public static final int emoji_1f4e2 = 0x7f08054f;
	public static final int emoji_1f4e3 = 0x7f080550;
	public static final int emoji_1f4e4 = 0x7f080551;
	public static final int emoji_1f4e5 = 0x7f080552;
	public static final int emoji_1f4e6 = 0x7f080553;
	public static final int emoji_1f4e7 = 0x7f080554;
	public static final int emoji_1f4e8 = 0x7f080555;
	public static final int emoji_1f4e9 = 0x7f080556;
	public static final int emoji_1f4ea = 0x7f080557;
	public static final int emoji_1f4eb = 0x7f080558;
	public static final int emoji_1f4ec = 0x7f080559;
	public static final int emoji_1f4ed = 0x7f08055a;
	public static final int emoji_1f4ee = 0x7f08055b;
	public static final int emoji_1f4ef = 0x7f08055c;
	public static final int emoji_1f4f0 = 0x7f08055d;
	public static final int emoji_1f4f1 = 0x7f08055e;
	public static final int emoji_1f4f2 = 0x7f08055f;
	public static final int emoji_1f4f3 = 0x7f080560;
	public static final int emoji_1f4f4 = 0x7f080561;
	public static final int emoji_1f4f5 = 0x7f080562;
	public static final int emoji_1f4f6 = 0x7f080563;
	public static final int emoji_1f4f7 = 0x7f080564;
	public static final int emoji_1f4f8 = 0x7f080565;
	public static final int emoji_1f4f9 = 0x7f080566;
	public static final int emoji_1f4fa = 0x7f080567;
	public static final int emoji_1f4fb = 0x7f080568;
	public static final int emoji_1f4fc = 0x7f080569;
	public static final int emoji_1f4fd = 0x7f08056a;
	/**
	 * The name tail advances by two from emoji_1f4fd while the value advances by one, 0x56a = 1386
	 * to 0x56b = 1387. The tail therefore cannot be used to compute an identifier; a lookup must
	 * go through the named field.
	 */
	public static final int emoji_1f4ff = 0x7f08056b;
	public static final int emoji_1f500 = 0x7f08056c;
	public static final int emoji_1f501 = 0x7f08056d;
	public static final int emoji_1f502 = 0x7f08056e;
	public static final int emoji_1f503 = 0x7f08056f;
	public static final int emoji_1f504 = 0x7f080570;
	public static final int emoji_1f505 = 0x7f080571;
	public static final int emoji_1f506 = 0x7f080572;
	public static final int emoji_1f507 = 0x7f080573;
	public static final int emoji_1f508 = 0x7f080574;
	public static final int emoji_1f509 = 0x7f080575;
	public static final int emoji_1f50a = 0x7f080576;
	public static final int emoji_1f50b = 0x7f080577;
	public static final int emoji_1f50c = 0x7f080578;
	public static final int emoji_1f50d = 0x7f080579;
	public static final int emoji_1f50e = 0x7f08057a;
	public static final int emoji_1f50f = 0x7f08057b;
	public static final int emoji_1f510 = 0x7f08057c;
	public static final int emoji_1f511 = 0x7f08057d;
	public static final int emoji_1f512 = 0x7f08057e;
	public static final int emoji_1f513 = 0x7f08057f;
	public static final int emoji_1f514 = 0x7f080580;
	public static final int emoji_1f515 = 0x7f080581;
	public static final int emoji_1f516 = 0x7f080582;
	public static final int emoji_1f517 = 0x7f080583;
	public static final int emoji_1f518 = 0x7f080584;
	public static final int emoji_1f519 = 0x7f080585;
	public static final int emoji_1f51a = 0x7f080586;
	public static final int emoji_1f51b = 0x7f080587;
	public static final int emoji_1f51c = 0x7f080588;
	public static final int emoji_1f51d = 0x7f080589;
	public static final int emoji_1f51e = 0x7f08058a;
	public static final int emoji_1f51f = 0x7f08058b;
	public static final int emoji_1f520 = 0x7f08058c;
	public static final int emoji_1f521 = 0x7f08058d;
	public static final int emoji_1f522 = 0x7f08058e;
	public static final int emoji_1f523 = 0x7f08058f;
	public static final int emoji_1f524 = 0x7f080590;
	public static final int emoji_1f525 = 0x7f080591;
	public static final int emoji_1f526 = 0x7f080592;
	public static final int emoji_1f527 = 0x7f080593;
	public static final int emoji_1f528 = 0x7f080594;
	public static final int emoji_1f529 = 0x7f080595;
	public static final int emoji_1f52a = 0x7f080596;
	public static final int emoji_1f52b = 0x7f080597;
	public static final int emoji_1f52c = 0x7f080598;
	public static final int emoji_1f52d = 0x7f080599;
	public static final int emoji_1f52e = 0x7f08059a;
	public static final int emoji_1f52f = 0x7f08059b;
	public static final int emoji_1f530 = 0x7f08059c;
	public static final int emoji_1f531 = 0x7f08059d;
	public static final int emoji_1f532 = 0x7f08059e;
	public static final int emoji_1f533 = 0x7f08059f;
	public static final int emoji_1f534 = 0x7f0805a0;
	public static final int emoji_1f535 = 0x7f0805a1;
	public static final int emoji_1f536 = 0x7f0805a2;
	public static final int emoji_1f537 = 0x7f0805a3;
	public static final int emoji_1f538 = 0x7f0805a4;
	public static final int emoji_1f539 = 0x7f0805a5;
	public static final int emoji_1f53a = 0x7f0805a6;
	public static final int emoji_1f53b = 0x7f0805a7;
	public static final int emoji_1f53c = 0x7f0805a8;
	public static final int emoji_1f53d = 0x7f0805a9;
	/**
	 * The tail jumps from 1f53d to 1f549, a difference of 0xc = 12, while the value moves only
	 * from 0x5a9 = 1449 to 0x5aa = 1450.
	 */
	public static final int emoji_1f549 = 0x7f0805aa;
	public static final int emoji_1f54a = 0x7f0805ab;
	public static final int emoji_1f54b = 0x7f0805ac;
	public static final int emoji_1f54c = 0x7f0805ad;
	public static final int emoji_1f54d = 0x7f0805ae;
	public static final int emoji_1f54e = 0x7f0805af;
	public static final int emoji_1f550 = 0x7f0805b0;
	public static final int emoji_1f551 = 0x7f0805b1;
	public static final int emoji_1f552 = 0x7f0805b2;
	public static final int emoji_1f553 = 0x7f0805b3;
	public static final int emoji_1f554 = 0x7f0805b4;
	public static final int emoji_1f555 = 0x7f0805b5;
	public static final int emoji_1f556 = 0x7f0805b6;
	public static final int emoji_1f557 = 0x7f0805b7;
	public static final int emoji_1f558 = 0x7f0805b8;
	public static final int emoji_1f559 = 0x7f0805b9;
	public static final int emoji_1f55a = 0x7f0805ba;
	public static final int emoji_1f55b = 0x7f0805bb;
	public static final int emoji_1f55c = 0x7f0805bc;
	public static final int emoji_1f55d = 0x7f0805bd;
	public static final int emoji_1f55e = 0x7f0805be;
	public static final int emoji_1f55f = 0x7f0805bf;
	public static final int emoji_1f560 = 0x7f0805c0;
	public static final int emoji_1f561 = 0x7f0805c1;
	public static final int emoji_1f562 = 0x7f0805c2;
	public static final int emoji_1f563 = 0x7f0805c3;
	public static final int emoji_1f564 = 0x7f0805c4;
	public static final int emoji_1f565 = 0x7f0805c5;
	public static final int emoji_1f566 = 0x7f0805c6;
	public static final int emoji_1f567 = 0x7f0805c7;
	public static final int emoji_1f56f = 0x7f0805c8;
	public static final int emoji_1f570 = 0x7f0805c9;
	public static final int emoji_1f573 = 0x7f0805ca;
	public static final int emoji_1f574 = 0x7f0805cb;
	public static final int emoji_1f575 = 0x7f0805cc;
	public static final int emoji_1f576 = 0x7f0805cd;
	public static final int emoji_1f577 = 0x7f0805ce;
	public static final int emoji_1f578 = 0x7f0805cf;
	public static final int emoji_1f579 = 0x7f0805d0;
	/**
	 * Another place where the tail and the value part ways: emoji_1f579 is 0x5d0 = 1488 and
	 * emoji_1f587 is 0x5d1 = 1489.
	 */
	public static final int emoji_1f587 = 0x7f0805d1;
	public static final int emoji_1f58a = 0x7f0805d2;
	public static final int emoji_1f58b = 0x7f0805d3;
	public static final int emoji_1f58c = 0x7f0805d4;
	public static final int emoji_1f58d = 0x7f0805d5;
	public static final int emoji_1f590 = 0x7f0805d6;
	public static final int emoji_1f590_1f3fb = 0x7f0805d7;
	public static final int emoji_1f590_1f3fc = 0x7f0805d8;
	public static final int emoji_1f590_1f3fd = 0x7f0805d9;
	public static final int emoji_1f590_1f3fe = 0x7f0805da;
	public static final int emoji_1f590_1f3ff = 0x7f0805db;
	/**
	 * emoji_1f590 at 0x5d6 = 1494 and its five variants fill 1495 to 1499, so emoji_1f595 lands at
	 * 0x5dc = 1500.
	 */
	public static final int emoji_1f595 = 0x7f0805dc;
	public static final int emoji_1f595_1f3fb = 0x7f0805dd;
	public static final int emoji_1f595_1f3fc = 0x7f0805de;
	public static final int emoji_1f595_1f3fd = 0x7f0805df;
	public static final int emoji_1f595_1f3fe = 0x7f0805e0;
	public static final int emoji_1f595_1f3ff = 0x7f0805e1;
	public static final int emoji_1f596 = 0x7f0805e2;
	public static final int emoji_1f596_1f3fb = 0x7f0805e3;
	public static final int emoji_1f596_1f3fc = 0x7f0805e4;
	public static final int emoji_1f596_1f3fd = 0x7f0805e5;
	public static final int emoji_1f596_1f3fe = 0x7f0805e6;
	public static final int emoji_1f596_1f3ff = 0x7f0805e7;
	public static final int emoji_1f5a5 = 0x7f0805e8;
	public static final int emoji_1f5a8 = 0x7f0805e9;
	public static final int emoji_1f5b1 = 0x7f0805ea;
	public static final int emoji_1f5b2 = 0x7f0805eb;
	public static final int emoji_1f5bc = 0x7f0805ec;
	public static final int emoji_1f5c2 = 0x7f0805ed;
	public static final int emoji_1f5c3 = 0x7f0805ee;
	public static final int emoji_1f5c4 = 0x7f0805ef;
	public static final int emoji_1f5d1 = 0x7f0805f0;
	public static final int emoji_1f5d2 = 0x7f0805f1;
	public static final int emoji_1f5d3 = 0x7f0805f2;
	public static final int emoji_1f5dc = 0x7f0805f3;
	public static final int emoji_1f5dd = 0x7f0805f4;
	public static final int emoji_1f5de = 0x7f0805f5;
	public static final int emoji_1f5e1 = 0x7f0805f6;
	public static final int emoji_1f5e3 = 0x7f0805f7;
	public static final int emoji_1f5e8 = 0x7f0805f8;
	public static final int emoji_1f5ef = 0x7f0805f9;
	public static final int emoji_1f5f3 = 0x7f0805fa;
	public static final int emoji_1f5fa = 0x7f0805fb;
	public static final int emoji_1f5fb = 0x7f0805fc;
	public static final int emoji_1f5fc = 0x7f0805fd;
	public static final int emoji_1f5fd = 0x7f0805fe;
	public static final int emoji_1f5fe = 0x7f0805ff;
	public static final int emoji_1f5ff = 0x7f080600;
	public static final int emoji_1f600 = 0x7f080601;
	public static final int emoji_1f601 = 0x7f080602;
	public static final int emoji_1f602 = 0x7f080603;
	public static final int emoji_1f603 = 0x7f080604;
	public static final int emoji_1f604 = 0x7f080605;
	public static final int emoji_1f605 = 0x7f080606;
	public static final int emoji_1f606 = 0x7f080607;
	public static final int emoji_1f607 = 0x7f080608;
	public static final int emoji_1f608 = 0x7f080609;
	public static final int emoji_1f609 = 0x7f08060a;
	public static final int emoji_1f60a = 0x7f08060b;
	public static final int emoji_1f60b = 0x7f08060c;
	public static final int emoji_1f60c = 0x7f08060d;
	public static final int emoji_1f60d = 0x7f08060e;
	public static final int emoji_1f60e = 0x7f08060f;
	public static final int emoji_1f60f = 0x7f080610;
	public static final int emoji_1f610 = 0x7f080611;
	public static final int emoji_1f611 = 0x7f080612;
	public static final int emoji_1f612 = 0x7f080613;
	public static final int emoji_1f613 = 0x7f080614;
	public static final int emoji_1f614 = 0x7f080615;
	public static final int emoji_1f615 = 0x7f080616;
	public static final int emoji_1f616 = 0x7f080617;
	public static final int emoji_1f617 = 0x7f080618;
	/**
	 * Last line of this block, at 0x619 = 1561. The 390 names from emoji_1f472 to here cover 1172
	 * through 1561, and 1561 - 1172 = 389.
	 */
	public static final int emoji_1f618 = 0x7f080619;

	/**
	 * Numbering continues straight on from emoji_1f618 (0x619) to 0x61a = 1562; the blank line
	 * above does not begin a new range, it only changes the formatting of the declarations.
	 */
	public static final int emoji_1f619=0x7f08061a;
	public static final int emoji_1f61a=0x7f08061b;
	public static final int emoji_1f61b=0x7f08061c;
	public static final int emoji_1f61c=0x7f08061d;
	public static final int emoji_1f61d=0x7f08061e;
	public static final int emoji_1f61e=0x7f08061f;
	public static final int emoji_1f61f=0x7f080620;
	public static final int emoji_1f620=0x7f080621;
	public static final int emoji_1f621=0x7f080622;
	public static final int emoji_1f622=0x7f080623;
	public static final int emoji_1f623=0x7f080624;
	public static final int emoji_1f624=0x7f080625;
	public static final int emoji_1f625=0x7f080626;
	public static final int emoji_1f626=0x7f080627;
	public static final int emoji_1f627=0x7f080628;
	public static final int emoji_1f628=0x7f080629;
	public static final int emoji_1f629=0x7f08062a;
	public static final int emoji_1f62a=0x7f08062b;
	public static final int emoji_1f62b=0x7f08062c;
	public static final int emoji_1f62c=0x7f08062d;
	public static final int emoji_1f62d=0x7f08062e;
	public static final int emoji_1f62e=0x7f08062f;
	public static final int emoji_1f62f=0x7f080630;
	public static final int emoji_1f630=0x7f080631;
	public static final int emoji_1f631=0x7f080632;
	public static final int emoji_1f632=0x7f080633;
	public static final int emoji_1f633=0x7f080634;
	public static final int emoji_1f634=0x7f080635;
	public static final int emoji_1f635=0x7f080636;
	public static final int emoji_1f636=0x7f080637;
	public static final int emoji_1f637=0x7f080638;
	public static final int emoji_1f638=0x7f080639;
	public static final int emoji_1f639=0x7f08063a;
	public static final int emoji_1f63a=0x7f08063b;
	public static final int emoji_1f63b=0x7f08063c;
	public static final int emoji_1f63c=0x7f08063d;
	public static final int emoji_1f63d=0x7f08063e;
	public static final int emoji_1f63e=0x7f08063f;
	public static final int emoji_1f63f=0x7f080640;
	public static final int emoji_1f640=0x7f080641;
	public static final int emoji_1f641=0x7f080642;
	public static final int emoji_1f642=0x7f080643;
	public static final int emoji_1f643=0x7f080644;
	public static final int emoji_1f644=0x7f080645;
	/**
	 * emoji_1f645 (0x646) and its variants _1f3fb to _1f3ff (0x647 to 0x64b) take six indices, so
	 * emoji_1f646 is at 0x64c.
	 */
	public static final int emoji_1f645=0x7f080646;
	public static final int emoji_1f645_1f3fb=0x7f080647;
	public static final int emoji_1f645_1f3fc=0x7f080648;
	public static final int emoji_1f645_1f3fd=0x7f080649;
	public static final int emoji_1f645_1f3fe=0x7f08064a;
	public static final int emoji_1f645_1f3ff=0x7f08064b;
	public static final int emoji_1f646=0x7f08064c;
	public static final int emoji_1f646_1f3fb=0x7f08064d;
	public static final int emoji_1f646_1f3fc=0x7f08064e;
	public static final int emoji_1f646_1f3fd=0x7f08064f;
	public static final int emoji_1f646_1f3fe=0x7f080650;
	public static final int emoji_1f646_1f3ff=0x7f080651;
	public static final int emoji_1f647=0x7f080652;
	public static final int emoji_1f647_1f3fb=0x7f080653;
	public static final int emoji_1f647_1f3fc=0x7f080654;
	public static final int emoji_1f647_1f3fd=0x7f080655;
	public static final int emoji_1f647_1f3fe=0x7f080656;
	public static final int emoji_1f647_1f3ff=0x7f080657;
	public static final int emoji_1f648=0x7f080658;
	public static final int emoji_1f649=0x7f080659;
	public static final int emoji_1f64a=0x7f08065a;
	public static final int emoji_1f64b=0x7f08065b;
	public static final int emoji_1f64b_1f3fb=0x7f08065c;
	public static final int emoji_1f64b_1f3fc=0x7f08065d;
	public static final int emoji_1f64b_1f3fd=0x7f08065e;
	public static final int emoji_1f64b_1f3fe=0x7f08065f;
	public static final int emoji_1f64b_1f3ff=0x7f080660;
	public static final int emoji_1f64c=0x7f080661;
	public static final int emoji_1f64c_1f3fb=0x7f080662;
	public static final int emoji_1f64c_1f3fc=0x7f080663;
	public static final int emoji_1f64c_1f3fd=0x7f080664;
	public static final int emoji_1f64c_1f3fe=0x7f080665;
	public static final int emoji_1f64c_1f3ff=0x7f080666;
	public static final int emoji_1f64d=0x7f080667;
	public static final int emoji_1f64d_1f3fb=0x7f080668;
	public static final int emoji_1f64d_1f3fc=0x7f080669;
	public static final int emoji_1f64d_1f3fd=0x7f08066a;
	public static final int emoji_1f64d_1f3fe=0x7f08066b;
	public static final int emoji_1f64d_1f3ff=0x7f08066c;
	public static final int emoji_1f64e=0x7f08066d;
	public static final int emoji_1f64e_1f3fb=0x7f08066e;
	public static final int emoji_1f64e_1f3fc=0x7f08066f;
	public static final int emoji_1f64e_1f3fd=0x7f080670;
	public static final int emoji_1f64e_1f3fe=0x7f080671;
	public static final int emoji_1f64e_1f3ff=0x7f080672;
	public static final int emoji_1f64f=0x7f080673;
	public static final int emoji_1f64f_1f3fb=0x7f080674;
	public static final int emoji_1f64f_1f3fc=0x7f080675;
	public static final int emoji_1f64f_1f3fd=0x7f080676;
	public static final int emoji_1f64f_1f3fe=0x7f080677;
	public static final int emoji_1f64f_1f3ff=0x7f080678;
	/**
	 * emoji_1f680 (0x679 = 1657) follows emoji_1f64f_1f3ff (0x678 = 1656): the tails agree through
	 * 1f6 and then 4 is lower than 8, so every variant of 1f64f sorts before it.
	 */
	public static final int emoji_1f680=0x7f080679;
	public static final int emoji_1f681=0x7f08067a;
	public static final int emoji_1f682=0x7f08067b;
	public static final int emoji_1f683=0x7f08067c;
	public static final int emoji_1f684=0x7f08067d;
	public static final int emoji_1f685=0x7f08067e;
	public static final int emoji_1f686=0x7f08067f;
	public static final int emoji_1f687=0x7f080680;
	public static final int emoji_1f688=0x7f080681;
	public static final int emoji_1f689=0x7f080682;
	public static final int emoji_1f68a=0x7f080683;
	public static final int emoji_1f68b=0x7f080684;
	public static final int emoji_1f68c=0x7f080685;
	public static final int emoji_1f68d=0x7f080686;
	public static final int emoji_1f68e=0x7f080687;
	public static final int emoji_1f68f=0x7f080688;
	public static final int emoji_1f690=0x7f080689;
	public static final int emoji_1f691=0x7f08068a;
	public static final int emoji_1f692=0x7f08068b;
	public static final int emoji_1f693=0x7f08068c;
	public static final int emoji_1f694=0x7f08068d;
	public static final int emoji_1f695=0x7f08068e;
	public static final int emoji_1f696=0x7f08068f;
	public static final int emoji_1f697=0x7f080690;
	public static final int emoji_1f698=0x7f080691;
	public static final int emoji_1f699=0x7f080692;
	public static final int emoji_1f69a=0x7f080693;
	public static final int emoji_1f69b=0x7f080694;
	public static final int emoji_1f69c=0x7f080695;
	public static final int emoji_1f69d=0x7f080696;
	public static final int emoji_1f69e=0x7f080697;
	public static final int emoji_1f69f=0x7f080698;
	public static final int emoji_1f6a0=0x7f080699;
	public static final int emoji_1f6a1=0x7f08069a;
	public static final int emoji_1f6a2=0x7f08069b;
	public static final int emoji_1f6a3=0x7f08069c;
	public static final int emoji_1f6a3_1f3fb=0x7f08069d;
	public static final int emoji_1f6a3_1f3fc=0x7f08069e;
	public static final int emoji_1f6a3_1f3fd=0x7f08069f;
	public static final int emoji_1f6a3_1f3fe=0x7f0806a0;
	public static final int emoji_1f6a3_1f3ff=0x7f0806a1;
	public static final int emoji_1f6a4=0x7f0806a2;
	public static final int emoji_1f6a5=0x7f0806a3;
	public static final int emoji_1f6a6=0x7f0806a4;
	public static final int emoji_1f6a7=0x7f0806a5;
	public static final int emoji_1f6a8=0x7f0806a6;
	public static final int emoji_1f6a9=0x7f0806a7;
	public static final int emoji_1f6aa=0x7f0806a8;
	public static final int emoji_1f6ab=0x7f0806a9;
	public static final int emoji_1f6ac=0x7f0806aa;
	public static final int emoji_1f6ad=0x7f0806ab;
	public static final int emoji_1f6ae=0x7f0806ac;
	public static final int emoji_1f6af=0x7f0806ad;
	public static final int emoji_1f6b0=0x7f0806ae;
	public static final int emoji_1f6b1=0x7f0806af;
	public static final int emoji_1f6b2=0x7f0806b0;
	public static final int emoji_1f6b3=0x7f0806b1;
	public static final int emoji_1f6b4=0x7f0806b2;
	public static final int emoji_1f6b4_1f3fb=0x7f0806b3;
	public static final int emoji_1f6b4_1f3fc=0x7f0806b4;
	public static final int emoji_1f6b4_1f3fd=0x7f0806b5;
	public static final int emoji_1f6b4_1f3fe=0x7f0806b6;
	public static final int emoji_1f6b4_1f3ff=0x7f0806b7;
	public static final int emoji_1f6b5=0x7f0806b8;
	public static final int emoji_1f6b5_1f3fb=0x7f0806b9;
	public static final int emoji_1f6b5_1f3fc=0x7f0806ba;
	public static final int emoji_1f6b5_1f3fd=0x7f0806bb;
	public static final int emoji_1f6b5_1f3fe=0x7f0806bc;
	public static final int emoji_1f6b5_1f3ff=0x7f0806bd;
	public static final int emoji_1f6b6=0x7f0806be;
	public static final int emoji_1f6b6_1f3fb=0x7f0806bf;
	public static final int emoji_1f6b6_1f3fc=0x7f0806c0;
	public static final int emoji_1f6b6_1f3fd=0x7f0806c1;
	public static final int emoji_1f6b6_1f3fe=0x7f0806c2;
	public static final int emoji_1f6b6_1f3ff=0x7f0806c3;
	public static final int emoji_1f6b7=0x7f0806c4;
	public static final int emoji_1f6b8=0x7f0806c5;
	public static final int emoji_1f6b9=0x7f0806c6;
	public static final int emoji_1f6ba=0x7f0806c7;
	public static final int emoji_1f6bb=0x7f0806c8;
	public static final int emoji_1f6bc=0x7f0806c9;
	public static final int emoji_1f6bd=0x7f0806ca;
	public static final int emoji_1f6be=0x7f0806cb;
	public static final int emoji_1f6bf=0x7f0806cc;
	public static final int emoji_1f6c0=0x7f0806cd;
	public static final int emoji_1f6c0_1f3fb=0x7f0806ce;
	public static final int emoji_1f6c0_1f3fc=0x7f0806cf;
	public static final int emoji_1f6c0_1f3fd=0x7f0806d0;
	public static final int emoji_1f6c0_1f3fe=0x7f0806d1;
	public static final int emoji_1f6c0_1f3ff=0x7f0806d2;
	public static final int emoji_1f6c1=0x7f0806d3;
	public static final int emoji_1f6c2=0x7f0806d4;
	public static final int emoji_1f6c3=0x7f0806d5;
	public static final int emoji_1f6c4=0x7f0806d6;
	public static final int emoji_1f6c5=0x7f0806d7;
	public static final int emoji_1f6cb=0x7f0806d8;
	public static final int emoji_1f6cc=0x7f0806d9;
	public static final int emoji_1f6cd=0x7f0806da;
	public static final int emoji_1f6ce=0x7f0806db;
	public static final int emoji_1f6cf=0x7f0806dc;
	public static final int emoji_1f6d0=0x7f0806dd;
	public static final int emoji_1f6e0=0x7f0806de;
	public static final int emoji_1f6e1=0x7f0806df;
	public static final int emoji_1f6e2=0x7f0806e0;
	public static final int emoji_1f6e3=0x7f0806e1;
	public static final int emoji_1f6e4=0x7f0806e2;
	public static final int emoji_1f6e5=0x7f0806e3;
	public static final int emoji_1f6e9=0x7f0806e4;
	public static final int emoji_1f6eb=0x7f0806e5;
	public static final int emoji_1f6ec=0x7f0806e6;
	public static final int emoji_1f6f0=0x7f0806e7;
	public static final int emoji_1f6f3=0x7f0806e8;
	/**
	 * emoji_1f910 (0x6e9 = 1769) follows emoji_1f6f3 (0x6e8 = 1768) because at the fourth tail
	 * character 6 is lower than 9.
	 */
	public static final int emoji_1f910=0x7f0806e9;
	public static final int emoji_1f911=0x7f0806ea;
	public static final int emoji_1f912=0x7f0806eb;
	public static final int emoji_1f913=0x7f0806ec;
	public static final int emoji_1f914=0x7f0806ed;
	public static final int emoji_1f915=0x7f0806ee;
	public static final int emoji_1f916=0x7f0806ef;
	public static final int emoji_1f917=0x7f0806f0;
	public static final int emoji_1f918=0x7f0806f1;
	public static final int emoji_1f918_1f3fb=0x7f0806f2;
	public static final int emoji_1f918_1f3fc=0x7f0806f3;
	public static final int emoji_1f918_1f3fd=0x7f0806f4;
	public static final int emoji_1f918_1f3fe=0x7f0806f5;
	public static final int emoji_1f918_1f3ff=0x7f0806f6;
	public static final int emoji_1f980=0x7f0806f7;
	public static final int emoji_1f981=0x7f0806f8;
	public static final int emoji_1f982=0x7f0806f9;
	public static final int emoji_1f983=0x7f0806fa;
	public static final int emoji_1f984=0x7f0806fb;
	public static final int emoji_1f9c0=0x7f0806fc;
	/**
	 * emoji_203c (0x6fd = 1789) follows emoji_1f9c0 (0x6fc = 1788): the first tail character
	 * decides, and 1 is lower than 2 even though 1f9c0 is the longer tail.
	 */
	public static final int emoji_203c=0x7f0806fd;
	public static final int emoji_2049=0x7f0806fe;
	public static final int emoji_2122=0x7f0806ff;
	public static final int emoji_2139=0x7f080700;
	public static final int emoji_2194=0x7f080701;
	public static final int emoji_2195=0x7f080702;
	public static final int emoji_2196=0x7f080703;
	public static final int emoji_2197=0x7f080704;
	public static final int emoji_2198=0x7f080705;
	public static final int emoji_2199=0x7f080706;
	public static final int emoji_21a9=0x7f080707;
	public static final int emoji_21aa=0x7f080708;
	public static final int emoji_231a=0x7f080709;
	public static final int emoji_231b=0x7f08070a;
	public static final int emoji_2328=0x7f08070b;
	public static final int emoji_23e9=0x7f08070c;
	public static final int emoji_23ea=0x7f08070d;
	public static final int emoji_23eb=0x7f08070e;
	public static final int emoji_23ec=0x7f08070f;
	public static final int emoji_23ed=0x7f080710;
	public static final int emoji_23ee=0x7f080711;
	public static final int emoji_23ef=0x7f080712;
	public static final int emoji_23f0=0x7f080713;
	public static final int emoji_23f1=0x7f080714;
	public static final int emoji_23f2=0x7f080715;
	public static final int emoji_23f3=0x7f080716;
	public static final int emoji_23f8=0x7f080717;
	public static final int emoji_23f9=0x7f080718;
	public static final int emoji_23fa=0x7f080719;
	public static final int emoji_24c2=0x7f08071a;
	public static final int emoji_25aa=0x7f08071b;
	public static final int emoji_25ab=0x7f08071c;
	public static final int emoji_25b6=0x7f08071d;
	public static final int emoji_25c0=0x7f08071e;
	public static final int emoji_25fb=0x7f08071f;
	public static final int emoji_25fc=0x7f080720;
	public static final int emoji_25fd=0x7f080721;
	public static final int emoji_25fe=0x7f080722;
	public static final int emoji_2600=0x7f080723;
	public static final int emoji_2601=0x7f080724;
	public static final int emoji_2602=0x7f080725;
	public static final int emoji_2603=0x7f080726;
	public static final int emoji_2604=0x7f080727;
	public static final int emoji_260e=0x7f080728;
	public static final int emoji_2611=0x7f080729;
	public static final int emoji_2614=0x7f08072a;
	public static final int emoji_2615=0x7f08072b;
	public static final int emoji_2618=0x7f08072c;
	/**
	 * emoji_261d (0x72d = 1837) is followed by its five variants at 1838 to 1842 before emoji_2620
	 * at 0x733 = 1843.
	 */
	public static final int emoji_261d=0x7f08072d;
	public static final int emoji_261d_1f3fb=0x7f08072e;
	public static final int emoji_261d_1f3fc=0x7f08072f;
	public static final int emoji_261d_1f3fd=0x7f080730;
	public static final int emoji_261d_1f3fe=0x7f080731;
	public static final int emoji_261d_1f3ff=0x7f080732;
	public static final int emoji_2620=0x7f080733;
	public static final int emoji_2622=0x7f080734;
	public static final int emoji_2623=0x7f080735;
	public static final int emoji_2626=0x7f080736;
	public static final int emoji_262a=0x7f080737;
	public static final int emoji_262e=0x7f080738;
	public static final int emoji_262f=0x7f080739;
	public static final int emoji_2638=0x7f08073a;
	public static final int emoji_2639=0x7f08073b;
	public static final int emoji_263a=0x7f08073c;
	public static final int emoji_2648=0x7f08073d;
	public static final int emoji_2649=0x7f08073e;
	public static final int emoji_264a=0x7f08073f;
	public static final int emoji_264b=0x7f080740;
	public static final int emoji_264c=0x7f080741;
	public static final int emoji_264d=0x7f080742;
	public static final int emoji_264e=0x7f080743;
	public static final int emoji_264f=0x7f080744;
	public static final int emoji_2650=0x7f080745;
	public static final int emoji_2651=0x7f080746;
	public static final int emoji_2652=0x7f080747;
	public static final int emoji_2653=0x7f080748;
	public static final int emoji_2660=0x7f080749;
	public static final int emoji_2663=0x7f08074a;
	public static final int emoji_2665=0x7f08074b;
	public static final int emoji_2666=0x7f08074c;
	public static final int emoji_2668=0x7f08074d;
	public static final int emoji_267b=0x7f08074e;
	public static final int emoji_267f=0x7f08074f;
	public static final int emoji_2692=0x7f080750;
	public static final int emoji_2693=0x7f080751;
	public static final int emoji_2694=0x7f080752;
	public static final int emoji_2696=0x7f080753;
	public static final int emoji_2697=0x7f080754;
	public static final int emoji_2699=0x7f080755;
	public static final int emoji_269b=0x7f080756;
	public static final int emoji_269c=0x7f080757;
	public static final int emoji_26a0=0x7f080758;
	public static final int emoji_26a1=0x7f080759;
	public static final int emoji_26aa=0x7f08075a;
	public static final int emoji_26ab=0x7f08075b;
	public static final int emoji_26b0=0x7f08075c;
	public static final int emoji_26b1=0x7f08075d;
	public static final int emoji_26bd=0x7f08075e;
	public static final int emoji_26be=0x7f08075f;
	public static final int emoji_26c4=0x7f080760;
	public static final int emoji_26c5=0x7f080761;
	public static final int emoji_26c8=0x7f080762;
	public static final int emoji_26ce=0x7f080763;
	public static final int emoji_26cf=0x7f080764;
	public static final int emoji_26d1=0x7f080765;
	public static final int emoji_26d3=0x7f080766;
	public static final int emoji_26d4=0x7f080767;
	public static final int emoji_26e9=0x7f080768;
	public static final int emoji_26ea=0x7f080769;
	public static final int emoji_26f0=0x7f08076a;
	public static final int emoji_26f1=0x7f08076b;
	public static final int emoji_26f2=0x7f08076c;
	public static final int emoji_26f3=0x7f08076d;
	public static final int emoji_26f4=0x7f08076e;
	public static final int emoji_26f5=0x7f08076f;
	public static final int emoji_26f7=0x7f080770;
	public static final int emoji_26f8=0x7f080771;
	public static final int emoji_26f9=0x7f080772;
	public static final int emoji_26f9_1f3fb=0x7f080773;
	public static final int emoji_26f9_1f3fc=0x7f080774;
	public static final int emoji_26f9_1f3fd=0x7f080775;
	public static final int emoji_26f9_1f3fe=0x7f080776;
	public static final int emoji_26f9_1f3ff=0x7f080777;
	public static final int emoji_26fa=0x7f080778;
	public static final int emoji_26fd=0x7f080779;
	public static final int emoji_2702=0x7f08077a;
	public static final int emoji_2705=0x7f08077b;
	public static final int emoji_2708=0x7f08077c;
	public static final int emoji_2709=0x7f08077d;
	public static final int emoji_270a=0x7f08077e;
	public static final int emoji_270a_1f3fb=0x7f08077f;
	public static final int emoji_270a_1f3fc=0x7f080780;
	public static final int emoji_270a_1f3fd=0x7f080781;
	public static final int emoji_270a_1f3fe=0x7f080782;
	public static final int emoji_270a_1f3ff=0x7f080783;
	public static final int emoji_270b=0x7f080784;
	public static final int emoji_270b_1f3fb=0x7f080785;
	public static final int emoji_270b_1f3fc=0x7f080786;
	public static final int emoji_270b_1f3fd=0x7f080787;
	public static final int emoji_270b_1f3fe=0x7f080788;
	public static final int emoji_270b_1f3ff=0x7f080789;
	public static final int emoji_270c=0x7f08078a;
	public static final int emoji_270c_1f3fb=0x7f08078b;
	public static final int emoji_270c_1f3fc=0x7f08078c;
	public static final int emoji_270c_1f3fd=0x7f08078d;
	public static final int emoji_270c_1f3fe=0x7f08078e;
	public static final int emoji_270c_1f3ff=0x7f08078f;
	public static final int emoji_270d=0x7f080790;
	public static final int emoji_270d_1f3fb=0x7f080791;
	public static final int emoji_270d_1f3fc=0x7f080792;
	public static final int emoji_270d_1f3fd=0x7f080793;
	public static final int emoji_270d_1f3fe=0x7f080794;
	public static final int emoji_270d_1f3ff=0x7f080795;
	public static final int emoji_270f=0x7f080796;
	public static final int emoji_2712=0x7f080797;
	public static final int emoji_2714=0x7f080798;
	public static final int emoji_2716=0x7f080799;
	public static final int emoji_271d=0x7f08079a;
	public static final int emoji_2721=0x7f08079b;
	public static final int emoji_2728=0x7f08079c;
	public static final int emoji_2733=0x7f08079d;
	public static final int emoji_2734=0x7f08079e;
	public static final int emoji_2744=0x7f08079f;
	public static final int emoji_2747=0x7f0807a0;
	public static final int emoji_274c=0x7f0807a1;
	public static final int emoji_274e=0x7f0807a2;
	public static final int emoji_2753=0x7f0807a3;
	public static final int emoji_2754=0x7f0807a4;
	public static final int emoji_2755=0x7f0807a5;
	/**
	 * Last line of this block, at 0x7a6 = 1958. The 397 names from emoji_1f619 to here cover 1562
	 * through 1958, and 1958 - 1562 = 396.
	 */
	public static final int emoji_2757=0x7f0807a6;

    /**
     * Picks up at 0x7a7 = 1959, one above emoji_2757, so this block also continues the previous
     * numbering rather than restarting it; the column alignment is formatting only.
     */
    public static final int emoji_2763               = 0x7f0807a7;
    public static final int emoji_2764               = 0x7f0807a8;
    public static final int emoji_2795               = 0x7f0807a9;
    public static final int emoji_2796               = 0x7f0807aa;
    public static final int emoji_2797               = 0x7f0807ab;
    public static final int emoji_27a1               = 0x7f0807ac;
    public static final int emoji_27b0               = 0x7f0807ad;
    public static final int emoji_27bf               = 0x7f0807ae;
    public static final int emoji_2934               = 0x7f0807af;
    public static final int emoji_2935               = 0x7f0807b0;
    public static final int emoji_2b05               = 0x7f0807b1;
    public static final int emoji_2b06               = 0x7f0807b2;
    public static final int emoji_2b07               = 0x7f0807b3;
    public static final int emoji_2b1b               = 0x7f0807b4;
    public static final int emoji_2b1c               = 0x7f0807b5;
    public static final int emoji_2b50               = 0x7f0807b6;
    public static final int emoji_2b55               = 0x7f0807b7;
    public static final int emoji_3030               = 0x7f0807b8;
    public static final int emoji_303d               = 0x7f0807b9;
    public static final int emoji_3297               = 0x7f0807ba;
    public static final int emoji_3299               = 0x7f0807bb;
    /**
     * Character order, not numeric order: emoji_871 (0x7bc = 1980) follows emoji_3299 (0x7bb =
     * 1979) because 3 is lower than 8, even though 871 is the smaller number.
     */
    public static final int emoji_871                = 0x7f0807bc;
    /**
     * emojicon_switch (0x7bd = 1981) comes after every emoji_ name because after the shared emoji
     * the underscore (0x5F) is lower than c (0x63).
     */
    public static final int emojicon_switch          = 0x7f0807bd;
    public static final int eye_close                = 0x7f0807be;
    public static final int eye_open                 = 0x7f0807bf;
    public static final int fab_highlight_dark       = 0x7f0807c0;
    public static final int field_carret_empty       = 0x7f0807c1;
    /**
     * The four fingerprint_dialog names sort by their fourth word: error, error_to_fp, fp_icon,
     * fp_to_error, so each base precedes its longer _to_ form.
     */
    public static final int fingerprint_dialog_error = 0x7f0807c2;
    public static final int fingerprint_dialog_error_to_fp = 0x7f0807c3;
    public static final int fingerprint_dialog_fp_icon = 0x7f0807c4;
    public static final int fingerprint_dialog_fp_to_error = 0x7f0807c5;
    public static final int focus_bg                 = 0x7f0807c6;
    public static final int ft_avd_toarrow           = 0x7f0807c7;
    public static final int ft_avd_toarrow_animation = 0x7f0807c8;
    public static final int ft_avd_tooverflow        = 0x7f0807c9;
    public static final int ft_avd_tooverflow_animation = 0x7f0807ca;
    public static final int googleg_disabled_color_18 = 0x7f0807cb;
    public static final int googleg_standard_color_18 = 0x7f0807cc;
    public static final int googlepay_button_background_image = 0x7f0807cd;
    public static final int googlepay_button_no_shadow_background_image = 0x7f0807ce;
    public static final int gradient_bottom          = 0x7f0807cf;
    public static final int gradient_left            = 0x7f0807d0;
    public static final int gradient_right           = 0x7f0807d1;
    public static final int gradient_top             = 0x7f0807d2;
    public static final int group_bg                 = 0x7f0807d3;
    /**
     * Starts 100 consecutive gt names, from 0x7d4 = 2004 here to gt179 at 0x837 = 2103, and 2103 -
     * 2004 = 99.
     */
    public static final int gt001                    = 0x7f0807d4;
    /**
     * The number in the name is not an offset: gt001 is 0x7d4 = 2004 and gt003 is 0x7d5 = 2005, so
     * gt001 + 2 is gt004 at 0x7d6, not gt003.
     */
    public static final int gt003                    = 0x7f0807d5;
    public static final int gt004                    = 0x7f0807d6;
    public static final int gt005                    = 0x7f0807d7;
    public static final int gt006                    = 0x7f0807d8;
    public static final int gt007                    = 0x7f0807d9;
    public static final int gt008                    = 0x7f0807da;
    public static final int gt009                    = 0x7f0807db;
    public static final int gt010                    = 0x7f0807dc;
    public static final int gt011                    = 0x7f0807dd;
    public static final int gt012                    = 0x7f0807de;
    public static final int gt013                    = 0x7f0807df;
    public static final int gt014                    = 0x7f0807e0;
    public static final int gt015                    = 0x7f0807e1;
    public static final int gt016                    = 0x7f0807e2;
    public static final int gt017                    = 0x7f0807e3;
    public static final int gt018                    = 0x7f0807e4;
    public static final int gt019                    = 0x7f0807e5;
    public static final int gt020                    = 0x7f0807e6;
    public static final int gt021                    = 0x7f0807e7;
    public static final int gt022                    = 0x7f0807e8;
    public static final int gt023                    = 0x7f0807e9;
    public static final int gt024                    = 0x7f0807ea;
    public static final int gt025                    = 0x7f0807eb;
    public static final int gt026                    = 0x7f0807ec;
    public static final int gt027                    = 0x7f0807ed;
    public static final int gt028                    = 0x7f0807ee;
    public static final int gt029                    = 0x7f0807ef;
    public static final int gt030                    = 0x7f0807f0;
    public static final int gt031                    = 0x7f0807f1;
    public static final int gt032                    = 0x7f0807f2;
    public static final int gt033                    = 0x7f0807f3;
    public static final int gt034                    = 0x7f0807f4;
    public static final int gt035                    = 0x7f0807f5;
    public static final int gt036                    = 0x7f0807f6;
    public static final int gt037                    = 0x7f0807f7;
    public static final int gt038                    = 0x7f0807f8;
    /**
     * gt040 (0x7f9 = 2041) follows gt038 (0x7f8 = 2040) at a step of one even though the name
     * number rises by two.
     */
    public static final int gt040                    = 0x7f0807f9;
    public static final int gt041                    = 0x7f0807fa;
    public static final int gt042                    = 0x7f0807fb;
    public static final int gt043                    = 0x7f0807fc;
    public static final int gt044                    = 0x7f0807fd;
    public static final int gt045                    = 0x7f0807fe;
    public static final int gt046                    = 0x7f0807ff;
    public static final int gt047                    = 0x7f080800;
    public static final int gt049                    = 0x7f080801;
    public static final int gt050                    = 0x7f080802;
    public static final int gt051                    = 0x7f080803;
    public static final int gt052                    = 0x7f080804;
    public static final int gt053                    = 0x7f080805;
    public static final int gt054                    = 0x7f080806;
    public static final int gt055                    = 0x7f080807;
    public static final int gt056                    = 0x7f080808;
    public static final int gt057                    = 0x7f080809;
    public static final int gt058                    = 0x7f08080a;
    public static final int gt060                    = 0x7f08080b;
    public static final int gt061                    = 0x7f08080c;
    public static final int gt062                    = 0x7f08080d;
    public static final int gt064                    = 0x7f08080e;
    public static final int gt065                    = 0x7f08080f;
    public static final int gt066                    = 0x7f080810;
    public static final int gt067                    = 0x7f080811;
    public static final int gt068                    = 0x7f080812;
    public static final int gt071                    = 0x7f080813;
    public static final int gt072                    = 0x7f080814;
    public static final int gt073                    = 0x7f080815;
    public static final int gt074                    = 0x7f080816;
    public static final int gt075                    = 0x7f080817;
    public static final int gt077                    = 0x7f080818;
    public static final int gt081                    = 0x7f080819;
    public static final int gt082                    = 0x7f08081a;
    public static final int gt083                    = 0x7f08081b;
    public static final int gt084                    = 0x7f08081c;
    public static final int gt085                    = 0x7f08081d;
    public static final int gt086                    = 0x7f08081e;
    public static final int gt087                    = 0x7f08081f;
    public static final int gt088                    = 0x7f080820;
    public static final int gt089                    = 0x7f080821;
    public static final int gt090                    = 0x7f080822;
    /**
     * gt105 (0x823 = 2083) follows gt090 (0x822 = 2082); the three-digit zero-padded names sort in
     * numeric order because all have equal length.
     */
    public static final int gt105                    = 0x7f080823;
    public static final int gt115                    = 0x7f080824;
    public static final int gt143                    = 0x7f080825;
    public static final int gt153                    = 0x7f080826;
    public static final int gt163                    = 0x7f080827;
    public static final int gt164                    = 0x7f080828;
    public static final int gt165                    = 0x7f080829;
    public static final int gt166                    = 0x7f08082a;
    public static final int gt167                    = 0x7f08082b;
    public static final int gt168                    = 0x7f08082c;
    public static final int gt169                    = 0x7f08082d;
    public static final int gt170                    = 0x7f08082e;
    public static final int gt171                    = 0x7f08082f;
    public static final int gt172                    = 0x7f080830;
    public static final int gt173                    = 0x7f080831;
    public static final int gt174                    = 0x7f080832;
    public static final int gt175                    = 0x7f080833;
    public static final int gt176                    = 0x7f080834;
    public static final int gt177                    = 0x7f080835;
    public static final int gt178                    = 0x7f080836;
    public static final int gt179                    = 0x7f080837;
    /**
     * header_background_with_divider (0x838 = 2104) follows gt179 because h is higher than g, so
     * the gt run ends at 2103.
     */
    public static final int header_background_with_divider = 0x7f080838;
    public static final int header_shadow            = 0x7f080839;
    /**
     * Starts the ic_ names at 0x83a = 2106. The 194 ic_ lines end with ic_whimsy_press at 0x8fb =
     * 2299, and 2299 - 2106 = 193.
     */
    public static final int ic_ab_back               = 0x7f08083a;
    public static final int ic_ab_other              = 0x7f08083b;
    public static final int ic_action_close          = 0x7f08083c;
    public static final int ic_action_minisize       = 0x7f08083d;
    public static final int ic_action_next           = 0x7f08083e;
    public static final int ic_action_pause          = 0x7f08083f;
    public static final int ic_action_play           = 0x7f080840;
    public static final int ic_action_previous       = 0x7f080841;
    public static final int ic_action_share          = 0x7f080842;
    public static final int ic_action_video          = 0x7f080843;
    public static final int ic_angry                 = 0x7f080844;
    public static final int ic_angry_press           = 0x7f080845;
    public static final int ic_app_upgrade           = 0x7f080846;
    public static final int ic_app_upgrade_bg        = 0x7f080847;
    public static final int ic_app_upgrade_close     = 0x7f080848;
    public static final int ic_arrow_back            = 0x7f080849;
    /**
     * ic_arrow_back (0x849 = 2121) is a prefix of ic_arrow_back_black_24 (0x84a = 2122), so the
     * longer name comes directly after it.
     */
    public static final int ic_arrow_back_black_24   = 0x7f08084a;
    public static final int ic_arrow_down_24dp       = 0x7f08084b;
    public static final int ic_audio_close           = 0x7f08084c;
    public static final int ic_audio_erduo           = 0x7f08084d;
    public static final int ic_audio_header          = 0x7f08084e;
    public static final int ic_audio_speak           = 0x7f08084f;
    public static final int ic_battle                = 0x7f080850;
    public static final int ic_battle_press          = 0x7f080851;
    public static final int ic_bg_return_blue_read   = 0x7f080852;
    public static final int ic_bg_return_one         = 0x7f080853;
    public static final int ic_bg_return_two         = 0x7f080854;
    /**
     * Among the ic_call names each _low form follows its base immediately: ic_call_answer 0x856,
     * ic_call_answer_low 0x857, ic_call_answer_video 0x858, ic_call_answer_video_low 0x859.
     */
    public static final int ic_call                  = 0x7f080855;
    public static final int ic_call_answer           = 0x7f080856;
    public static final int ic_call_answer_low       = 0x7f080857;
    public static final int ic_call_answer_video     = 0x7f080858;
    public static final int ic_call_answer_video_low = 0x7f080859;
    public static final int ic_call_decline          = 0x7f08085a;
    public static final int ic_call_decline_low      = 0x7f08085b;
    public static final int ic_call_end_white_24dp   = 0x7f08085c;
    public static final int ic_call_notification_answer = 0x7f08085d;
    public static final int ic_call_notification_decline = 0x7f08085e;
    public static final int ic_camera_video          = 0x7f08085f;
    public static final int ic_chat_computer         = 0x7f080860;
    public static final int ic_chat_file             = 0x7f080861;
    public static final int ic_chat_fire             = 0x7f080862;
    public static final int ic_chat_left_j           = 0x7f080863;
    public static final int ic_chat_msg_helper       = 0x7f080864;
    public static final int ic_chat_new_msg_arrow_under = 0x7f080865;
    public static final int ic_chat_new_msg_arrowup  = 0x7f080866;
    public static final int ic_chat_notif            = 0x7f080867;
    public static final int ic_chat_return_receive   = 0x7f080868;
    public static final int ic_chat_return_send      = 0x7f080869;
    public static final int ic_chat_select           = 0x7f08086a;
    public static final int ic_chat_select_ban       = 0x7f08086b;
    public static final int ic_chat_selected         = 0x7f08086c;
    public static final int ic_chat_subscripe_helper = 0x7f08086d;
    public static final int ic_chat_wallet_helper    = 0x7f08086e;
    public static final int ic_check_circle          = 0x7f08086f;
    public static final int ic_check_select          = 0x7f080870;
    public static final int ic_clear                 = 0x7f080871;
    public static final int ic_clear_black_24        = 0x7f080872;
    public static final int ic_clock_black_24dp      = 0x7f080873;
    public static final int ic_close_black           = 0x7f080874;
    public static final int ic_close_white           = 0x7f080875;
    public static final int ic_collect               = 0x7f080876;
    public static final int ic_contact_match_add     = 0x7f080877;
    public static final int ic_cover_shade           = 0x7f080878;
    public static final int ic_dapp_default          = 0x7f080879;
    public static final int ic_dapps_empty_bg        = 0x7f08087a;
    public static final int ic_dapps_link            = 0x7f08087b;
    public static final int ic_dapps_remove          = 0x7f08087c;
    public static final int ic_default_image         = 0x7f08087d;
    public static final int ic_delete_red            = 0x7f08087e;
    public static final int ic_dialog_return_blue_read = 0x7f08087f;
    public static final int ic_dialog_return_clock   = 0x7f080880;
    public static final int ic_dialog_return_receive = 0x7f080881;
    public static final int ic_dialog_return_send    = 0x7f080882;
    public static final int ic_emoji_angry           = 0x7f080883;
    public static final int ic_emoji_bell            = 0x7f080884;
    public static final int ic_emoji_bucket          = 0x7f080885;
    public static final int ic_emoji_cute            = 0x7f080886;
    public static final int ic_emoji_delete          = 0x7f080887;
    public static final int ic_emoji_flower          = 0x7f080888;
    public static final int ic_emoji_happy           = 0x7f080889;
    public static final int ic_emoji_hot             = 0x7f08088a;
    public static final int ic_emoji_lately          = 0x7f08088b;
    public static final int ic_emoji_lately_press    = 0x7f08088c;
    public static final int ic_emoji_liao            = 0x7f08088d;
    public static final int ic_emoji_love            = 0x7f08088e;
    public static final int ic_emoji_loved           = 0x7f08088f;
    public static final int ic_emoji_nature_light    = 0x7f080890;
    public static final int ic_emoji_nature_light_activated = 0x7f080891;
    public static final int ic_emoji_nature_light_normal = 0x7f080892;
    public static final int ic_emoji_objects_light   = 0x7f080893;
    public static final int ic_emoji_objects_light_activated = 0x7f080894;
    public static final int ic_emoji_objects_light_normal = 0x7f080895;
    public static final int ic_emoji_people_light    = 0x7f080896;
    public static final int ic_emoji_people_light_activated = 0x7f080897;
    public static final int ic_emoji_people_light_normal = 0x7f080898;
    public static final int ic_emoji_places_light    = 0x7f080899;
    public static final int ic_emoji_places_light_activated = 0x7f08089a;
    public static final int ic_emoji_places_light_normal = 0x7f08089b;
    public static final int ic_emoji_praise          = 0x7f08089c;
    public static final int ic_emoji_recent          = 0x7f08089d;
    public static final int ic_emoji_recent_light    = 0x7f08089e;
    public static final int ic_emoji_recent_light_activated = 0x7f08089f;
    public static final int ic_emoji_recent_light_normal = 0x7f0808a0;
    public static final int ic_emoji_recent_tab      = 0x7f0808a1;
    public static final int ic_emoji_smile           = 0x7f0808a2;
    public static final int ic_emoji_sticker         = 0x7f0808a3;
    public static final int ic_emoji_symbols_light   = 0x7f0808a4;
    public static final int ic_emoji_symbols_light_activated = 0x7f0808a5;
    public static final int ic_emoji_symbols_light_normal = 0x7f0808a6;
    public static final int ic_emoji_whimsy          = 0x7f0808a7;
    public static final int ic_file_audio            = 0x7f0808a8;
    public static final int ic_file_cancel           = 0x7f0808a9;
    public static final int ic_file_default          = 0x7f0808aa;
    public static final int ic_file_excel            = 0x7f0808ab;
    public static final int ic_file_pdf              = 0x7f0808ac;
    public static final int ic_file_ppt              = 0x7f0808ad;
    public static final int ic_file_rar              = 0x7f0808ae;
    public static final int ic_file_txt              = 0x7f0808af;
    public static final int ic_file_video            = 0x7f0808b0;
    public static final int ic_file_word             = 0x7f0808b1;
    public static final int ic_fingerprint_error     = 0x7f0808b2;
    public static final int ic_float_close           = 0x7f0808b3;
    public static final int ic_gif_search            = 0x7f0808b4;
    public static final int ic_group_ex_bg           = 0x7f0808b5;
    public static final int ic_group_miniapp_bg      = 0x7f0808b6;
    public static final int ic_happy                 = 0x7f0808b7;
    public static final int ic_happy_press           = 0x7f0808b8;
    public static final int ic_hot                   = 0x7f0808b9;
    public static final int ic_hot_press             = 0x7f0808ba;
    public static final int ic_instead_mail          = 0x7f0808bb;
    public static final int ic_instead_phone         = 0x7f0808bc;
    public static final int ic_keyboard_black_24dp   = 0x7f0808bd;
    public static final int ic_launcher_background   = 0x7f0808be;
    public static final int ic_launcher_foreground   = 0x7f0808bf;
    public static final int ic_liao                  = 0x7f0808c0;
    public static final int ic_liao_press            = 0x7f0808c1;
    public static final int ic_list                  = 0x7f0808c2;
    /**
     * ic_m3_chip_check (0x8c3 = 2243) sits between ic_list (0x8c2) and ic_media_play (0x8c6)
     * because 3 (0x33) is lower than e (0x65).
     */
    public static final int ic_m3_chip_check         = 0x7f0808c3;
    public static final int ic_m3_chip_checked_circle = 0x7f0808c4;
    public static final int ic_m3_chip_close         = 0x7f0808c5;
    public static final int ic_media_play            = 0x7f0808c6;
    public static final int ic_menu_agreement        = 0x7f0808c7;
    public static final int ic_menu_clear            = 0x7f0808c8;
    public static final int ic_menu_copy             = 0x7f0808c9;
    public static final int ic_menu_feedback         = 0x7f0808ca;
    public static final int ic_menu_privacy          = 0x7f0808cb;
    public static final int ic_menu_reload_page      = 0x7f0808cc;
    public static final int ic_menu_settings         = 0x7f0808cd;
    public static final int ic_menu_share_to_chat    = 0x7f0808ce;
    public static final int ic_menu_shortcut         = 0x7f0808cf;
    public static final int ic_miniapp_add           = 0x7f0808d0;
    public static final int ic_miniapp_remove        = 0x7f0808d1;
    public static final int ic_more_copy             = 0x7f0808d2;
    public static final int ic_more_delete           = 0x7f0808d3;
    public static final int ic_more_share            = 0x7f0808d4;
    /**
     * ic_mtrl_checked_circle (0x8d5 = 2261) follows ic_more_share (0x8d4 = 2260) because o is
     * lower than t at the fifth character.
     */
    public static final int ic_mtrl_checked_circle   = 0x7f0808d5;
    public static final int ic_mtrl_chip_checked_black = 0x7f0808d6;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0808d7;
    public static final int ic_mtrl_chip_close_circle = 0x7f0808d8;
    public static final int ic_player                = 0x7f0808d9;
    public static final int ic_praise                = 0x7f0808da;
    public static final int ic_praise_press          = 0x7f0808db;
    public static final int ic_scan_computer         = 0x7f0808dc;
    public static final int ic_scan_computer_phone   = 0x7f0808dd;
    public static final int ic_search_arrow_down     = 0x7f0808de;
    public static final int ic_search_arrow_up       = 0x7f0808df;
    public static final int ic_search_black_24       = 0x7f0808e0;
    public static final int ic_search_delete         = 0x7f0808e1;
    public static final int ic_search_friends        = 0x7f0808e2;
    public static final int ic_select                = 0x7f0808e3;
    public static final int ic_set_qrcode            = 0x7f0808e4;
    public static final int ic_share_finish          = 0x7f0808e5;
    public static final int ic_showmoe               = 0x7f0808e6;
    public static final int ic_showmoe_press         = 0x7f0808e7;
    public static final int ic_smiles_backspace      = 0x7f0808e8;
    public static final int ic_smiles_backspace_active = 0x7f0808e9;
    public static final int ic_smiles_bell           = 0x7f0808ea;
    public static final int ic_smiles_bell_active    = 0x7f0808eb;
    public static final int ic_smiles_car            = 0x7f0808ec;
    public static final int ic_smiles_car_active     = 0x7f0808ed;
    public static final int ic_smiles_flower         = 0x7f0808ee;
    public static final int ic_smiles_flower_active  = 0x7f0808ef;
    public static final int ic_smiles_recent         = 0x7f0808f0;
    public static final int ic_smiles_recent_active  = 0x7f0808f1;
    public static final int ic_smiles_smile          = 0x7f0808f2;
    public static final int ic_smiles_smile_active   = 0x7f0808f3;
    public static final int ic_vector_check          = 0x7f0808f4;
    public static final int ic_video_back            = 0x7f0808f5;
    public static final int ic_video_dot             = 0x7f0808f6;
    public static final int ic_video_play_center     = 0x7f0808f7;
    public static final int ic_video_play_off        = 0x7f0808f8;
    public static final int ic_video_play_on         = 0x7f0808f9;
    public static final int ic_whimsy                = 0x7f0808fa;
    public static final int ic_whimsy_press          = 0x7f0808fb;
    /**
     * icon_add_block (0x8fc = 2300) comes after every ic_ name: after the shared ic, underscore
     * (0x5F) is lower than o (0x6F). The 89 icon_ lines run from 2300 to 2388.
     */
    public static final int icon_add_block           = 0x7f0808fc;
    public static final int icon_add_dapp            = 0x7f0808fd;
    public static final int icon_add_dapp2           = 0x7f0808fe;
    public static final int icon_add_friend          = 0x7f0808ff;
    public static final int icon_add_friend1         = 0x7f080900;
    /**
     * icon_addfriend_scan (0x901 = 2305) follows icon_add_friend1 (0x900 = 2304): at the ninth
     * character the underscore is lower than f.
     */
    public static final int icon_addfriend_scan      = 0x7f080901;
    public static final int icon_announcement_notifcation = 0x7f080902;
    public static final int icon_audio_left          = 0x7f080903;
    public static final int icon_audio_right         = 0x7f080904;
    public static final int icon_avtar_edit          = 0x7f080905;
    public static final int icon_base                = 0x7f080906;
    public static final int icon_bell                = 0x7f080907;
    public static final int icon_caht_single         = 0x7f080908;
    public static final int icon_callvideo           = 0x7f080909;
    public static final int icon_chat_fire           = 0x7f08090a;
    public static final int icon_chat_fire_pressed   = 0x7f08090b;
    public static final int icon_chat_link           = 0x7f08090c;
    public static final int icon_chat_phone          = 0x7f08090d;
    public static final int icon_chat_reply_audio    = 0x7f08090e;
    public static final int icon_chat_reply_contacts = 0x7f08090f;
    public static final int icon_chat_reply_location = 0x7f080910;
    public static final int icon_chat_reply_photo    = 0x7f080911;
    public static final int icon_chat_reply_video    = 0x7f080912;
    public static final int icon_chatrecord          = 0x7f080913;
    public static final int icon_chatrecord_audio    = 0x7f080914;
    public static final int icon_chatrecord_location = 0x7f080915;
    public static final int icon_chatrecord_video    = 0x7f080916;
    public static final int icon_close               = 0x7f080917;
    public static final int icon_contact_add_group_friend = 0x7f080918;
    public static final int icon_contact_addfriend   = 0x7f080919;
    public static final int icon_contact_boy         = 0x7f08091a;
    public static final int icon_contact_girl        = 0x7f08091b;
    public static final int icon_dapp_help           = 0x7f08091c;
    public static final int icon_dapp_manager        = 0x7f08091d;
    public static final int icon_dapps               = 0x7f08091e;
    public static final int icon_default             = 0x7f08091f;
    public static final int icon_default_gif         = 0x7f080920;
    public static final int icon_default_image_out   = 0x7f080921;
    public static final int icon_default_token       = 0x7f080922;
    public static final int icon_del                 = 0x7f080923;
    public static final int icon_del_dapp            = 0x7f080924;
    public static final int icon_del_group_admin     = 0x7f080925;
    public static final int icon_del_member          = 0x7f080926;
    public static final int icon_destroy_screen_lock = 0x7f080927;
    public static final int icon_destroy_tip         = 0x7f080928;
    public static final int icon_dialog_close        = 0x7f080929;
    public static final int icon_down                = 0x7f08092a;
    public static final int icon_edit                = 0x7f08092b;
    public static final int icon_empty_chatfile      = 0x7f08092c;
    public static final int icon_fangda              = 0x7f08092d;
    public static final int icon_file_fail           = 0x7f08092e;
    public static final int icon_file_unread         = 0x7f08092f;
    public static final int icon_find_helper         = 0x7f080930;
    public static final int icon_find_password       = 0x7f080931;
    public static final int icon_find_white          = 0x7f080932;
    public static final int icon_gou                 = 0x7f080933;
    public static final int icon_group               = 0x7f080934;
    public static final int icon_group_app_bg1       = 0x7f080935;
    public static final int icon_group_app_bg2       = 0x7f080936;
    public static final int icon_group_app_tag       = 0x7f080937;
    public static final int icon_group_dialog        = 0x7f080938;
    public static final int icon_group_dialog_close  = 0x7f080939;
    public static final int icon_group_notice        = 0x7f08093a;
    public static final int icon_handsfree           = 0x7f08093b;
    public static final int icon_handsfree_enable    = 0x7f08093c;
    public static final int icon_handsfree_true      = 0x7f08093d;
    public static final int icon_image_expired       = 0x7f08093e;
    public static final int icon_info_secret         = 0x7f08093f;
    public static final int icon_invalid             = 0x7f080940;
    /**
     * icon_level1 to icon_level3 are consecutive, so icon_level1 + 2 = 0x943 = icon_level3. Being
     * final constants with distinct values, these fields can also serve as case labels in one
     * switch without a duplicate-label compile error.
     */
    public static final int icon_level1              = 0x7f080941;
    public static final int icon_level2              = 0x7f080942;
    public static final int icon_level3              = 0x7f080943;
    public static final int icon_link_carmera        = 0x7f080944;
    public static final int icon_link_collection     = 0x7f080945;
    public static final int icon_link_contacts       = 0x7f080946;
    public static final int icon_link_phone          = 0x7f080947;
    public static final int icon_link_picture        = 0x7f080948;
    public static final int icon_link_red_pack       = 0x7f080949;
    public static final int icon_link_transfer       = 0x7f08094a;
    public static final int icon_loading_default     = 0x7f08094b;
    public static final int icon_mine_copy           = 0x7f08094c;
    public static final int icon_mine_save           = 0x7f08094d;
    public static final int icon_mine_send_friend    = 0x7f08094e;
    public static final int icon_mine_share          = 0x7f08094f;
    public static final int icon_mine_top_arrow      = 0x7f080950;
    public static final int icon_minus_grey          = 0x7f080951;
    public static final int icon_msgstatus_sending   = 0x7f080952;
    public static final int icon_mute                = 0x7f080953;
    /**
     * Highest value in the class: entry index 0x954 = 2388. The high byte 0x7f keeps every
     * identifier below 0x80000000, so they are positive ints and compare in the same order as
     * their hex values; a changed value here reaches code that reads it only after that code is
     * recompiled.
     */
    public static final int icon_mute_true           = 0x7f080954;
}
