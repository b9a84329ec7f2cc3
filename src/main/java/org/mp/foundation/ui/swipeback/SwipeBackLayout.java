/*
 * Lets a user close an activity by dragging its content rightward from the left edge.
 * attachToActivity must run once the content view exists, because it moves the decor view's first
 * child into this layout; until then content is null and touches pass through.
 * onInterceptTouchEvent records where a press starts and claims the events once the finger moves
 * right past the slop. onTouchEvent then shifts the content with the finger and, on release,
 * either slides it off and finishes the activity or slides it back.
 */
package org.mp.foundation.ui.swipeback;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content so that dragging it from the left edge slides the screen away and
 * finishes the activity; a short drag slides it back.
 */
public class SwipeBackLayout extends FrameLayout {

    /** Edge flag: drags that start at the left edge. */
    public static final int EDGE_LEFT = 1;

    private Activity activity;
    private View content;
    private boolean enableGesture = true;
    private int trackingEdges = EDGE_LEFT;
    /**
     * Width in pixels of the strip along the left edge where a swipe can start: 20dp by default,
     * so 40px at density 2.
     */
    private int edgeSize;
    private final int touchSlop;
    private final int minFlingVelocity;
    private float downX;
    private float downY;
    /**
     * tracking means the current press began in the edge strip; dragging means its movement has
     * qualified as a swipe, which makes onInterceptTouchEvent take the events from the children.
     */
    private boolean dragging;
    private boolean tracking;
    private VelocityTracker velocityTracker;

    public SwipeBackLayout(Context context) {
        super(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        // Four times the platform's minimum fling speed, in pixels per second, so only a quick
        // flick finishes the activity by speed alone.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 4;
        edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    public void setEnableGesture(boolean enable) {
        this.enableGesture = enable;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.trackingEdges = edgeFlags;
    }

    public void setEdgeSize(int size) {
        this.edgeSize = size;
    }

    /** Moves the activity's content view into this layout, which takes its place in the window. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // An empty decor, or one already led by this layout, is left as it is, so a second call
        // does not wrap the layout inside itself.
        if (decor.getChildCount() == 0 || decor.getChildAt(0) == this) {
            return;
        }
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content = decorChild;
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private boolean canTrack() {
        return enableGesture && content != null && (trackingEdges & EDGE_LEFT) != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canTrack()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // A press counts only if it lands in the edge strip: with a 40px strip, x = 30 is
                // tracked and x = 60 is not.
                tracking = downX <= edgeSize;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    float dx = ev.getX() - downX;
                    float dy = Math.abs(ev.getY() - downY);
                    // The finger must move right by more than the slop and farther sideways than
                    // up or down. With a slop of 16, dx 20 and dy 5 start the drag; a leftward or
                    // mostly vertical move never does.
                    if (dx > touchSlop && dx > dy) {
                        dragging = true;
                        startVelocity(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
        }
        return dragging;
    }

    private void startVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canTrack() || !tracking) {
            return super.onTouchEvent(ev);
        }
        startVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped at zero, so moving back past the press point leaves the content at rest
                // instead of shifting it left.
                content.setTranslationX(Math.max(0, ev.getX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float velocity = 0;
                if (velocityTracker != null) {
                    // Units of 1000 give pixels per second, matching minFlingVelocity. The tracker
                    // is recycled and cleared here, so each gesture starts with a new one.
                    velocityTracker.computeCurrentVelocity(1000);
                    velocity = velocityTracker.getXVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                float dx = content.getTranslationX();
                tracking = false;
                dragging = false;
                // Only a release can finish the activity: a drag past a third of the width (360px
                // on a 1080px screen), or a rightward fling faster than minFlingVelocity. A cancel
                // always slides back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && (dx > getWidth() / 3f || velocity > minFlingVelocity)) {
                    content.animate().translationX(getWidth()).setDuration(150).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // The check prevents a second finish while the activity is already
                            // closing. The zero transition stops the exit animation from playing
                            // after the slide.
                            if (activity != null && !activity.isFinishing()) {
                                activity.finish();
                                activity.overridePendingTransition(0, 0);
                            }
                        }
                    }).start();
                } else {
                    content.animate().translationX(0).setDuration(150).start();
                }
                return true;
        }
        return true;
    }
}
