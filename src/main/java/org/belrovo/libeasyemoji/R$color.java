/*
 * Integer resource identifiers for the color resources of the emoji library, one distinct constant
 * per color name, so code can refer to colors by field instead of by raw number.
 */
package org.belrovo.libeasyemoji;

public final class R$color {
    public static final int blue = 2131099699;
    public static final int dividerCCCCCC = 2131099828;
    public static final int dividerDDDDDD = 2131099829;
    public static final int grayEEEEEE = 2131099840;
    public static final int grayF2F2F2 = 2131099841;
    public static final int grayFAFAFA = 2131099842;
    public static final int horizontal_divider = 2131099854;
    public static final int horizontal_vertical = 2131099855;
    public static final int redE11644 = 2131100924;
    public static final int transparent = 2131101095;
    public static final int white = 2131101101;
}
