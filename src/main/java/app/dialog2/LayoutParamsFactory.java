/*
 * Builds FrameLayout and LinearLayout parameters from sizes and margins given in dp, converting
 * them to pixels with AppUtils.dpToPx. Sizes go through toPixels, which passes negative values
 * through unchanged. This keeps the MATCH_PARENT (-1) and WRAP_CONTENT (-2) constants intact.
 * Margins are converted directly without that check. Every converted value is truncated to an int,
 * so fractional pixels are dropped.
 */
package app.dialog2;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.chat4.AppUtils;

public abstract class LayoutParamsFactory {

    // Negative values (MATCH_PARENT, WRAP_CONTENT) pass through; others are dp
    private static int toPixels(float value) {
        // For example, -2 (WRAP_CONTENT) comes back as -2, while a positive dp value is converted
        // and then cast, so a converted 40.7 px becomes 40.
        if(value<0){
            return (int)value;
        } else {
            return (int) AppUtils.dpToPx(value);
        }
    }

    public static FrameLayout.LayoutParams
    createFrameParams(int viewWidth,
                      float viewHeight) {
        // The width arrives as an int and is widened to float for toPixels; the height is already
        // a float.
        return new FrameLayout.LayoutParams(toPixels(viewWidth),
                                            toPixels(viewHeight));
    }

    public static FrameLayout.LayoutParams
    createFrameParamsWithMargins(int viewWidth,
                                 float viewHeight,
                                 int gravity,
                                 float left,
                                 float top,
                                 float right,
                                 float bottom) {
        // Gravity is stored on the params and tells the parent FrameLayout where to place the
        // child inside its bounds.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                toPixels(viewWidth),
                toPixels(viewHeight),
                gravity);
        // Margins bypass toPixels, so a negative margin is converted as dp rather than passed
        // through.
        params.setMargins((int)(AppUtils.dpToPx(left)),
                (int) (AppUtils.dpToPx(top)),
                (int) (AppUtils.dpToPx(right)),
                (int) (AppUtils.dpToPx(bottom)));
        return params;
    }

    public static FrameLayout.LayoutParams
    createFrameParamsWithGravity(int viewWidth,
                                 int viewHeight,
                                 int gravity) {
        return new FrameLayout.LayoutParams(toPixels(viewWidth),
                                            toPixels(viewHeight),
                                            gravity);
    }

    public static LinearLayout.LayoutParams
    createLinearParams(int viewWidth,
                      int viewHeight) {
        return new LinearLayout.LayoutParams(toPixels(viewWidth),toPixels(viewHeight));
    }

    public static LinearLayout.LayoutParams
    createLinearParamsWithWeight(int viewWidth,
                      int viewHeight,
                      float weight) {
        // Weight shares the parent's leftover space in proportion: two children with weights 1 and
        // 2 receive one third and two thirds of it.
        return new LinearLayout.LayoutParams(toPixels(viewWidth),toPixels(viewHeight),weight);
    }

    public static LinearLayout.LayoutParams
    createLinearParamsWithMargins(int viewWidth,
                                 int viewHeight,
                                 float left,
                                 float top,
                                 float right,
                                 float bottom) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                toPixels(viewWidth),
                toPixels(viewHeight)
                 );
        // Margins are converted from dp individually and truncated the same way as sizes.
        params.setMargins((int)(AppUtils.dpToPx(left)),
                (int) (AppUtils.dpToPx(top)),
                (int) (AppUtils.dpToPx(right)),
                (int) (AppUtils.dpToPx(bottom)));
        return params;
    }

    public static LinearLayout.LayoutParams
    createLinearParamsWithWeightAndMargins(int viewWidth,
                                 int viewHeight,float weight,
                                 int left,
                                 int top,
                                 int right,
                                 int bottom) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                toPixels(viewWidth),
                toPixels(viewHeight),
                weight);
        // These int margins are widened to float for dpToPx and then truncated back to pixels.
        params.setMargins((int) AppUtils.dpToPx(left), (int) AppUtils.dpToPx(top),
                          (int) AppUtils.dpToPx(right), (int) AppUtils.dpToPx(bottom));
        return params;
    }
}
