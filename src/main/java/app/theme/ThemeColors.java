/*
 * Holds six fixed opaque colors as Compose packed color longs, built once and returned by static
 * getters with no further work.
 */
package app.theme;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ThemeColors {
    /**
     * Each literal is a 32-bit ARGB value whose top byte 0xFF sets full alpha; ColorKt.Color
     * converts it to the packed long that Compose color parameters take.
     */
    private static final long colorPrimary = ColorKt.Color(0xFFD0BCFFL);
    private static final long colorSecondary = ColorKt.Color(0xFFCCC2DCL);
    private static final long colorTertiary = ColorKt.Color(0xFFEFB8C8L);
    private static final long colorSurface = ColorKt.Color(0xFF6650A4L);
    private static final long colorOnSurface = ColorKt.Color(0xFF625B71L);
    private static final long colorOutline = ColorKt.Color(0xFF7D5260L);

    public static final long getColorPrimary() {
        return colorSurface;
    }

    public static final long getColorSecondary() {
        return colorOnSurface;
    }

    public static final long getColorTertiary() {
        return colorOutline;
    }

    public static final long getColorSurface() {
        return colorPrimary;
    }

    public static final long getColorOnSurface() {
        return colorSecondary;
    }

    public static final long getColorOutline() {
        return colorTertiary;
    }
}
