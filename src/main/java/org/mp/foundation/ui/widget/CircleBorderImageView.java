/*
 * Draws a white ring, 2dp wide, over the edge of CircleImageView's circular image, using its
 * radius and centre once the clipped image has been drawn.
 */
package org.mp.foundation.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/** A round image with a white ring around it. */
public class CircleBorderImageView extends CircleImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleBorderImageView(Context context) {
        this(context, null);
    }

    public CircleBorderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleBorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = circleRadius();
        if (radius > 0) {
            // A stroke is centred on its path, so drawing at the radius less half the stroke keeps
            // the ring inside the circle: a radius of 50 and a 4px stroke draw at 48, covering 46
            // to 50.
            canvas.drawCircle(centerX(), centerY(), radius - borderPaint.getStrokeWidth() / 2f, borderPaint);
        }
    }
}
