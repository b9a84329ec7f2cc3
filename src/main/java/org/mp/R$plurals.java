/*
 * The single plurals resource ID, with type byte 0x11 and entry 0.
 */
package org.mp;

public final class R$plurals {
  public static final int mtrl_badge_content_description = 0x7f110000;
}
