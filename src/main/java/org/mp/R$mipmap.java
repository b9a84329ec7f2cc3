/*
 * IDs of mipmap image resources, type byte 0x0f, with 27 entries numbered 0x00 to 0x1a in name
 * order. Each ID selects one image, and the platform picks its density-specific file at runtime.
 */
package org.mp;

public final class R$mipmap {
  public static final int ic_launcher = 0x7f0f0000;

  public static final int ic_launcher_round = 0x7f0f0001;

  /**
   * Names sort as text, so the icon_2 through icon_6 groups follow the ic_launcher pair and come
   * before icon_background_clip at 0x16.
   */
  public static final int icon_2_background_sa = 0x7f0f0002;

  public static final int icon_2_launcher = 0x7f0f0003;

  public static final int icon_2_launcher_round = 0x7f0f0004;

  public static final int icon_3_foreground = 0x7f0f0005;

  public static final int icon_3_foreground_round = 0x7f0f0006;

  public static final int icon_3_foreground_sa = 0x7f0f0007;

  public static final int icon_3_launcher = 0x7f0f0008;

  public static final int icon_3_launcher_round = 0x7f0f0009;

  public static final int icon_4_launcher = 0x7f0f000a;

  public static final int icon_4_launcher_round = 0x7f0f000b;

  public static final int icon_5_foreground = 0x7f0f000c;

  public static final int icon_5_foreground_round = 0x7f0f000d;

  public static final int icon_5_foreground_sa = 0x7f0f000e;

  public static final int icon_5_launcher = 0x7f0f000f;

  public static final int icon_5_launcher_round = 0x7f0f0010;

  public static final int icon_6_foreground = 0x7f0f0011;

  public static final int icon_6_foreground_round = 0x7f0f0012;

  public static final int icon_6_foreground_sa = 0x7f0f0013;

  public static final int icon_6_launcher = 0x7f0f0014;

  public static final int icon_6_launcher_round = 0x7f0f0015;

  public static final int icon_background_clip = 0x7f0f0016;

  public static final int icon_background_clip_round = 0x7f0f0017;

  public static final int icon_foreground = 0x7f0f0018;

  public static final int icon_foreground_round = 0x7f0f0019;

  /**
   * Last entry, at index 0x1a.
   */
  public static final int icon_foreground_sa = 0x7f0f001a;
}
