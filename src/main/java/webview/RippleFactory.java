/*
 * Builds RippleDrawable backgrounds whose ripple color is the same in every view state, picking
 * the mask by an integer shape code. Shapes 3, 4, 6 and 7 get a RippleMaskDrawable that paints
 * with the shared maskPaint, so createRipple sets that paint to opaque white before handing out
 * such a mask.
 */
package webview;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.util.StateSet;

import app.miniapp.DisplayHelper;

public final class RippleFactory {

    public static final RippleFactory INSTANCE = new RippleFactory();
    /**
     * One paint shared by every RippleMaskDrawable, so changing its color affects all of them at
     * their next draw.
     */
    public static final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static final Paint getMaskPaint() {
        return maskPaint;
    }

    public final Drawable createDefaultRipple(int color) {
        // Shape 1 with radius -1 gives an unbounded ripple of 20dp radius.
        return createRipple(color, 1, -1);
    }

    public final Drawable createRipple(int color, int shapeType, int radius) {
        // The mask stays null for shapes 1 and 5 and for any code outside 2 to 7, which leaves the
        // ripple unbounded.
        Drawable drawable = null;
        if (shapeType != 1 && shapeType != 5) {
            switch (shapeType) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    getMaskPaint().setColor(-1);
                    drawable = new RippleMaskDrawable(shapeType, radius);
                    break;
                case 2:
                    // Shape 2 clips the ripple to the full rectangular bounds.
                    drawable= new ColorDrawable(-1);
                    break;
            }
        }
        // The wildcard state set maps every view state to the one color.
        ColorStateList colorStateList = new ColorStateList(new int[][]{StateSet.WILD_CARD}, new int[]{color});
        RippleDrawable ripple = new RippleDrawable(colorStateList, null, drawable);
        switch (shapeType) {
            case 1:
                // A non-positive radius falls back to 20dp, e.g. radius -1 gives dpToPxInt(20).
                ripple.setRadius(radius > 0 ? radius : DisplayHelper.INSTANCE.dpToPxInt(20));
                break;
            case 5:
                ripple.setRadius(RippleDrawable.RADIUS_AUTO);
                break;
        }
        return ripple;
    }

    public final Drawable createColoredRipple(int maskColor, int rippleColor) {
        Drawable mask = new ColorDrawable(maskColor);
        ColorStateList colorStateList = new ColorStateList(new int[][]{StateSet.WILD_CARD}, new int[]{rippleColor});
        // Content and mask are separate ColorDrawables of maskColor, so the ripple is clipped to
        // the whole bounds over a solid background.
        return new RippleDrawable(colorStateList, new ColorDrawable(maskColor), mask);
    }
}
