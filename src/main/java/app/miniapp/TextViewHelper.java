/*
 * Sets a TextView's text and shows it together with companion views, or hides them all together.
 */
package app.miniapp;

import android.view.View;
import android.widget.TextView;

import kotlin.text.StringsKt;

public abstract class TextViewHelper {

    public static final void setTextOrHide(
            TextView textViewToUpdate,
            CharSequence value,
            boolean hideIfBlankValue,
            View... viewsToHide) {

        // Blank means empty or whitespace only. With hideIfBlankValue false a blank value is still
        // set and shown, while null always hides.
        if (value == null || (StringsKt.isBlank((CharSequence) value) && hideIfBlankValue)) {
            textViewToUpdate.setVisibility(View.GONE);
            for (View view : viewsToHide) {
                view.setVisibility(View.GONE);
            }
        } else {
            textViewToUpdate.setText(value);
            textViewToUpdate.setVisibility(View.VISIBLE);
            for (View view : viewsToHide) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    // Applies the default arguments selected by the bit mask.
    public static void setTextOrHide$default(TextView textViewToUpdate, CharSequence value, boolean hideIfBlankValue, View[] viewsToHide, int mask, Object marker) {
        // Bit 2 marks hideIfBlankValue as omitted and bit 4 marks the views, so mask 6 gives true
        // and no extra views; marker is ignored.
        if ((mask & 2) != 0) {
            hideIfBlankValue = true;
        }

        if ((mask & 4) != 0) {
            viewsToHide = new View[0];
        }

        setTextOrHide(textViewToUpdate, value, hideIfBlankValue, viewsToHide);
    }
}
