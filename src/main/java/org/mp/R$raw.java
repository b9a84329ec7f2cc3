package org.mp;

/**
 * Android resource type: raw.
 */
public final class R$raw {
  /**
   * id: R.raw.amplifyconfiguration
   */
  public static final int amplifyconfiguration = 0x7f120000;

  /**
   * id: R.raw.awsconfiguration
   */
  public static final int awsconfiguration = 0x7f120001;

  /**
   * id: R.raw.beep
   */
  public static final int beep = 0x7f120002;

  /**
   * id: R.raw.firebase_common_keep
   */
  public static final int firebase_common_keep = 0x7f120003;

  /**
   * id: R.raw.places_keep
   */
  public static final int places_keep = 0x7f120004;

  /**
   * id: R.raw.sound_one
   */
  public static final int sound_one = 0x7f120005;

  /**
   * id: R.raw.sound_three
   */
  public static final int sound_three = 0x7f120006;

  /**
   * id: R.raw.sound_two
   */
  public static final int sound_two = 0x7f120007;

  /**
   * id: R.raw.voicechat_endcall
   */
  public static final int voicechat_endcall = 0x7f120008;

  /**
   * id: R.raw.voicechat_ringtone
   */
  public static final int voicechat_ringtone = 0x7f120009;

  /**
   * id: R.raw.webview_app_ext
   */
  public static final int webview_app_ext = 0x7f12000a;

  /**
   * id: R.raw.webview_ext
   */
  public static final int webview_ext = 0x7f12000b;

  /**
   * id: R.raw.webview_share
   */
  public static final int webview_share = 0x7f12000c;

  /**
   * id: R.raw.zxing_beep
   */
  public static final int zxing_beep = 0x7f12000d;
}
