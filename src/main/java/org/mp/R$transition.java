/*
 * Two transition resource IDs, with type byte 0x16 and indices 0 and 1.
 */
package org.mp;

public final class R$transition {
  public static final int sns_fade = 0x7f160000;

  public static final int sns_fade_delayed = 0x7f160001;
}
