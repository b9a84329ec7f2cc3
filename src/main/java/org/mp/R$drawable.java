package org.mp;

// Integer identifiers of the drawable resources.

public final class R$drawable {
  /**
   * Each field is a static final int set from a literal, so Java treats it as a compile-time
   * constant. Callers copy the number into their own class files, and the constants can be used as
   * switch case labels. A changed value reaches a caller only when that caller is recompiled too.
   */
  public static final int ab_progress=0x7f080068;
  /**
   * Values go up by exactly one per line, in name order, with no gaps. Here 0x7f080069 =
   * 0x7f080068 + 1. Changing one value by hand breaks that one-step run for every line below it.
   * Inserting a name shifts all later values by one.
   */
  public static final int abc_ab_share_pack_mtrl_alpha=0x7f080069;
  public static final int abc_action_bar_item_background_material=0x7f08006a;
  public static final int abc_btn_borderless_material=0x7f08006b;
  public static final int abc_btn_check_material=0x7f08006c;
  public static final int abc_btn_check_material_anim=0x7f08006d;
  /**
   * The frame suffixes are zero-padded to the same width, so text order matches number order. _000
   * gets 0x6e and _015 gets 0x6f.
   */
  public static final int abc_btn_check_to_on_mtrl_000=0x7f08006e;
  public static final int abc_btn_check_to_on_mtrl_015=0x7f08006f;
  public static final int abc_btn_colored_material=0x7f080070;
  public static final int abc_btn_default_mtrl_shape=0x7f080071;
  public static final int abc_btn_radio_material=0x7f080072;
  public static final int abc_btn_radio_material_anim=0x7f080073;
  public static final int abc_btn_radio_to_on_mtrl_000=0x7f080074;
  public static final int abc_btn_radio_to_on_mtrl_015=0x7f080075;
  /**
   * This pair uses the same padding. _00001 sorts before _00012 both as text and as numbers,
   * giving 0x76 then 0x77.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001=0x7f080076;
  public static final int abc_btn_switch_to_on_mtrl_00012=0x7f080077;
  public static final int abc_cab_background_internal_bg=0x7f080078;
  public static final int abc_cab_background_top_material=0x7f080079;
  public static final int abc_cab_background_top_mtrl_alpha=0x7f08007a;
  public static final int abc_control_background_material=0x7f08007b;
  public static final int abc_dialog_material_background=0x7f08007c;
  public static final int abc_edit_text_material=0x7f08007d;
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
   * This is a worked check of the one-step rule. 0x7f0800b7 - 0x7f080068 = 0xb7 - 0x68 = 183 - 104
   * = 79, which is exactly how many entries come before it.
   */
  public static final int abc_vector_test=0x7f0800b7;
  /**
   * Prefixed and unprefixed names share one sequence and one ordering. abount_name comes right
   * after the abc_ block because "abo" sorts after "abc", since 'o' follows 'c'.
   */
  public static final int abount_name=0x7f0800b8;
  public static final int ac_bg=0x7f0800b9;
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
   * Ordering is by text, not by meaning. one, three and two get 0x10b, 0x10c and 0x10d, so the
   * numbers do not follow one, two, three. Code stepping through these frames must name each field
   * rather than add an offset.
   */
  public static final int chat_voice_left_one=0x7f08010b;
  public static final int chat_voice_left_three=0x7f08010c;
  public static final int chat_voice_left_two=0x7f08010d;
  public static final int chat_voice_right_one=0x7f08010e;
  public static final int chat_voice_right_three=0x7f08010f;
  public static final int chat_voice_right_two=0x7f080110;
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
  public static final int checkbox_states_normal=0x7f080123;
  public static final int circular_user_icon_border_image=0x7f080124;
  public static final int clear_normal_list=0x7f080125;
  public static final int collect_bg_blank=0x7f080126;
  public static final int collect_ic_play=0x7f080127;
  public static final int collect_ic_position=0x7f080128;
  public static final int collect_ic_stop=0x7f080129;
  public static final int collect_ic_voice=0x7f08012a;
  /**
   * These names keep to the same alphabetical count as everything else, so they also shift if a
   * name sorting before them is added.
   */
  public static final int common_full_open_on_phone=0x7f08012b;
  public static final int common_google_signin_btn_icon_dark=0x7f08012c;
  public static final int common_google_signin_btn_icon_dark_focused=0x7f08012d;
  public static final int common_google_signin_btn_icon_dark_normal=0x7f08012e;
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
   * v1 to v7 are consecutive, 0x7f080151 to 0x7f080157, so v1 + (n - 1) equals vn for n from 1 to
   * 7 in this list. That holds only while no other name sorts between them. A name such as
   * dialog_audio_v10 would land between v1 and v2, because "v1" is a prefix of "v10" and '1'
   * precedes '2'.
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
   * Emoji names are lowercase hex groups joined by underscores. Ordering compares character codes,
   * where digits come before letters. That is why emoji_0039 at 0x172 comes before emoji_00a9 at
   * 0x173.
   */
  public static final int emoji_0023=0x7f080167;
  public static final int emoji_002a_20e3=0x7f080168;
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
   * Comparison is character by character, and length counts only when one name is a prefix of the
   * other. emoji_1655 therefore takes 0x175 ahead of emoji_1f004 at 0x176, because '6' precedes
   * 'f', even though "1655" has fewer hex digits.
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
   * Two-group names sort by the first group and then by the second. emoji_1f19a precedes
   * emoji_1f1e6_1f1e8 because '9' precedes 'e' at the fifth character. Within the 1f1e6 group,
   * _1f1e8 through _1f1ff then run 0x187 to 0x197 in order.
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
   * The second group goes back to its lowest value whenever the first group advances. Here 1f1e7
   * starts again at _1f1e6 while the value keeps counting on, 0x197 + 1 = 0x198.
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
   * This is the last value in the list. 0x1c9 - 0x68 + 1 = 457 - 104 + 1 = 354 identifiers, one
   * per field.
   */
  public static final int emoji_1f1ea_1f1e8=0x7f0801c9;
}
