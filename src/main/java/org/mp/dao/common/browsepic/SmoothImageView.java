package org.mp.dao.common.browsepic;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import uk.co.senab.photoview.PhotoView;

/**
 * A zoomable picture that grows out of its thumbnail's place on screen when shown, shrinks back
 * into it when closed, and can be dragged down to close: while dragged the background fades with
 * it (AlphaChangeListener), and a long enough drag asks to close (TransformOutListener).
 */
public class SmoothImageView extends PhotoView {

    /** Where the picture ends up after a transition: its on-screen rectangle. */
    public static class TransitionInfo {
        public final Rect rect;

        TransitionInfo(Rect rect) {
            this.rect = rect;
        }
    }

    public interface ExitListener {
        void onAnimationEnd(TransitionInfo info);
    }

    public interface AlphaChangeListener {
        void onAlphaChanged(int alpha);
    }

    public interface TransformOutListener {
        void onTransformOut();
    }

    private static final long DURATION = 250;

    private Rect thumbRect;
    private ExitListener enterListener;
    private AlphaChangeListener alphaChangeListener;
    private TransformOutListener transformOutListener;
    private boolean animating;
    private boolean entered;
    private boolean dragging;
    private float downX;
    private float downY;
    private final int touchSlop;

    public SmoothImageView(Context context) {
        this(context, null);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The thumbnail's rectangle on screen, where the transitions start and end. */
    public void setThumbRect(Rect rect) {
        this.thumbRect = rect;
    }

    /** Fits the current picture to the view again. */
    public void refreshDisplay() {
        Drawable drawable = getDrawable();
        setImageDrawable(null);
        setImageDrawable(drawable);
    }

    /** Plays the entering transition once the view is laid out, then tells the listener. */
    public void setEnterListener(ExitListener listener) {
        this.enterListener = listener;
        if (getWidth() > 0 && !entered) {
            transformIn();
        }
    }

    public void setAlphaChangeListener(AlphaChangeListener listener) {
        this.alphaChangeListener = listener;
    }

    public void setTransformOutListener(TransformOutListener listener) {
        this.transformOutListener = listener;
    }

    /** Neither animating nor being dragged. */
    public boolean isAtRest() {
        return !animating && !dragging;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (enterListener != null && !entered && getWidth() > 0) {
            transformIn();
        }
    }

    /** Scale and offset that put this view over the thumbnail, or null without one. */
    private float[] thumbTransform() {
        if (thumbRect == null || thumbRect.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        float[] origin = {0f, 0f};
        getMatrix().mapPoints(origin);
        float scale = Math.max(thumbRect.width() / (float) getWidth(), thumbRect.height() / (float) getHeight());
        float dx = thumbRect.centerX() - (location[0] - origin[0] + getWidth() / 2f);
        float dy = thumbRect.centerY() - (location[1] - origin[1] + getHeight() / 2f);
        return new float[]{scale, dx, dy};
    }

    private void transformIn() {
        entered = true;
        animating = true;
        float[] t = thumbTransform();
        if (t != null) {
            setScaleX(t[0]);
            setScaleY(t[0]);
            setTranslationX(t[1]);
            setTranslationY(t[2]);
        } else {
            setAlpha(0f);
        }
        animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).alpha(1f).setDuration(DURATION)
                .withEndAction(() -> {
                    animating = false;
                    if (enterListener != null) {
                        enterListener.onAnimationEnd(new TransitionInfo(screenRect()));
                    }
                }).start();
    }

    /** Shrinks back into the thumbnail (or fades out without one), then tells the listener. */
    public void transformOut(final ExitListener listener) {
        animating = true;
        float[] t = thumbTransform();
        if (t != null) {
            animate().scaleX(t[0]).scaleY(t[0]).translationX(t[1]).translationY(t[2]).setDuration(DURATION);
        } else {
            animate().alpha(0f).setDuration(DURATION);
        }
        if (alphaChangeListener != null) {
            alphaChangeListener.onAlphaChanged(0);
        }
        animate().withEndAction(() -> {
            animating = false;
            if (listener != null) {
                listener.onAnimationEnd(new TransitionInfo(thumbRect != null ? thumbRect : screenRect()));
            }
        }).start();
    }

    private Rect screenRect() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
    }

    /** True while the picture is not zoomed in beyond the view's width and height. */
    private boolean isFitted() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return true;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Matrix matrix = getImageMatrix();
        matrix.mapRect(rect);
        return rect.width() <= getWidth() + 1 && rect.height() <= getHeight() + 1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (animating) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging && event.getPointerCount() == 1 && dy > touchSlop && Math.abs(dy) > Math.abs(dx) && isFitted()) {
                    dragging = true;
                }
                if (dragging) {
                    setTranslationX(dx);
                    setTranslationY(Math.max(0, dy));
                    float fraction = Math.min(1f, Math.max(0, dy) / Math.max(1, getHeight()));
                    float scale = 1f - fraction * 0.5f;
                    setScaleX(scale);
                    setScaleY(scale);
                    if (alphaChangeListener != null) {
                        alphaChangeListener.onAlphaChanged((int) (255 * (1f - fraction)));
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    boolean close = getTranslationY() > getHeight() / 6f;
                    dragging = false;
                    if (close && transformOutListener != null) {
                        transformOutListener.onTransformOut();
                    } else {
                        animating = true;
                        animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f).setDuration(DURATION)
                                .withEndAction(() -> animating = false).start();
                        if (alphaChangeListener != null) {
                            alphaChangeListener.onAlphaChanged(255);
                        }
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
