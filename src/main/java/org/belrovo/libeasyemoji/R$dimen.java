/*
 * Integer identifiers for the panel-height and keyboard-height dimension resources.
 */
package org.belrovo.libeasyemoji;

public final class R$dimen {
    public static final int max_panel_height = 2131165879;
    public static final int min_keyboard_height = 2131165881;
    public static final int min_panel_height = 2131165882;
}
