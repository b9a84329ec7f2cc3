/*
 * Integer identifiers for the views in the emoji library's layouts: the grid, pager and view
 * pager, the category tabs, the backspace key, the indicator and guide points, and the panel and
 * input root containers. Code passes these constants to view lookups instead of raw numbers, and
 * each constant has a distinct value.
 */
package org.belrovo.libeasyemoji;

public final class R$id {
    public static final int Emoji_GridView = 2131296261;
    public static final int baseline = 2131296384;
    public static final int bottom = 2131296392;
    public static final int bottom_item_click = 2131296397;
    public static final int divider = 2131296584;
    public static final int emoji_category_item = 2131296615;
    public static final int emoji_view_pager = 2131296617;
    public static final int emojicon_icon = 2131296618;
    public static final int emojis_backspace = 2131296619;
    public static final int emojis_pager = 2131296620;
    public static final int emojis_pager_viewpager = 2131296621;
    public static final int emojis_tab = 2131296622;
    /**
     * The six tab ids carry index prefixes 0 to 5 and hold consecutive values, running from
     * emojis_tab_0_recents to emojis_tab_5_punctuation.
     */
    public static final int emojis_tab_0_recents = 2131296623;
    public static final int emojis_tab_1_people = 2131296624;
    public static final int emojis_tab_2_nature = 2131296625;
    public static final int emojis_tab_3_objects = 2131296626;
    public static final int emojis_tab_4_cars = 2131296627;
    public static final int emojis_tab_5_punctuation = 2131296628;
    public static final int guide_point_container = 2131296751;
    public static final int guide_point_selected = 2131296752;
    public static final int ime_root_container = 2131296803;
    public static final int indicator = 2131296833;
    public static final int panel_container = 2131297383;
    public static final int recycler = 2131297456;
}
