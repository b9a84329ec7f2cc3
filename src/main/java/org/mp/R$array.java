/*
 * IDs of five array resources under type byte 0x03; code looks each array up through its ID rather
 * than holding the array here.
 */
package org.mp;

public final class R$array {
  public static final int assume_strong_biometrics_models = 0x7f030000;

  public static final int crypto_fingerprint_fallback_prefixes = 0x7f030001;

  public static final int crypto_fingerprint_fallback_vendors = 0x7f030002;

  public static final int delay_showing_prompt_models = 0x7f030003;

  public static final int hide_fingerprint_instantly_prefixes = 0x7f030004;
}
