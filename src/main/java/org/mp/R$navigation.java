package org.mp;

/**
 * Android resource type: navigation.
 */
public final class R$navigation {
  /**
   * id: R.navigation.dev_menu_nav_graph
   */
  public static final int dev_menu_nav_graph = 0x7f100000;
}
