/*
 * Converts dp to pixels with rounding: 10 dp at density 2.75 gives 28.
 */
package org.mp.foundation.utils;

import android.content.Context;

public class DpUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
