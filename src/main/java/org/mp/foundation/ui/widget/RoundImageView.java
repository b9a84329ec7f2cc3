/*
 * Draws its image with 6dp rounded corners by clipping the canvas to a rounded rectangle before
 * ImageView draws, then restoring the canvas.
 */
package org.mp.foundation.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView whose image is drawn with rounded corners (6dp). */
public class RoundImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float cornerRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerRadius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle covers the whole view, padding included, so the rounding only cuts into an
        // image that reaches the view's corners.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // Saving and then restoring the canvas limits the clip to this view's own image drawing.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
