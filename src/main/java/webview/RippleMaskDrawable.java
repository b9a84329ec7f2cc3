/*
 * Draws the opaque shape that clips a ripple: a rounded rectangle for shape 7, otherwise a circle
 * centered in the bounds. Its color comes from RippleFactory's shared maskPaint, so it keeps no
 * paint, alpha or filter of its own.
 */
package webview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.miniapp.DisplayHelper;

public final class RippleMaskDrawable extends Drawable {
    /**
     * Reused across draws for shape 7 and created on first use.
     */
    public RectF rectF;
    public final int shapeType;
    public final int radius;

    public RippleMaskDrawable(int shapeType, int radius) {
        this.shapeType = shapeType;
        this.radius = radius;
    }

    @Override
    public final void draw(Canvas canvas) {
        Number dpToPxInt;
        Rect rect = getBounds();
        if (shapeType == 7) {
            if (rectF == null) {
                rectF = new RectF();
            }
            rectF.set(rect);
            if (radius > 0) {
                // A positive radius is taken as pixels as given; otherwise the corner radius is
                // 6dp.
                dpToPxInt = Float.valueOf(radius);
            } else {
                dpToPxInt = DisplayHelper.INSTANCE.dpToPxInt(6);
            }
            canvas.drawRoundRect(rectF, dpToPxInt.floatValue(), dpToPxInt.floatValue(), RippleFactory.getMaskPaint());
            return;
        }
        // Shapes 1 and 6 use the given radius, 3 fits the larger side, others reach the corners
        float circleRadius = shapeType == 1 || shapeType == 6 ? radius > 0 ? radius : DisplayHelper.INSTANCE.dpToPxInt(20) : (int) (this.shapeType == 3 ? Math.max((double) rect.width(), (double) rect.height()) / 2 : Math.ceil(Math.sqrt(((rect.left - rect.centerX()) * (rect.left - rect.centerX())) + ((rect.top - rect.centerY()) * (rect.top - rect.centerY())))));
        canvas.drawCircle(rect.centerX(), rect.centerY(), circleRadius, RippleFactory.getMaskPaint());
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    /**
     * This does nothing, and neither does setColorFilter; drawing always uses maskPaint as it
     * stands.
     */
    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }
}
