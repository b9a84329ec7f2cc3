/*
 * Integer constants that identify the app's animation resources, so code can pass a name instead
 * of a raw number to resource and view APIs. Each value follows the Android resource ID layout
 * 0xPPTTEEEE: package byte 0x7f, type byte 0x01 shared by every entry here, and a 16-bit entry
 * index. Entries run in name order, with indices counting up by one from zero. No method or state
 * links the constants.
 */
package org.mp;

/**
 * These are static final int compile-time constants, so any class that reads them gets a copy
 * inlined when it is compiled. Changing a value here without recompiling its users leaves them
 * holding the old ID.
 */
public final class R$anim {
  /**
   * Index 0 of this type: 0x7f010000 is package 0x7f, type 0x01 and entry 0x0000, the first name
   * in sorted order.
   */
  public static final int abc_fade_in = 0x7f010000;

  public static final int abc_fade_out = 0x7f010001;

  public static final int abc_grow_fade_in_from_bottom = 0x7f010002;

  public static final int abc_popup_enter = 0x7f010003;

  public static final int abc_popup_exit = 0x7f010004;

  public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;

  public static final int abc_slide_in_bottom = 0x7f010006;

  public static final int abc_slide_in_top = 0x7f010007;

  public static final int abc_slide_out_bottom = 0x7f010008;

  public static final int abc_slide_out_top = 0x7f010009;

  public static final int abc_tooltip_enter = 0x7f01000a;

  public static final int abc_tooltip_exit = 0x7f01000b;

  /**
   * alpha_in sorts after every abc_ name, so its index 0x0c directly follows abc_tooltip_exit at
   * 0x0b.
   */
  public static final int alpha_in = 0x7f01000c;

  public static final int alpha_out = 0x7f01000d;

  public static final int alter_dialog_red_packet_fade_out = 0x7f01000e;

  public static final int alter_dialog_red_packet_in = 0x7f01000f;

  public static final int anim_bottombar_hide = 0x7f010010;

  public static final int anim_bottombar_show = 0x7f010011;

  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010012;

  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010013;

  public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010014;

  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010015;

  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010016;

  public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010017;

  public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010018;

  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010019;

  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001a;

  public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001b;

  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001c;

  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001d;

  public static final int close_enter = 0x7f01001e;

  public static final int close_exit = 0x7f01001f;

  public static final int design_bottom_sheet_slide_in = 0x7f010020;

  public static final int design_bottom_sheet_slide_out = 0x7f010021;

  public static final int design_snackbar_in = 0x7f010022;

  public static final int design_snackbar_out = 0x7f010023;

  /**
   * Worked example: 0x7f010024 splits into package 0x7f, type 0x01 and entry 0x24, which is 36, so
   * fade_in is the 37th name. It differs from abc_fade_in only in its entry index.
   */
  public static final int fade_in = 0x7f010024;

  public static final int fade_out = 0x7f010025;

  public static final int float_window_ios_in = 0x7f010026;

  public static final int float_window_ios_out = 0x7f010027;

  public static final int fragment_fast_out_extra_slow_in = 0x7f010028;

  /**
   * The six toarrow rectangle entries with suffixes 1 to 6 occupy 0x29 to 0x2e. The rectangle_path
   * entries follow from 0x2f, because the names sort as text.
   */
  public static final int ft_avd_toarrow_rectangle_1_pivot_0_animation = 0x7f010029;

  public static final int ft_avd_toarrow_rectangle_2_pivot_0_animation = 0x7f01002a;

  public static final int ft_avd_toarrow_rectangle_3_pivot_0_animation = 0x7f01002b;

  public static final int ft_avd_toarrow_rectangle_4_animation = 0x7f01002c;

  public static final int ft_avd_toarrow_rectangle_5_animation = 0x7f01002d;

  public static final int ft_avd_toarrow_rectangle_6_animation = 0x7f01002e;

  public static final int ft_avd_toarrow_rectangle_path_4_animation = 0x7f01002f;

  public static final int ft_avd_toarrow_rectangle_path_5_animation = 0x7f010030;

  public static final int ft_avd_toarrow_rectangle_path_6_animation = 0x7f010031;

  public static final int ft_avd_tooverflow_rectangle_1_animation = 0x7f010032;

  public static final int ft_avd_tooverflow_rectangle_1_pivot_animation = 0x7f010033;

  public static final int ft_avd_tooverflow_rectangle_2_animation = 0x7f010034;

  public static final int ft_avd_tooverflow_rectangle_2_pivot_animation = 0x7f010035;

  public static final int ft_avd_tooverflow_rectangle_3_animation = 0x7f010036;

  public static final int ft_avd_tooverflow_rectangle_3_pivot_animation = 0x7f010037;

  public static final int ft_avd_tooverflow_rectangle_path_1_animation = 0x7f010038;

  public static final int ft_avd_tooverflow_rectangle_path_2_animation = 0x7f010039;

  public static final int ft_avd_tooverflow_rectangle_path_3_animation = 0x7f01003a;

  public static final int icon_anim_fade_out = 0x7f01003b;

  public static final int linear_indeterminate_line1_head_interpolator = 0x7f01003c;

  public static final int linear_indeterminate_line1_tail_interpolator = 0x7f01003d;

  public static final int linear_indeterminate_line2_head_interpolator = 0x7f01003e;

  public static final int linear_indeterminate_line2_tail_interpolator = 0x7f01003f;

  public static final int m3_bottom_sheet_slide_in = 0x7f010040;

  public static final int m3_bottom_sheet_slide_out = 0x7f010041;

  public static final int m3_motion_fade_enter = 0x7f010042;

  public static final int m3_motion_fade_exit = 0x7f010043;

  public static final int m3_side_sheet_enter_from_left = 0x7f010044;

  public static final int m3_side_sheet_enter_from_right = 0x7f010045;

  public static final int m3_side_sheet_exit_to_left = 0x7f010046;

  public static final int m3_side_sheet_exit_to_right = 0x7f010047;

  public static final int mtrl_bottom_sheet_slide_in = 0x7f010048;

  public static final int mtrl_bottom_sheet_slide_out = 0x7f010049;

  public static final int mtrl_card_lowers_interpolator = 0x7f01004a;

  /**
   * The animator class has a constant with this same name but type byte 0x02, so the two are
   * distinct IDs and must not be swapped. The type byte tells the resource lookup which table to
   * search.
   */
  public static final int nav_default_enter_anim = 0x7f01004b;

  public static final int nav_default_exit_anim = 0x7f01004c;

  public static final int nav_default_pop_enter_anim = 0x7f01004d;

  public static final int nav_default_pop_exit_anim = 0x7f01004e;

  public static final int no_animation = 0x7f01004f;

  public static final int open_enter = 0x7f010050;

  public static final int open_exit = 0x7f010051;

  public static final int popup_context_in = 0x7f010052;

  public static final int popup_in = 0x7f010053;

  public static final int popup_out = 0x7f010054;

  public static final int push_bottom_in = 0x7f010055;

  public static final int push_bottom_out = 0x7f010056;

  public static final int scale_in = 0x7f010057;

  public static final int scale_out = 0x7f010058;

  public static final int slide_bottom_in = 0x7f010059;

  public static final int slide_bottom_out = 0x7f01005a;

  public static final int text_in = 0x7f01005b;

  public static final int text_out = 0x7f01005c;

  public static final int text_out_down = 0x7f01005d;

  public static final int top_in = 0x7f01005e;

  /**
   * The last entry sits at index 0x5f, or 95, giving 96 animation IDs in all. A new name that
   * sorts before this one would shift every later index.
   */
  public static final int top_out = 0x7f01005f;
}
