/*
 * Draws a 24dp three-line icon that morphs and rotates as progress runs from 0 to 1, with the line
 * color blended from startColor to endColor. animateProgress sets a target and starts a wall-clock
 * timer; each draw then advances progress along a decelerating curve and invalidates itself until
 * progress reaches the target. At 0 the two short lines meet near the left end of the long line as
 * an arrowhead; at 1 they join into one vertical line crossing it.
 */
package webview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.animation.DecelerateInterpolator;

import androidx.core.graphics.ColorUtils;

import math.MathUtils;
import app.miniapp.DisplayHelper;

public final class SpinnerDrawable extends Drawable {

    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final boolean flipped;

    public final DecelerateInterpolator interpolator = new DecelerateInterpolator();
    /**
     * Set only when animateProgress starts from an end (true from 1, false from 0) and kept
     * otherwise; it picks the rotation direction.
     */
    public boolean reverse;

    public int startColor = -1;
    public int endColor = 0xFF757575;

    public float progress;
    public float targetProgress;

    /**
     * Milliseconds into the 300ms curve; a lastFrameTime of 0 means no clock is running yet.
     */
    public int elapsedTime;
    public long lastFrameTime;

    public float duration = 300.0f;
    public boolean enabled = true;
    public int rotationOffset;
    private int paintAlpha = 255;

    public SpinnerDrawable(boolean flipped) {
        super();
        strokePaint.setStrokeWidth(DisplayHelper.INSTANCE.dpToPxInt(2));
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        accentPaint.setStrokeWidth(DisplayHelper.INSTANCE.dpToPxInt(2));
        accentPaint.setColor(0xffff0000);
        this.flipped = flipped;
    }

    /**
     * Without animate, progress jumps straight to value. With animate, the timer is pre-advanced
     * so the curve resumes near the current progress: e.g. from 0.4 toward 1, elapsedTime starts
     * at 0.4 × 300 = 120ms, and toward 0 it starts at 0.6 × 300 = 180ms.
     */
    public final void animateProgress(float value, boolean animate) {
        lastFrameTime = 0;
        float val = progress;
        if (val == 1f) {
            reverse = true;
        } else if (val == 0f) {
            reverse = false;
        }
        lastFrameTime = 0;
        if (animate) {
            if (val < value) {
                elapsedTime = (int) (val * duration);
            } else {
                elapsedTime = (int) ((1f - val) * duration);
            }
            lastFrameTime = System.currentTimeMillis();
            targetProgress = value;
        } else {
            progress = value;
            targetProgress = value;
        }
        invalidateSelf();
    }

    public final void setStartColor(int color) {
        startColor = color;
        invalidateSelf();
    }

    public final void setEndColor(int color) {
        endColor = color;
        invalidateSelf();
    }

    @Override
    public final void draw(Canvas canvas) {
        float total;
        if (progress != targetProgress) {
            // On the first frame after a reset the clock is only started, so progress moves from
            // the next frame on.
            if (lastFrameTime != 0) {
                long sinceLastFrame = System.currentTimeMillis() - lastFrameTime;
                elapsedTime += (int) sinceLastFrame;
                total = duration;
                int elapsed = elapsedTime;
                if (elapsed >= total) {
                    progress = targetProgress;
                } else if (progress < targetProgress) {
                    // Rising progress scales the eased fraction by the target.
                    progress = (interpolator.getInterpolation(elapsed / total) * targetProgress);
                } else {
                    // Falling progress eases down from 1 and snaps to the target once the duration
                    // has elapsed.
                    progress = (1f - interpolator.getInterpolation(elapsed / total));
                }
            }
            lastFrameTime = System.currentTimeMillis();
            // Keeps requesting frames until progress equals the target.
            invalidateSelf();
        }
        Paint paint = strokePaint;
        float progress = this.progress;
        paint.setColor(ColorUtils.blendARGB(startColor, endColor, progress));
        // The blended color's own alpha is scaled by the drawable alpha, e.g. 255 × 128 / 255 =
        // 128.
        paint.setAlpha(paint.getAlpha() * paintAlpha / 255);
        canvas.save();
        // The origin moves to the intrinsic center, 12dp in, not to the center of the bounds.
        canvas.translate((getIntrinsicWidth() / 2), (getIntrinsicHeight() / 2));
        if (rotationOffset != 0) {
            canvas.rotate(rotationOffset);
        }
        if (!flipped) {
            // Both directions end at the same angle, since 135° forward and -225° backward differ
            // by 360°.
            int angle = reverse ? -225 : 135;
            canvas.rotate(angle * progress);
        } else {
            canvas.rotate(135 + (progress * (reverse ? -180 : 180)));
            // Flipped mode only spins 180° from 135° and always draws the end shape.
            progress = 1f;
        }
        DisplayHelper displayHelper = DisplayHelper.INSTANCE;
        MathUtils mathUtils = MathUtils.INSTANCE;
        // The long horizontal line runs from -6.75dp to 8dp less half a stroke at 0, and from -8dp
        // to 8dp at 1.
        float px = displayHelper.dpToPx(mathUtils.lerp(-6.75f, -8, progress));
        float px2 = DisplayHelper.INSTANCE.dpToPxInt(8);
        float halfStroke = strokePaint.getStrokeWidth() / 2.0f;
        canvas.drawLine(px, 0.0f, px2 - (halfStroke * (1f - progress)), 0.0f, strokePaint);
        float px3 = DisplayHelper.INSTANCE.dpToPx(-0.25f);
        float px4 = DisplayHelper.INSTANCE.dpToPx(mathUtils.lerp(7.0f, 8, progress)) - ((strokePaint.getStrokeWidth() / 4.0f) * (1f - progress));
        // The two short lines run from (-7.25dp, ±0.25dp) to about (0, ∓7dp) at 0, and from (0,
        // ±0.25dp) to (0, ∓8dp) at 1.
        float px5 = DisplayHelper.INSTANCE.dpToPx(mathUtils.lerp(-7.25f, 0, progress));
        canvas.drawLine(px5, -px3, 0.0f, -px4, strokePaint);
        canvas.drawLine(px5, px3, 0.0f, px4, strokePaint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicHeight() {
        return DisplayHelper.INSTANCE.dpToPxInt(24);
    }

    @Override
    public int getIntrinsicWidth() {
        return DisplayHelper.INSTANCE.dpToPxInt(24);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // draw applies paintAlpha, because setColor there replaces the paint's alpha on each
        // frame.
        paintAlpha = alpha;
        strokePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only strokePaint is drawn, so the filter applies to every line.
        strokePaint.setColorFilter(colorFilter);
    }
}
