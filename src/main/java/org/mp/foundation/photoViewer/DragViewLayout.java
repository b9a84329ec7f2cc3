/*
 * Turns a downward one-finger swipe on the pager into a drag-to-close gesture.
 * onInterceptTouchEvent follows each gesture from its down event and claims it once the finger has
 * moved down past the touch slop. onTouchEvent then moves, shrinks and fades the content until
 * release, where it either springs back or calls close(). DragViewPage reads the dragging flag and
 * stops intercepting while it is set, and the scale view's isZoomed() keeps a zoomed picture
 * pannable. No drag starts before setDragView, and closing stays set after close(), so touches are
 * ignored from then on.
 */
package org.mp.foundation.photoViewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The frame of DragViewActivity: dragging the content down moves and shrinks it (the listener
 * gets the drag distance as a 0..1 offset); letting go far enough, or close(), shrinks it back
 * into the thumbnail it came from and reports status 1.
 */
public class DragViewLayout extends FrameLayout {

    /** A rectangle on screen. */
    public static class ImageBean {
        /**
         * Screen pixels, compared in close() with getLocationOnScreen; width and height must both
         * be positive for the shrink, otherwise close() fades the content out.
         */
        public int left;
        public int top;
        public int width;
        public int height;
    }

    public interface DragStatusListener {
        void onDragStatus(int status);
    }

    public interface CurViewListener {
        ImageBean getStartImageBean();
    }

    public interface DrawerOffsetListener {
        void onDrawerOffset(float offset);
    }

    private static final long DURATION = 250;

    private DragStatusListener statusListener;
    private CurViewListener curViewListener;
    private DrawerOffsetListener offsetListener;
    private View dragView;
    private View scaleView;
    private ImageBean startBean;
    private boolean stop;
    /**
     * Set by onInterceptTouchEvent, cleared on each down and on release; DragViewPage reads it
     * through isDragging().
     */
    private boolean dragging;
    private boolean closing;
    /**
     * Raw screen coordinates of the down event: raw values do not move with the dragged view's
     * translation, so the distance stays measured from where the finger landed.
     */
    private float downX;
    private float downY;
    private final int touchSlop;

    public DragViewLayout(Context context) {
        this(context, null);
    }

    public DragViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDrawerStatusListener(DragStatusListener listener) {
        this.statusListener = listener;
    }

    public void setOnCurViewListener(CurViewListener listener) {
        this.curViewListener = listener;
    }

    public void setOnDrawerOffsetListener(DrawerOffsetListener listener) {
        this.offsetListener = listener;
    }

    /** The view the drag moves (the pager). */
    public void setDragView(View dragView) {
        this.dragView = dragView;
    }

    /** The shown page's picture view. */
    public void setScaleView(View scaleView) {
        this.scaleView = scaleView;
    }

    /** The thumbnail the shown page came from. */
    public void setStartView(ImageBean bean) {
        this.startBean = bean;
    }

    /** true while the pages scroll: no drag starts then. */
    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public boolean isDragging() {
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (stop || closing || dragView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                // Only a single finger moving mostly downward past the slop starts a drag, and not
                // while the picture is zoomed. With a slop of 24, dx 10 and dy 30 start one, while
                // dx 40 and dy 30 are left to the pager as a horizontal swipe.
                if (ev.getPointerCount() == 1 && dy > touchSlop && dy > Math.abs(dx) && !isScaleViewZoomed()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    private boolean isScaleViewZoomed() {
        return scaleView instanceof DraggableScaleView && ((DraggableScaleView) scaleView).isZoomed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging || dragView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Upward movement counts as zero. With a height of 2000 and dy 500: offset 0.25,
                // scale 0.875 and alpha 0.75; the offset caps at 1, where the content is at half
                // size.
                float dy = Math.max(0, ev.getRawY() - downY);
                float offset = Math.min(1f, dy / Math.max(1, getHeight()));
                dragView.setTranslationX(ev.getRawX() - downX);
                dragView.setTranslationY(dy);
                dragView.setScaleX(1f - offset * 0.5f);
                dragView.setScaleY(1f - offset * 0.5f);
                if (offsetListener != null) {
                    offsetListener.onDrawerOffset(offset);
                }
                setBackgroundAlpha(1f - offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Released lower than a sixth of the height (300 px for 1800) the content closes;
                // otherwise it animates back, while alpha and offset jump back at once.
                if (dragView.getTranslationY() > getHeight() / 6f) {
                    close();
                } else {
                    dragView.animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f).setDuration(DURATION).start();
                    setBackgroundAlpha(1f);
                    if (offsetListener != null) {
                        offsetListener.onDrawerOffset(0f);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Besides this view's background, every sibling in the parent, which is cast to ViewGroup,
     * gets the same alpha.
     */
    private void setBackgroundAlpha(float alpha) {
        if (getBackground() != null) {
            getBackground().setAlpha((int) (255 * alpha));
        }
        View parent = (View) getParent();
        if (parent != null) {
            for (int i = 0; i < ((android.view.ViewGroup) parent).getChildCount(); i++) {
                View sibling = ((android.view.ViewGroup) parent).getChildAt(i);
                if (sibling != this) {
                    sibling.setAlpha(alpha);
                }
            }
        }
    }

    /** Shrinks the content into its thumbnail (or fades it out) and reports status 1. */
    public void close() {
        if (closing) {
            return;
        }
        closing = true;
        ImageBean target = startBean;
        if (target == null && curViewListener != null) {
            target = curViewListener.getStartImageBean();
        }
        View view = dragView != null ? dragView : this;
        if (target != null && target.width > 0 && target.height > 0 && getWidth() > 0 && getHeight() > 0) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // The smaller ratio, so the whole content fits in the thumbnail: 1080x1920 into
            // 200x200 gives min(0.185, 0.104) = 0.104.
            float scale = Math.min(target.width / (float) view.getWidth(), target.height / (float) view.getHeight());
            // Target centre minus the view's centre; taking the current translation out of the
            // on-screen position makes tx an absolute translation rather than one added to the
            // drag.
            float tx = target.left + target.width / 2f - (location[0] - view.getTranslationX() + view.getWidth() / 2f);
            float ty = target.top + target.height / 2f - (location[1] - view.getTranslationY() + view.getHeight() / 2f);
            view.animate().scaleX(scale).scaleY(scale).translationX(tx).translationY(ty).setDuration(DURATION);
        } else {
            view.animate().alpha(0f).setDuration(DURATION);
        }
        setBackgroundAlpha(0f);
        // The end action is set on the same animator as the shrink or fade, so status 1 comes
        // after it ends; the listener is read then, so destroy() before the end skips the report.
        view.animate().withEndAction(() -> {
            if (statusListener != null) {
                statusListener.onDragStatus(1);
            }
        }).start();
    }

    /** Stops running animations (on destroy). */
    public void release() {
        if (dragView != null) {
            // A cancelled ViewPropertyAnimator does not run its end action, so a close in progress
            // then reports no status.
            dragView.animate().cancel();
        }
    }

    /** Lets go of the views it was given. */
    public void recycle() {
        // With dragView null, onInterceptTouchEvent returns false, so no drag starts until
        // setDragView is called again.
        dragView = null;
        scaleView = null;
        startBean = null;
    }

    /** Drops the listeners. */
    public void destroy() {
        statusListener = null;
        curViewListener = null;
        offsetListener = null;
    }
}
