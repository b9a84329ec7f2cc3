/*
 * Integer identifiers for the layout resources that inflate the emoji grids, items, pagers and
 * fragments, one constant per layout file.
 */
package org.belrovo.libeasyemoji;

public final class R$layout {
    public static final int emojicon_grid = 2131493080;
    public static final int emojicon_item = 2131493081;
    public static final int emojicons = 2131493082;
    public static final int fragment_category = 2131493090;
    public static final int fragment_emojicons = 2131493114;
    public static final int jzemojicon_grid = 2131493202;
    public static final int jzemojicon_viewpager = 2131493203;
    public static final int jzemojicons = 2131493204;
}
