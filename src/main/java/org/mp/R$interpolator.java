/*
 * IDs of interpolator resources under type byte 0x0b. Each names an easing curve that the resource
 * system loads at runtime, and the 21 entries are numbered 0 to 0x14 in name order.
 */
package org.mp;

public final class R$interpolator {
  public static final int btn_checkbox_checked_mtrl_animation_interpolator_0 = 0x7f0b0000;

  public static final int btn_checkbox_checked_mtrl_animation_interpolator_1 = 0x7f0b0001;

  public static final int btn_checkbox_unchecked_mtrl_animation_interpolator_0 = 0x7f0b0002;

  public static final int btn_checkbox_unchecked_mtrl_animation_interpolator_1 = 0x7f0b0003;

  public static final int btn_radio_to_off_mtrl_animation_interpolator_0 = 0x7f0b0004;

  public static final int btn_radio_to_on_mtrl_animation_interpolator_0 = 0x7f0b0005;

  public static final int fast_out_slow_in = 0x7f0b0006;

  public static final int ft_avd_toarrow_animation_interpolator_1 = 0x7f0b0007;

  public static final int ft_avd_toarrow_animation_interpolator_2 = 0x7f0b0008;

  /**
   * The toarrow interpolator suffixes jump from 2 to 5, yet the indices stay consecutive at 0x08
   * and 0x09, since numbering follows only the names declared.
   */
  public static final int ft_avd_toarrow_animation_interpolator_5 = 0x7f0b0009;

  public static final int m3_sys_motion_easing_emphasized = 0x7f0b000a;

  public static final int m3_sys_motion_easing_emphasized_accelerate = 0x7f0b000b;

  public static final int m3_sys_motion_easing_emphasized_decelerate = 0x7f0b000c;

  public static final int m3_sys_motion_easing_linear = 0x7f0b000d;

  public static final int m3_sys_motion_easing_standard = 0x7f0b000e;

  public static final int m3_sys_motion_easing_standard_accelerate = 0x7f0b000f;

  public static final int m3_sys_motion_easing_standard_decelerate = 0x7f0b0010;

  public static final int mtrl_fast_out_linear_in = 0x7f0b0011;

  public static final int mtrl_fast_out_slow_in = 0x7f0b0012;

  public static final int mtrl_linear = 0x7f0b0013;

  /**
   * Last entry, at index 0x14.
   */
  public static final int mtrl_linear_out_slow_in = 0x7f0b0014;
}
