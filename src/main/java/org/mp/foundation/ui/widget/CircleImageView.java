/*
 * Draws an image cropped to a circle by clipping the canvas before ImageView draws it.
 * circleRadius, centerX and centerY describe the circle inside the padding and are shared with
 * subclasses that draw over it.
 */
package org.mp.foundation.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that shows its image cropped to the largest circle that fits the view. */
public class CircleImageView extends ImageView {

    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Centre-crop fills the circle's bounding square, so no empty area shows inside the
        // circle.
        setScaleType(ScaleType.CENTER_CROP);
    }

    protected float circleRadius() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the smaller padded side: a 200 by 120 view with no padding gets a radius of 60.
        return Math.min(w, h) / 2f;
    }

    protected float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    protected float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = circleRadius();
        // Before layout, or when padding takes up the whole size, the radius is zero or less and
        // no image is drawn.
        if (radius <= 0) {
            return;
        }
        clipPath.reset();
        clipPath.addCircle(centerX(), centerY(), radius, Path.Direction.CW);
        // Restoring the saved state removes the clip, so drawing done after this method, such as a
        // subclass's ring, is not cropped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
