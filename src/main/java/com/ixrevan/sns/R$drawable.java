/*
 * Holds a fixed table of named int constants in the shape of an Android R class, with one public
 * static final field per drawable name and no methods or mutable state. Each field is a
 * compile-time constant, so Java copies its number into any class that reads it when that class is
 * compiled. Names appear in alphabetical order, and the values ascend in the same order, so no two
 * fields share a number. The numbers come in runs of consecutive values separated by gaps, which
 * the comments below trace.
 */
package com.ixrevan.sns;

/**
 * Final and built only from static fields, so callers read constants by name and never need an
 * instance. Because every field is a constant expression, any field here can serve as a case label
 * in a switch, and the ascending values guarantee those labels never clash. Changing a number here
 * does not reach code that was compiled earlier until that code is recompiled, because the value
 * is already inlined there.
 */
public final class R$drawable {
    /**
     * The abc_ names from here through abc_vector_test form one gap-free run. It starts at
     * 0x7f080069 and ends at 0x7f0800b7, which is 0xb7 - 0x69 + 1 = 79 values for the 79 fields in
     * it. Inside this run, each constant is exactly one more than the one before.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080069;
    public static final int abc_action_bar_item_background_material = 0x7f08006a;
    public static final int abc_btn_borderless_material = 0x7f08006b;
    public static final int abc_btn_check_material = 0x7f08006c;
    public static final int abc_btn_check_material_anim = 0x7f08006d;
    /**
     * The numeric suffixes _000 and _015 belong to the names as written and say nothing about the
     * values. Here the two fields still differ by exactly one, 0x7f08006e and then 0x7f08006f.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08006e;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08006f;
    public static final int abc_btn_colored_material = 0x7f080070;
    public static final int abc_btn_default_mtrl_shape = 0x7f080071;
    public static final int abc_btn_radio_material = 0x7f080072;
    public static final int abc_btn_radio_material_anim = 0x7f080073;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080074;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080075;
    /**
     * The suffixes _00001 and _00012 are part of the names, and the fields still take consecutive
     * values in alphabetical order, 0x7f080076 and then 0x7f080077.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080076;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080077;
    public static final int abc_cab_background_internal_bg = 0x7f080078;
    public static final int abc_cab_background_top_material = 0x7f080079;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08007a;
    public static final int abc_control_background_material = 0x7f08007b;
    public static final int abc_dialog_material_background = 0x7f08007c;
    public static final int abc_edit_text_material = 0x7f08007d;
    public static final int abc_ic_ab_back_material = 0x7f08007e;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08007f;
    public static final int abc_ic_clear_material = 0x7f080080;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080081;
    public static final int abc_ic_go_search_api_material = 0x7f080082;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080083;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080084;
    public static final int abc_ic_menu_overflow_material = 0x7f080085;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080086;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080087;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080088;
    public static final int abc_ic_search_api_material = 0x7f080089;
    public static final int abc_ic_voice_search_api_material = 0x7f08008a;
    public static final int abc_item_background_holo_dark = 0x7f08008b;
    public static final int abc_item_background_holo_light = 0x7f08008c;
    public static final int abc_list_divider_material = 0x7f08008d;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08008e;
    public static final int abc_list_focused_holo = 0x7f08008f;
    public static final int abc_list_longpressed_holo = 0x7f080090;
    public static final int abc_list_pressed_holo_dark = 0x7f080091;
    public static final int abc_list_pressed_holo_light = 0x7f080092;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080093;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080094;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080095;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080096;
    public static final int abc_list_selector_holo_dark = 0x7f080097;
    public static final int abc_list_selector_holo_light = 0x7f080098;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080099;
    public static final int abc_popup_background_mtrl_mult = 0x7f08009a;
    public static final int abc_ratingbar_indicator_material = 0x7f08009b;
    public static final int abc_ratingbar_material = 0x7f08009c;
    public static final int abc_ratingbar_small_material = 0x7f08009d;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08009e;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08009f;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0800a0;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f0800a1;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f0800a2;
    public static final int abc_seekbar_thumb_material = 0x7f0800a3;
    public static final int abc_seekbar_tick_mark_material = 0x7f0800a4;
    public static final int abc_seekbar_track_material = 0x7f0800a5;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f0800a6;
    public static final int abc_spinner_textfield_background_material = 0x7f0800a7;
    public static final int abc_star_black_48dp = 0x7f0800a8;
    public static final int abc_star_half_black_48dp = 0x7f0800a9;
    public static final int abc_switch_thumb_material = 0x7f0800aa;
    public static final int abc_switch_track_mtrl_alpha = 0x7f0800ab;
    public static final int abc_tab_indicator_material = 0x7f0800ac;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f0800ad;
    public static final int abc_text_cursor_material = 0x7f0800ae;
    public static final int abc_text_select_handle_left_mtrl = 0x7f0800af;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f0800b0;
    public static final int abc_text_select_handle_right_mtrl = 0x7f0800b1;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f0800b2;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f0800b3;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0800b4;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0800b5;
    public static final int abc_textfield_search_material = 0x7f0800b6;
    /**
     * Last field of the first run at 0x7f0800b7. The next value in the table skips ahead by eight,
     * so the run ends here.
     */
    public static final int abc_vector_test = 0x7f0800b7;
    /**
     * The value jumps from 0x7f0800b7 to 0x7f0800bf, a step of eight, so the table is not one
     * continuous range. Working out one id by adding an offset to another gives the right field
     * only inside a gap-free run, never across a jump like this one.
     */
    public static final int avd_hide_password = 0x7f0800bf;
    public static final int avd_show_password = 0x7f0800c0;
    /**
     * The btn_ run takes eight consecutive values from 0x7f0800f9 to 0x7f080100. The step from
     * btn_radio_on_mtrl at 0x7f0800ff to the next field carries into the next hex digit, giving
     * 0x7f080100, and the order still holds.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f0800f9;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800fa;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0800fb;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800fc;
    public static final int btn_radio_off_mtrl = 0x7f0800fd;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800fe;
    public static final int btn_radio_on_mtrl = 0x7f0800ff;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080100;
    /**
     * The common_ fields form another gap-free run, from 0x7f08012b to 0x7f08013d. That is 0x13d -
     * 0x12b + 1 = 19 values for 19 fields, and it follows a gap of 0x12b - 0x100 - 1 = 42 unused
     * numbers after the btn_ run.
     */
    public static final int common_full_open_on_phone = 0x7f08012b;
    public static final int common_google_signin_btn_icon_dark = 0x7f08012c;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f08012d;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f08012e;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f08012f;
    public static final int common_google_signin_btn_icon_disabled = 0x7f080130;
    public static final int common_google_signin_btn_icon_light = 0x7f080131;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f080132;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f080133;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f080134;
    public static final int common_google_signin_btn_text_dark = 0x7f080135;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f080136;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f080137;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f080138;
    public static final int common_google_signin_btn_text_disabled = 0x7f080139;
    public static final int common_google_signin_btn_text_light = 0x7f08013a;
    public static final int common_google_signin_btn_text_light_focused = 0x7f08013b;
    public static final int common_google_signin_btn_text_light_normal = 0x7f08013c;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f08013d;
    /**
     * The design_ fields take five consecutive values, 0x7f080149 through 0x7f08014d, after a gap
     * of eleven unused numbers.
     */
    public static final int design_fab_background = 0x7f080149;
    public static final int design_ic_visibility = 0x7f08014a;
    public static final int design_ic_visibility_off = 0x7f08014b;
    public static final int design_password_eye = 0x7f08014c;
    public static final int design_snackbar_background = 0x7f08014d;
    /**
     * The value jumps from 0x7f08014d to 0x7f0807cb here, the widest gap in the table. The two
     * googleg_ fields then sit next to each other at 0x7f0807cb and 0x7f0807cc.
     */
    public static final int googleg_disabled_color_18 = 0x7f0807cb;
    public static final int googleg_standard_color_18 = 0x7f0807cc;
    /**
     * The ic_ fields do not form one run even though they share a prefix: 0x7f08084a stands alone
     * before a gap, and later ones appear in small clusters. Sharing a name prefix therefore does
     * not mean the values are consecutive.
     */
    public static final int ic_arrow_back_black_24 = 0x7f08084a;
    /**
     * The six ic_call_ fields form a run from 0x7f080856 to 0x7f08085b. Names ending in _low come
     * straight after their shorter partners, because the names are sorted alphabetically.
     */
    public static final int ic_call_answer = 0x7f080856;
    public static final int ic_call_answer_low = 0x7f080857;
    public static final int ic_call_answer_video = 0x7f080858;
    public static final int ic_call_answer_video_low = 0x7f080859;
    public static final int ic_call_decline = 0x7f08085a;
    public static final int ic_call_decline_low = 0x7f08085b;
    /**
     * ic_clear_black_24 and ic_clock_black_24dp sit next to each other at 0x7f080872 and
     * 0x7f080873, then a jump to 0x7f0808bd follows.
     */
    public static final int ic_clear_black_24 = 0x7f080872;
    public static final int ic_clock_black_24dp = 0x7f080873;
    public static final int ic_keyboard_black_24dp = 0x7f0808bd;
    /**
     * The ic_m3_chip_ fields run from 0x7f0808c3 to 0x7f0808c5, and the ic_mtrl_ fields that
     * follow start a new run at 0x7f0808d5.
     */
    public static final int ic_m3_chip_check = 0x7f0808c3;
    public static final int ic_m3_chip_checked_circle = 0x7f0808c4;
    public static final int ic_m3_chip_close = 0x7f0808c5;
    public static final int ic_mtrl_checked_circle = 0x7f0808d5;
    public static final int ic_mtrl_chip_checked_black = 0x7f0808d6;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0808d7;
    public static final int ic_mtrl_chip_close_circle = 0x7f0808d8;
    /**
     * Standalone value 0x7f0808e0. The next field, indeterminate_static, jumps to 0x7f08098f.
     */
    public static final int ic_search_black_24 = 0x7f0808e0;
    public static final int indeterminate_static = 0x7f08098f;
    /**
     * The m3_ fields form a gap-free run from 0x7f0809b1 to 0x7f0809bb. That is 0x9bb - 0x9b1 + 1
     * = 11 values for 11 fields.
     */
    public static final int m3_avd_hide_password = 0x7f0809b1;
    public static final int m3_avd_show_password = 0x7f0809b2;
    public static final int m3_bottom_sheet_drag_handle = 0x7f0809b3;
    public static final int m3_password_eye = 0x7f0809b4;
    public static final int m3_popupmenu_background_overlay = 0x7f0809b5;
    public static final int m3_radiobutton_ripple = 0x7f0809b6;
    public static final int m3_selection_control_ripple = 0x7f0809b7;
    public static final int m3_tabs_background = 0x7f0809b8;
    public static final int m3_tabs_line_indicator = 0x7f0809b9;
    public static final int m3_tabs_rounded_line_indicator = 0x7f0809ba;
    public static final int m3_tabs_transparent_background = 0x7f0809bb;
    /**
     * The material_ fields run from 0x7f0809c6 to 0x7f0809cf, which is ten values for ten fields.
     */
    public static final int material_cursor_drawable = 0x7f0809c6;
    public static final int material_ic_calendar_black_24dp = 0x7f0809c7;
    public static final int material_ic_clear_black_24dp = 0x7f0809c8;
    public static final int material_ic_edit_black_24dp = 0x7f0809c9;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0809ca;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0809cb;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0809cc;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0809cd;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0809ce;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0809cf;
    /**
     * The mtrl_ fields form a gap-free run from 0x7f0809da to 0x7f0809fe. That is 0x9fe - 0x9da +
     * 1 = 37 values for 37 fields, and navigation_empty_icon continues the run at 0x7f0809ff.
     */
    public static final int mtrl_bottomsheet_drag_handle = 0x7f0809da;
    public static final int mtrl_checkbox_button = 0x7f0809db;
    /**
     * Within the mtrl_checkbox_button group, longer names follow shorter ones that share a prefix.
     * For example, mtrl_checkbox_button at 0x7f0809db comes before
     * mtrl_checkbox_button_checked_unchecked at 0x7f0809dc.
     */
    public static final int mtrl_checkbox_button_checked_unchecked = 0x7f0809dc;
    public static final int mtrl_checkbox_button_icon = 0x7f0809dd;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f0809de;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f0809df;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f0809e0;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f0809e1;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f0809e2;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f0809e3;
    public static final int mtrl_checkbox_button_unchecked_checked = 0x7f0809e4;
    public static final int mtrl_dialog_background = 0x7f0809e5;
    public static final int mtrl_dropdown_arrow = 0x7f0809e6;
    public static final int mtrl_ic_arrow_drop_down = 0x7f0809e7;
    public static final int mtrl_ic_arrow_drop_up = 0x7f0809e8;
    public static final int mtrl_ic_cancel = 0x7f0809e9;
    public static final int mtrl_ic_check_mark = 0x7f0809ea;
    public static final int mtrl_ic_checkbox_checked = 0x7f0809eb;
    public static final int mtrl_ic_checkbox_unchecked = 0x7f0809ec;
    public static final int mtrl_ic_error = 0x7f0809ed;
    public static final int mtrl_ic_indeterminate = 0x7f0809ee;
    public static final int mtrl_navigation_bar_item_background = 0x7f0809ef;
    public static final int mtrl_popupmenu_background = 0x7f0809f0;
    public static final int mtrl_popupmenu_background_overlay = 0x7f0809f1;
    /**
     * The mtrl_switch_thumb names, ten fields from 0x7f0809f2 to 0x7f0809fb, show the alphabetical
     * rule clearly: _checked comes before _checked_pressed, which comes before _checked_unchecked.
     * Each later name is one higher in value.
     */
    public static final int mtrl_switch_thumb = 0x7f0809f2;
    public static final int mtrl_switch_thumb_checked = 0x7f0809f3;
    public static final int mtrl_switch_thumb_checked_pressed = 0x7f0809f4;
    public static final int mtrl_switch_thumb_checked_unchecked = 0x7f0809f5;
    public static final int mtrl_switch_thumb_pressed = 0x7f0809f6;
    public static final int mtrl_switch_thumb_pressed_checked = 0x7f0809f7;
    public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f0809f8;
    public static final int mtrl_switch_thumb_unchecked = 0x7f0809f9;
    public static final int mtrl_switch_thumb_unchecked_checked = 0x7f0809fa;
    public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f0809fb;
    public static final int mtrl_switch_track = 0x7f0809fc;
    public static final int mtrl_switch_track_decoration = 0x7f0809fd;
    public static final int mtrl_tabs_default_indicator = 0x7f0809fe;
    public static final int navigation_empty_icon = 0x7f0809ff;
    /**
     * The notification_ fields and notify_panel_notification_icon_bg form one run from 0x7f080a03
     * to 0x7f080a0f. That is 0xa0f - 0xa03 + 1 = 13 values for 13 fields.
     */
    public static final int notification_action_background = 0x7f080a03;
    public static final int notification_bg = 0x7f080a04;
    public static final int notification_bg_low = 0x7f080a05;
    public static final int notification_bg_low_normal = 0x7f080a06;
    public static final int notification_bg_low_pressed = 0x7f080a07;
    public static final int notification_bg_normal = 0x7f080a08;
    public static final int notification_bg_normal_pressed = 0x7f080a09;
    public static final int notification_icon_background = 0x7f080a0a;
    public static final int notification_oversize_large_icon_bg = 0x7f080a0b;
    public static final int notification_template_icon_bg = 0x7f080a0c;
    public static final int notification_template_icon_low_bg = 0x7f080a0d;
    public static final int notification_tile_bg = 0x7f080a0e;
    public static final int notify_panel_notification_icon_bg = 0x7f080a0f;
    /**
     * Every sns_ field from here through sns_text_handle forms the longest gap-free run in the
     * table. It goes from 0x7f080aad to 0x7f080c1c, which is 0xc1c - 0xaad + 1 = 368 values for
     * 368 fields, with no gap between the sns_bg_, sns_ic_ and later sns_ names.
     */
    public static final int sns_bg_bottom_sheet_dialog_fragment = 0x7f080aad;
    public static final int sns_bg_circle = 0x7f080aae;
    public static final int sns_bg_file_item = 0x7f080aaf;
    public static final int sns_bg_iddoc_warning = 0x7f080ab0;
    public static final int sns_bg_image_button = 0x7f080ab1;
    public static final int sns_bg_rounded_divider = 0x7f080ab2;
    public static final int sns_bg_selfie_rounded_rectangle = 0x7f080ab3;
    public static final int sns_bg_selfie_stop_rectangle = 0x7f080ab4;
    public static final int sns_bg_sumsubid_banner = 0x7f080ab5;
    public static final int sns_bg_white_transparent_gradient = 0x7f080ab6;
    public static final int sns_circle_shape = 0x7f080ab7;
    public static final int sns_circular_progress_bar_countdown = 0x7f080ab8;
    public static final int sns_circular_progress_bar_recording = 0x7f080ab9;
    public static final int sns_divider_small = 0x7f080aba;
    public static final int sns_file_items_separator = 0x7f080abb;
    public static final int sns_flip = 0x7f080abc;
    public static final int sns_ic_attachment = 0x7f080abd;
    public static final int sns_ic_back = 0x7f080abe;
    public static final int sns_ic_calendar = 0x7f080abf;
    public static final int sns_ic_camera = 0x7f080ac0;
    public static final int sns_ic_capture = 0x7f080ac1;
    public static final int sns_ic_close = 0x7f080ac2;
    public static final int sns_ic_close_white = 0x7f080ac3;
    public static final int sns_ic_delete = 0x7f080ac4;
    public static final int sns_ic_done = 0x7f080ac5;
    public static final int sns_ic_earth = 0x7f080ac6;
    public static final int sns_ic_eid_can = 0x7f080ac7;
    public static final int sns_ic_email = 0x7f080ac8;
    public static final int sns_ic_error = 0x7f080ac9;
    public static final int sns_ic_error_refresh = 0x7f080aca;
    public static final int sns_ic_error_robot = 0x7f080acb;
    public static final int sns_ic_fatal = 0x7f080acc;
    public static final int sns_ic_fatal_error = 0x7f080acd;
    public static final int sns_ic_fatal_x = 0x7f080ace;
    /**
     * The sns_ic_flag_ fields run from sns_ic_flag_ad at 0x7f080acf to sns_ic_flag_zw at
     * 0x7f080bd0. That is 0xbd0 - 0xacf + 1 = 258 values for 258 fields. The run includes the
     * names longer than two letters after the prefix, such as sns_ic_flag_bq_bo and
     * sns_ic_flag_placeholder, each placed by its full name.
     */
    public static final int sns_ic_flag_ad = 0x7f080acf;
    public static final int sns_ic_flag_ae = 0x7f080ad0;
    public static final int sns_ic_flag_af = 0x7f080ad1;
    public static final int sns_ic_flag_ag = 0x7f080ad2;
    public static final int sns_ic_flag_ai = 0x7f080ad3;
    public static final int sns_ic_flag_al = 0x7f080ad4;
    public static final int sns_ic_flag_am = 0x7f080ad5;
    public static final int sns_ic_flag_an = 0x7f080ad6;
    public static final int sns_ic_flag_ao = 0x7f080ad7;
    public static final int sns_ic_flag_aq = 0x7f080ad8;
    public static final int sns_ic_flag_ar = 0x7f080ad9;
    public static final int sns_ic_flag_as = 0x7f080ada;
    public static final int sns_ic_flag_at = 0x7f080adb;
    public static final int sns_ic_flag_au = 0x7f080adc;
    public static final int sns_ic_flag_aw = 0x7f080add;
    public static final int sns_ic_flag_ax = 0x7f080ade;
    public static final int sns_ic_flag_az = 0x7f080adf;
    public static final int sns_ic_flag_ba = 0x7f080ae0;
    public static final int sns_ic_flag_bb = 0x7f080ae1;
    public static final int sns_ic_flag_bd = 0x7f080ae2;
    public static final int sns_ic_flag_be = 0x7f080ae3;
    public static final int sns_ic_flag_bf = 0x7f080ae4;
    public static final int sns_ic_flag_bg = 0x7f080ae5;
    public static final int sns_ic_flag_bh = 0x7f080ae6;
    public static final int sns_ic_flag_bi = 0x7f080ae7;
    public static final int sns_ic_flag_bj = 0x7f080ae8;
    public static final int sns_ic_flag_bl = 0x7f080ae9;
    public static final int sns_ic_flag_bm = 0x7f080aea;
    public static final int sns_ic_flag_bn = 0x7f080aeb;
    public static final int sns_ic_flag_bo = 0x7f080aec;
    public static final int sns_ic_flag_bq = 0x7f080aed;
    /**
     * The three sns_ic_flag_bq_ names sort right after sns_ic_flag_bq, because a longer name sorts
     * after its own prefix. They take 0x7f080aee to 0x7f080af0, one past bq at 0x7f080aed.
     */
    public static final int sns_ic_flag_bq_bo = 0x7f080aee;
    public static final int sns_ic_flag_bq_sa = 0x7f080aef;
    public static final int sns_ic_flag_bq_se = 0x7f080af0;
    public static final int sns_ic_flag_br = 0x7f080af1;
    public static final int sns_ic_flag_bs = 0x7f080af2;
    public static final int sns_ic_flag_bt = 0x7f080af3;
    public static final int sns_ic_flag_bv = 0x7f080af4;
    public static final int sns_ic_flag_bw = 0x7f080af5;
    public static final int sns_ic_flag_by = 0x7f080af6;
    public static final int sns_ic_flag_bz = 0x7f080af7;
    public static final int sns_ic_flag_ca = 0x7f080af8;
    public static final int sns_ic_flag_cc = 0x7f080af9;
    public static final int sns_ic_flag_cd = 0x7f080afa;
    public static final int sns_ic_flag_cf = 0x7f080afb;
    public static final int sns_ic_flag_cg = 0x7f080afc;
    public static final int sns_ic_flag_ch = 0x7f080afd;
    public static final int sns_ic_flag_ci = 0x7f080afe;
    public static final int sns_ic_flag_ck = 0x7f080aff;
    public static final int sns_ic_flag_cl = 0x7f080b00;
    public static final int sns_ic_flag_cm = 0x7f080b01;
    public static final int sns_ic_flag_cn = 0x7f080b02;
    public static final int sns_ic_flag_co = 0x7f080b03;
    public static final int sns_ic_flag_cr = 0x7f080b04;
    public static final int sns_ic_flag_cu = 0x7f080b05;
    public static final int sns_ic_flag_cv = 0x7f080b06;
    public static final int sns_ic_flag_cw = 0x7f080b07;
    public static final int sns_ic_flag_cx = 0x7f080b08;
    public static final int sns_ic_flag_cy = 0x7f080b09;
    public static final int sns_ic_flag_cz = 0x7f080b0a;
    public static final int sns_ic_flag_de = 0x7f080b0b;
    public static final int sns_ic_flag_dj = 0x7f080b0c;
    public static final int sns_ic_flag_dk = 0x7f080b0d;
    public static final int sns_ic_flag_dm = 0x7f080b0e;
    public static final int sns_ic_flag_do = 0x7f080b0f;
    public static final int sns_ic_flag_dz = 0x7f080b10;
    public static final int sns_ic_flag_ec = 0x7f080b11;
    public static final int sns_ic_flag_ee = 0x7f080b12;
    public static final int sns_ic_flag_eg = 0x7f080b13;
    public static final int sns_ic_flag_eh = 0x7f080b14;
    public static final int sns_ic_flag_er = 0x7f080b15;
    public static final int sns_ic_flag_es = 0x7f080b16;
    public static final int sns_ic_flag_et = 0x7f080b17;
    /**
     * sns_ic_flag_eu follows sns_ic_flag_et at the next value, 0x7f080b18, with no special
     * spacing.
     */
    public static final int sns_ic_flag_eu = 0x7f080b18;
    public static final int sns_ic_flag_fi = 0x7f080b19;
    public static final int sns_ic_flag_fj = 0x7f080b1a;
    public static final int sns_ic_flag_fk = 0x7f080b1b;
    public static final int sns_ic_flag_fm = 0x7f080b1c;
    public static final int sns_ic_flag_fo = 0x7f080b1d;
    public static final int sns_ic_flag_fr = 0x7f080b1e;
    public static final int sns_ic_flag_ga = 0x7f080b1f;
    public static final int sns_ic_flag_gb = 0x7f080b20;
    public static final int sns_ic_flag_gd = 0x7f080b21;
    public static final int sns_ic_flag_ge = 0x7f080b22;
    public static final int sns_ic_flag_gf = 0x7f080b23;
    public static final int sns_ic_flag_gg = 0x7f080b24;
    public static final int sns_ic_flag_gh = 0x7f080b25;
    public static final int sns_ic_flag_gi = 0x7f080b26;
    public static final int sns_ic_flag_gl = 0x7f080b27;
    public static final int sns_ic_flag_gm = 0x7f080b28;
    public static final int sns_ic_flag_gn = 0x7f080b29;
    public static final int sns_ic_flag_gp = 0x7f080b2a;
    public static final int sns_ic_flag_gq = 0x7f080b2b;
    public static final int sns_ic_flag_gr = 0x7f080b2c;
    public static final int sns_ic_flag_gs = 0x7f080b2d;
    public static final int sns_ic_flag_gt = 0x7f080b2e;
    public static final int sns_ic_flag_gu = 0x7f080b2f;
    public static final int sns_ic_flag_gw = 0x7f080b30;
    public static final int sns_ic_flag_gy = 0x7f080b31;
    public static final int sns_ic_flag_hk = 0x7f080b32;
    public static final int sns_ic_flag_hm = 0x7f080b33;
    public static final int sns_ic_flag_hn = 0x7f080b34;
    public static final int sns_ic_flag_hr = 0x7f080b35;
    public static final int sns_ic_flag_ht = 0x7f080b36;
    public static final int sns_ic_flag_hu = 0x7f080b37;
    public static final int sns_ic_flag_id = 0x7f080b38;
    public static final int sns_ic_flag_ie = 0x7f080b39;
    public static final int sns_ic_flag_il = 0x7f080b3a;
    public static final int sns_ic_flag_im = 0x7f080b3b;
    public static final int sns_ic_flag_in = 0x7f080b3c;
    public static final int sns_ic_flag_io = 0x7f080b3d;
    public static final int sns_ic_flag_iq = 0x7f080b3e;
    public static final int sns_ic_flag_ir = 0x7f080b3f;
    public static final int sns_ic_flag_is = 0x7f080b40;
    public static final int sns_ic_flag_it = 0x7f080b41;
    public static final int sns_ic_flag_je = 0x7f080b42;
    public static final int sns_ic_flag_jm = 0x7f080b43;
    public static final int sns_ic_flag_jo = 0x7f080b44;
    public static final int sns_ic_flag_jp = 0x7f080b45;
    public static final int sns_ic_flag_ke = 0x7f080b46;
    public static final int sns_ic_flag_kg = 0x7f080b47;
    public static final int sns_ic_flag_kh = 0x7f080b48;
    public static final int sns_ic_flag_ki = 0x7f080b49;
    public static final int sns_ic_flag_km = 0x7f080b4a;
    public static final int sns_ic_flag_kn = 0x7f080b4b;
    public static final int sns_ic_flag_kp = 0x7f080b4c;
    public static final int sns_ic_flag_kr = 0x7f080b4d;
    public static final int sns_ic_flag_kw = 0x7f080b4e;
    public static final int sns_ic_flag_ky = 0x7f080b4f;
    public static final int sns_ic_flag_kz = 0x7f080b50;
    public static final int sns_ic_flag_la = 0x7f080b51;
    public static final int sns_ic_flag_lb = 0x7f080b52;
    public static final int sns_ic_flag_lc = 0x7f080b53;
    public static final int sns_ic_flag_li = 0x7f080b54;
    public static final int sns_ic_flag_lk = 0x7f080b55;
    public static final int sns_ic_flag_lr = 0x7f080b56;
    public static final int sns_ic_flag_ls = 0x7f080b57;
    public static final int sns_ic_flag_lt = 0x7f080b58;
    public static final int sns_ic_flag_lu = 0x7f080b59;
    public static final int sns_ic_flag_lv = 0x7f080b5a;
    public static final int sns_ic_flag_ly = 0x7f080b5b;
    public static final int sns_ic_flag_ma = 0x7f080b5c;
    public static final int sns_ic_flag_mc = 0x7f080b5d;
    public static final int sns_ic_flag_md = 0x7f080b5e;
    public static final int sns_ic_flag_me = 0x7f080b5f;
    public static final int sns_ic_flag_mf = 0x7f080b60;
    public static final int sns_ic_flag_mg = 0x7f080b61;
    public static final int sns_ic_flag_mh = 0x7f080b62;
    public static final int sns_ic_flag_mk = 0x7f080b63;
    public static final int sns_ic_flag_ml = 0x7f080b64;
    public static final int sns_ic_flag_mm = 0x7f080b65;
    public static final int sns_ic_flag_mn = 0x7f080b66;
    public static final int sns_ic_flag_mo = 0x7f080b67;
    public static final int sns_ic_flag_mp = 0x7f080b68;
    public static final int sns_ic_flag_mq = 0x7f080b69;
    /**
     * sns_ic_flag_mqa and sns_ic_flag_mqb sort between sns_ic_flag_mq and sns_ic_flag_mr, so they
     * take 0x7f080b6a and 0x7f080b6b. sns_ic_flag_mr follows at 0x7f080b6c.
     */
    public static final int sns_ic_flag_mqa = 0x7f080b6a;
    public static final int sns_ic_flag_mqb = 0x7f080b6b;
    public static final int sns_ic_flag_mr = 0x7f080b6c;
    public static final int sns_ic_flag_ms = 0x7f080b6d;
    public static final int sns_ic_flag_mt = 0x7f080b6e;
    public static final int sns_ic_flag_mu = 0x7f080b6f;
    public static final int sns_ic_flag_mv = 0x7f080b70;
    public static final int sns_ic_flag_mw = 0x7f080b71;
    public static final int sns_ic_flag_mx = 0x7f080b72;
    public static final int sns_ic_flag_my = 0x7f080b73;
    public static final int sns_ic_flag_mz = 0x7f080b74;
    public static final int sns_ic_flag_na = 0x7f080b75;
    public static final int sns_ic_flag_nc = 0x7f080b76;
    public static final int sns_ic_flag_ne = 0x7f080b77;
    public static final int sns_ic_flag_nf = 0x7f080b78;
    public static final int sns_ic_flag_ng = 0x7f080b79;
    public static final int sns_ic_flag_ni = 0x7f080b7a;
    public static final int sns_ic_flag_nl = 0x7f080b7b;
    public static final int sns_ic_flag_no = 0x7f080b7c;
    public static final int sns_ic_flag_np = 0x7f080b7d;
    public static final int sns_ic_flag_nr = 0x7f080b7e;
    public static final int sns_ic_flag_nu = 0x7f080b7f;
    public static final int sns_ic_flag_nz = 0x7f080b80;
    public static final int sns_ic_flag_om = 0x7f080b81;
    public static final int sns_ic_flag_pa = 0x7f080b82;
    public static final int sns_ic_flag_pe = 0x7f080b83;
    public static final int sns_ic_flag_pf = 0x7f080b84;
    public static final int sns_ic_flag_pg = 0x7f080b85;
    public static final int sns_ic_flag_ph = 0x7f080b86;
    public static final int sns_ic_flag_pk = 0x7f080b87;
    public static final int sns_ic_flag_pl = 0x7f080b88;
    /**
     * sns_ic_flag_placeholder is sorted by its full name, which puts it between sns_ic_flag_pl at
     * 0x7f080b88 and sns_ic_flag_pm. It gets 0x7f080b89, so pm moves to 0x7f080b8a.
     */
    public static final int sns_ic_flag_placeholder = 0x7f080b89;
    public static final int sns_ic_flag_pm = 0x7f080b8a;
    public static final int sns_ic_flag_pn = 0x7f080b8b;
    public static final int sns_ic_flag_pr = 0x7f080b8c;
    public static final int sns_ic_flag_ps = 0x7f080b8d;
    public static final int sns_ic_flag_pt = 0x7f080b8e;
    public static final int sns_ic_flag_pw = 0x7f080b8f;
    public static final int sns_ic_flag_py = 0x7f080b90;
    public static final int sns_ic_flag_qa = 0x7f080b91;
    public static final int sns_ic_flag_re = 0x7f080b92;
    public static final int sns_ic_flag_ro = 0x7f080b93;
    public static final int sns_ic_flag_rs = 0x7f080b94;
    public static final int sns_ic_flag_ru = 0x7f080b95;
    public static final int sns_ic_flag_rw = 0x7f080b96;
    public static final int sns_ic_flag_sa = 0x7f080b97;
    public static final int sns_ic_flag_sb = 0x7f080b98;
    public static final int sns_ic_flag_sc = 0x7f080b99;
    public static final int sns_ic_flag_sd = 0x7f080b9a;
    public static final int sns_ic_flag_se = 0x7f080b9b;
    public static final int sns_ic_flag_sg = 0x7f080b9c;
    public static final int sns_ic_flag_sh = 0x7f080b9d;
    public static final int sns_ic_flag_si = 0x7f080b9e;
    public static final int sns_ic_flag_sj = 0x7f080b9f;
    public static final int sns_ic_flag_sk = 0x7f080ba0;
    public static final int sns_ic_flag_sl = 0x7f080ba1;
    public static final int sns_ic_flag_sm = 0x7f080ba2;
    public static final int sns_ic_flag_sn = 0x7f080ba3;
    public static final int sns_ic_flag_so = 0x7f080ba4;
    public static final int sns_ic_flag_sr = 0x7f080ba5;
    public static final int sns_ic_flag_ss = 0x7f080ba6;
    public static final int sns_ic_flag_st = 0x7f080ba7;
    public static final int sns_ic_flag_sv = 0x7f080ba8;
    public static final int sns_ic_flag_sx = 0x7f080ba9;
    public static final int sns_ic_flag_sy = 0x7f080baa;
    public static final int sns_ic_flag_sz = 0x7f080bab;
    public static final int sns_ic_flag_tc = 0x7f080bac;
    public static final int sns_ic_flag_td = 0x7f080bad;
    public static final int sns_ic_flag_tf = 0x7f080bae;
    public static final int sns_ic_flag_tg = 0x7f080baf;
    public static final int sns_ic_flag_th = 0x7f080bb0;
    public static final int sns_ic_flag_tj = 0x7f080bb1;
    public static final int sns_ic_flag_tk = 0x7f080bb2;
    public static final int sns_ic_flag_tl = 0x7f080bb3;
    public static final int sns_ic_flag_tm = 0x7f080bb4;
    public static final int sns_ic_flag_tn = 0x7f080bb5;
    public static final int sns_ic_flag_to = 0x7f080bb6;
    public static final int sns_ic_flag_tr = 0x7f080bb7;
    public static final int sns_ic_flag_tt = 0x7f080bb8;
    public static final int sns_ic_flag_tv = 0x7f080bb9;
    public static final int sns_ic_flag_tw = 0x7f080bba;
    public static final int sns_ic_flag_tz = 0x7f080bbb;
    public static final int sns_ic_flag_ua = 0x7f080bbc;
    public static final int sns_ic_flag_ug = 0x7f080bbd;
    public static final int sns_ic_flag_um = 0x7f080bbe;
    public static final int sns_ic_flag_us = 0x7f080bbf;
    public static final int sns_ic_flag_uy = 0x7f080bc0;
    public static final int sns_ic_flag_uz = 0x7f080bc1;
    public static final int sns_ic_flag_va = 0x7f080bc2;
    public static final int sns_ic_flag_vc = 0x7f080bc3;
    public static final int sns_ic_flag_ve = 0x7f080bc4;
    public static final int sns_ic_flag_vg = 0x7f080bc5;
    public static final int sns_ic_flag_vi = 0x7f080bc6;
    public static final int sns_ic_flag_vn = 0x7f080bc7;
    public static final int sns_ic_flag_vu = 0x7f080bc8;
    public static final int sns_ic_flag_wf = 0x7f080bc9;
    public static final int sns_ic_flag_ws = 0x7f080bca;
    /**
     * sns_ic_flag_xk keeps its alphabetical place after sns_ic_flag_ws and before sns_ic_flag_ye,
     * at 0x7f080bcb.
     */
    public static final int sns_ic_flag_xk = 0x7f080bcb;
    public static final int sns_ic_flag_ye = 0x7f080bcc;
    public static final int sns_ic_flag_yt = 0x7f080bcd;
    public static final int sns_ic_flag_za = 0x7f080bce;
    public static final int sns_ic_flag_zm = 0x7f080bcf;
    /**
     * Last flag field, at 0x7f080bd0. The next field, sns_ic_flash_off, continues the same sns_
     * run at 0x7f080bd1 with no gap.
     */
    public static final int sns_ic_flag_zw = 0x7f080bd0;
    public static final int sns_ic_flash_off = 0x7f080bd1;
    public static final int sns_ic_flash_on = 0x7f080bd2;
    public static final int sns_ic_flash_on_filled = 0x7f080bd3;
    public static final int sns_ic_gallery = 0x7f080bd4;
    public static final int sns_ic_id_hand = 0x7f080bd5;
    /**
     * The sns_ic_iddoc_ fields take seven consecutive values, 0x7f080bd6 through 0x7f080bdc, in
     * alphabetical order of their suffixes.
     */
    public static final int sns_ic_iddoc_driving_license = 0x7f080bd6;
    public static final int sns_ic_iddoc_error = 0x7f080bd7;
    public static final int sns_ic_iddoc_id_card = 0x7f080bd8;
    public static final int sns_ic_iddoc_passport = 0x7f080bd9;
    public static final int sns_ic_iddoc_proof_of_address = 0x7f080bda;
    public static final int sns_ic_iddoc_residence_permit = 0x7f080bdb;
    public static final int sns_ic_iddoc_warning = 0x7f080bdc;
    public static final int sns_ic_image = 0x7f080bdd;
    public static final int sns_ic_info = 0x7f080bde;
    /**
     * The six sns_ic_intro_do and sns_ic_intro_dont fields sort so that do, do_back and
     * do_passport come before dont. They take 0x7f080bdf to 0x7f080be4.
     */
    public static final int sns_ic_intro_do = 0x7f080bdf;
    public static final int sns_ic_intro_do_back = 0x7f080be0;
    public static final int sns_ic_intro_do_passport = 0x7f080be1;
    public static final int sns_ic_intro_dont = 0x7f080be2;
    public static final int sns_ic_intro_dont_back = 0x7f080be3;
    public static final int sns_ic_intro_dont_passport = 0x7f080be4;
    public static final int sns_ic_intro_liveness = 0x7f080be5;
    public static final int sns_ic_launch = 0x7f080be6;
    public static final int sns_ic_light = 0x7f080be7;
    public static final int sns_ic_location_off = 0x7f080be8;
    public static final int sns_ic_location_on = 0x7f080be9;
    public static final int sns_ic_lock = 0x7f080bea;
    /**
     * The sns_ic_mrtd_ fields run from 0x7f080beb to 0x7f080bef. sns_ic_mrtd_nfc_success follows
     * sns_ic_mrtd_nfc because it extends that name.
     */
    public static final int sns_ic_mrtd_id_card = 0x7f080beb;
    public static final int sns_ic_mrtd_nfc = 0x7f080bec;
    public static final int sns_ic_mrtd_nfc_success = 0x7f080bed;
    public static final int sns_ic_mrtd_passport = 0x7f080bee;
    public static final int sns_ic_mrtd_phone = 0x7f080bef;
    public static final int sns_ic_notify = 0x7f080bf0;
    public static final int sns_ic_person = 0x7f080bf1;
    public static final int sns_ic_persons = 0x7f080bf2;
    public static final int sns_ic_photo_frame = 0x7f080bf3;
    public static final int sns_ic_pin = 0x7f080bf4;
    public static final int sns_ic_recording = 0x7f080bf5;
    public static final int sns_ic_rejected = 0x7f080bf6;
    public static final int sns_ic_restriction_vpn = 0x7f080bf7;
    public static final int sns_ic_reverse_v = 0x7f080bf8;
    public static final int sns_ic_reverse_with_background = 0x7f080bf9;
    public static final int sns_ic_rotate_ccw = 0x7f080bfa;
    public static final int sns_ic_rotate_cw = 0x7f080bfb;
    public static final int sns_ic_search = 0x7f080bfc;
    public static final int sns_ic_sign = 0x7f080bfd;
    /**
     * The ten sns_ic_step_ fields take 0x7f080bfe through 0x7f080c07. The step from
     * sns_ic_step_applicant_data at 0x7f080bfe to sns_ic_step_ekyc at 0x7f080bff stays in order
     * even though the hex digits roll over at the next field, 0x7f080c00.
     */
    public static final int sns_ic_step_applicant_data = 0x7f080bfe;
    public static final int sns_ic_step_ekyc = 0x7f080bff;
    public static final int sns_ic_step_email = 0x7f080c00;
    public static final int sns_ic_step_identity = 0x7f080c01;
    public static final int sns_ic_step_open = 0x7f080c02;
    public static final int sns_ic_step_phone = 0x7f080c03;
    public static final int sns_ic_step_poa = 0x7f080c04;
    public static final int sns_ic_step_questionnaire = 0x7f080c05;
    public static final int sns_ic_step_selfie = 0x7f080c06;
    public static final int sns_ic_step_video_ident = 0x7f080c07;
    public static final int sns_ic_submitted = 0x7f080c08;
    public static final int sns_ic_success = 0x7f080c09;
    public static final int sns_ic_success_check = 0x7f080c0a;
    public static final int sns_ic_success_dow_arrow = 0x7f080c0b;
    public static final int sns_ic_success_small = 0x7f080c0c;
    public static final int sns_ic_upload = 0x7f080c0d;
    public static final int sns_ic_videoident_intro_face = 0x7f080c0e;
    public static final int sns_ic_warning = 0x7f080c0f;
    public static final int sns_ic_warning_outline = 0x7f080c10;
    public static final int sns_ic_warning_triangle = 0x7f080c11;
    public static final int sns_ic_wifi = 0x7f080c12;
    /**
     * The remaining non-icon sns_ fields continue the same run from 0x7f080c13 to 0x7f080c1c
     * without a gap.
     */
    public static final int sns_items_divider_medium = 0x7f080c13;
    public static final int sns_list_divider = 0x7f080c14;
    public static final int sns_pincode_cursor = 0x7f080c15;
    public static final int sns_recording_bg = 0x7f080c16;
    public static final int sns_round_rect = 0x7f080c17;
    public static final int sns_round_rect_background = 0x7f080c18;
    public static final int sns_selfie_border = 0x7f080c19;
    public static final int sns_selfie_frame = 0x7f080c1a;
    public static final int sns_selfie_mask = 0x7f080c1b;
    /**
     * Last field of the 368-value sns_ run, at 0x7f080c1c.
     */
    public static final int sns_text_handle = 0x7f080c1c;
    /**
     * The value jumps from 0x7f080c1c to 0x7f080c30, a step of 0x14, which is 20, so this field
     * stands on its own and is not part of the sns_ run.
     */
    public static final int test_level_drawable = 0x7f080c30;
    /**
     * The two tooltip_frame_ fields are adjacent, at 0x7f080c3c and 0x7f080c3d, after a gap of
     * eleven unused numbers. tooltip_frame_light holds the largest value in the table, just as
     * abc_ab_share_pack_mtrl_alpha at 0x7f080069 holds the smallest.
     */
    public static final int tooltip_frame_dark = 0x7f080c3c;
    public static final int tooltip_frame_light = 0x7f080c3d;
}
