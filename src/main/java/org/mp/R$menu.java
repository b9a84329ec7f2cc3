/*
 * IDs of eight menu resources under type byte 0x0e, numbered 0 to 7 in name order, for passing to
 * menu inflation.
 */
package org.mp;

public final class R$menu {
  public static final int chat_right_menu = 0x7f0e0000;

  public static final int copy_menu = 0x7f0e0001;

  public static final int dev_menu_logs_menu = 0x7f0e0002;

  public static final int header_contacts_menu = 0x7f0e0003;

  public static final int header_right_btn = 0x7f0e0004;

  public static final int header_right_menu = 0x7f0e0005;

  public static final int header_search_menu = 0x7f0e0006;

  public static final int picker_map = 0x7f0e0007;
}
