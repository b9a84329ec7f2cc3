/*
 * IDs of integer resources under type byte 0x0a, covering durations, counts, weights and similar
 * values named below. The constants are only keys: the numbers they name are fetched at runtime
 * through the resource system. Indices start at 0 and rise by one in name order, and no member
 * depends on another.
 */
package org.mp;

/**
 * Code that uses these compile-time constants gets them inlined. The resource values behind them
 * can change without recompiling callers, but the IDs themselves cannot.
 */
public final class R$integer {
  public static final int abc_config_activityDefaultDur = 0x7f0a0000;

  public static final int abc_config_activityShortDur = 0x7f0a0001;

  public static final int app_bar_elevation_anim_duration = 0x7f0a0002;

  public static final int bottom_sheet_slide_duration = 0x7f0a0003;

  public static final int cancel_button_image_alpha = 0x7f0a0004;

  public static final int config_navAnimTime = 0x7f0a0005;

  public static final int config_tooltipAnimTime = 0x7f0a0006;

  public static final int content_horizontal_padding = 0x7f0a0007;

  public static final int design_snackbar_text_max_lines = 0x7f0a0008;

  public static final int design_tab_indicator_anim_duration_ms = 0x7f0a0009;

  /**
   * This constant is the ID 0x7f0a000a, not a version number; whatever integer it names has to be
   * read from resources.
   */
  public static final int google_play_services_version = 0x7f0a000a;

  public static final int hide_password_duration = 0x7f0a000b;

  public static final int m3_badge_max_number = 0x7f0a000c;

  public static final int m3_btn_anim_delay_ms = 0x7f0a000d;

  public static final int m3_btn_anim_duration_ms = 0x7f0a000e;

  public static final int m3_card_anim_delay_ms = 0x7f0a000f;

  public static final int m3_card_anim_duration_ms = 0x7f0a0010;

  public static final int m3_chip_anim_duration = 0x7f0a0011;

  /**
   * The extra_long, long, medium and short groups each carry suffixes 1 to 4 and sort as text, not
   * by duration. So extra_long1 at 0x12 comes before long1 at 0x16, then medium1 at 0x1a and
   * short1 at 0x1e.
   */
  public static final int m3_sys_motion_duration_extra_long1 = 0x7f0a0012;

  public static final int m3_sys_motion_duration_extra_long2 = 0x7f0a0013;

  public static final int m3_sys_motion_duration_extra_long3 = 0x7f0a0014;

  public static final int m3_sys_motion_duration_extra_long4 = 0x7f0a0015;

  public static final int m3_sys_motion_duration_long1 = 0x7f0a0016;

  public static final int m3_sys_motion_duration_long2 = 0x7f0a0017;

  public static final int m3_sys_motion_duration_long3 = 0x7f0a0018;

  public static final int m3_sys_motion_duration_long4 = 0x7f0a0019;

  public static final int m3_sys_motion_duration_medium1 = 0x7f0a001a;

  public static final int m3_sys_motion_duration_medium2 = 0x7f0a001b;

  public static final int m3_sys_motion_duration_medium3 = 0x7f0a001c;

  public static final int m3_sys_motion_duration_medium4 = 0x7f0a001d;

  public static final int m3_sys_motion_duration_short1 = 0x7f0a001e;

  public static final int m3_sys_motion_duration_short2 = 0x7f0a001f;

  public static final int m3_sys_motion_duration_short3 = 0x7f0a0020;

  public static final int m3_sys_motion_duration_short4 = 0x7f0a0021;

  public static final int m3_sys_motion_path = 0x7f0a0022;

  /**
   * The six corner_family entries from 0x23 to 0x28 sort as extra_large, extra_small, full, large,
   * medium, small, which is text order rather than size order.
   */
  public static final int m3_sys_shape_corner_extra_large_corner_family = 0x7f0a0023;

  public static final int m3_sys_shape_corner_extra_small_corner_family = 0x7f0a0024;

  public static final int m3_sys_shape_corner_full_corner_family = 0x7f0a0025;

  public static final int m3_sys_shape_corner_large_corner_family = 0x7f0a0026;

  public static final int m3_sys_shape_corner_medium_corner_family = 0x7f0a0027;

  public static final int m3_sys_shape_corner_small_corner_family = 0x7f0a0028;

  public static final int m3c_window_layout_in_display_cutout_mode = 0x7f0a0029;

  public static final int material_motion_duration_long_1 = 0x7f0a002a;

  public static final int material_motion_duration_long_2 = 0x7f0a002b;

  public static final int material_motion_duration_medium_1 = 0x7f0a002c;

  public static final int material_motion_duration_medium_2 = 0x7f0a002d;

  public static final int material_motion_duration_short_1 = 0x7f0a002e;

  public static final int material_motion_duration_short_2 = 0x7f0a002f;

  public static final int material_motion_path = 0x7f0a0030;

  public static final int mtrl_badge_max_character_count = 0x7f0a0031;

  public static final int mtrl_btn_anim_delay_ms = 0x7f0a0032;

  public static final int mtrl_btn_anim_duration_ms = 0x7f0a0033;

  /**
   * Worked example: 0x7f0a0034 splits into package 0x7f, type 0x0a and entry 0x34, which is 52.
   */
  public static final int mtrl_calendar_header_orientation = 0x7f0a0034;

  public static final int mtrl_calendar_selection_text_lines = 0x7f0a0035;

  public static final int mtrl_calendar_year_selector_span = 0x7f0a0036;

  public static final int mtrl_card_anim_delay_ms = 0x7f0a0037;

  public static final int mtrl_card_anim_duration_ms = 0x7f0a0038;

  public static final int mtrl_chip_anim_duration = 0x7f0a0039;

  public static final int mtrl_switch_thumb_motion_duration = 0x7f0a003a;

  public static final int mtrl_switch_thumb_post_morphing_duration = 0x7f0a003b;

  public static final int mtrl_switch_thumb_pre_morphing_duration = 0x7f0a003c;

  public static final int mtrl_switch_thumb_pressed_duration = 0x7f0a003d;

  public static final int mtrl_switch_thumb_viewport_center_coordinate = 0x7f0a003e;

  public static final int mtrl_switch_thumb_viewport_size = 0x7f0a003f;

  public static final int mtrl_switch_track_viewport_height = 0x7f0a0040;

  public static final int mtrl_switch_track_viewport_width = 0x7f0a0041;

  public static final int mtrl_tab_indicator_anim_duration_ms = 0x7f0a0042;

  /**
   * The gone, invisible and visible entries take indices 0x43, 0x44 and 0x45 in name order. They
   * are resource IDs, and any value they stand for must be read from the resource each one names.
   */
  public static final int mtrl_view_gone = 0x7f0a0043;

  public static final int mtrl_view_invisible = 0x7f0a0044;

  public static final int mtrl_view_visible = 0x7f0a0045;

  public static final int preferences_detail_pane_weight = 0x7f0a0046;

  public static final int preferences_header_pane_weight = 0x7f0a0047;

  public static final int seperate_left_padding = 0x7f0a0048;

  public static final int show_password_duration = 0x7f0a0049;

  public static final int sns_footer_max_lines = 0x7f0a004a;

  /**
   * Last of 76 entries, at index 0x4b. A new name sorted before it would shift every later index,
   * and with it every inlined copy of those IDs.
   */
  public static final int status_bar_notification_info_maxnum = 0x7f0a004b;
}
