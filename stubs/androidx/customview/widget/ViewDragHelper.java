// Stand-in for androidx.customview.widget.ViewDragHelper (androidx.customview): lets a ViewGroup's
// child be captured and dragged by touch (positions clamped by the Callback) and slid to a target
// with a scroller, reporting drag states and position changes to the Callback.
package androidx.customview.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

public class ViewDragHelper {
    public static final int INVALID_POINTER = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    private static final int MAX_SETTLE_DURATION = 600;

    public abstract static class Callback {
        public void onViewDragStateChanged(int state) {
        }

        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        }

        public void onViewCaptured(View capturedChild, int activePointerId) {
        }

        public void onViewReleased(View releasedChild, float xvel, float yvel) {
        }

        public abstract boolean tryCaptureView(View child, int pointerId);

        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }
    }

    private static final Interpolator QUINTIC = t -> {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    };

    private final ViewGroup parent;
    private final Callback callback;
    private final OverScroller scroller;
    private final int touchSlop;
    private final float maxVelocity;
    private VelocityTracker velocityTracker;
    private int dragState = STATE_IDLE;
    private View capturedView;
    private int activePointerId = INVALID_POINTER;
    private float initialX, initialY, lastX, lastY;
    private boolean releaseInProgress;

    private final Runnable setIdleRunnable = () -> setDragState(STATE_IDLE);

    private ViewDragHelper(Context context, ViewGroup parent, Callback callback) {
        this.parent = parent;
        this.callback = callback;
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        maxVelocity = vc.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(context, QUINTIC);
    }

    private ViewDragHelper(Context context, ViewGroup parent, float sensitivity, Callback callback) {
        this.parent = parent;
        this.callback = callback;
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = (int) (vc.getScaledTouchSlop() * (1 / sensitivity));
        maxVelocity = vc.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(context, QUINTIC);
    }

    public static ViewDragHelper create(ViewGroup forParent, Callback cb) {
        return new ViewDragHelper(forParent.getContext(), forParent, cb);
    }

    public static ViewDragHelper create(ViewGroup forParent, float sensitivity, Callback cb) {
        return new ViewDragHelper(forParent.getContext(), forParent, sensitivity, cb);
    }

    public int getViewDragState() {
        return dragState;
    }

    public View getCapturedView() {
        return capturedView;
    }

    public int getTouchSlop() {
        return touchSlop;
    }

    public void captureChildView(View childView, int activePointerId) {
        if (childView.getParent() != parent) {
            throw new IllegalArgumentException("captureChildView: parameter must be a descendant of the ViewDragHelper's tracked parent view (" + parent + ")");
        }
        capturedView = childView;
        this.activePointerId = activePointerId;
        callback.onViewCaptured(childView, activePointerId);
        setDragState(STATE_DRAGGING);
    }

    public void cancel() {
        activePointerId = INVALID_POINTER;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public void abort() {
        cancel();
        if (dragState == STATE_SETTLING) {
            int oldX = scroller.getCurrX();
            int oldY = scroller.getCurrY();
            scroller.abortAnimation();
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            callback.onViewPositionChanged(capturedView, newX, newY, newX - oldX, newY - oldY);
        }
        setDragState(STATE_IDLE);
    }

    public boolean smoothSlideViewTo(View child, int finalLeft, int finalTop) {
        capturedView = child;
        activePointerId = INVALID_POINTER;
        boolean continueSliding = forceSettleCapturedViewAt(finalLeft, finalTop);
        if (!continueSliding && dragState == STATE_IDLE && capturedView != null) {
            capturedView = null;
        }
        return continueSliding;
    }

    private boolean forceSettleCapturedViewAt(int finalLeft, int finalTop) {
        int startLeft = capturedView.getLeft();
        int startTop = capturedView.getTop();
        int dx = finalLeft - startLeft;
        int dy = finalTop - startTop;
        if (dx == 0 && dy == 0) {
            scroller.abortAnimation();
            setDragState(STATE_IDLE);
            return false;
        }
        int extent = Math.max(1, Math.max(parent.getWidth(), parent.getHeight()));
        float distance = (float) Math.hypot(dx, dy);
        // The library derives settle time from release velocity and the Callback's drag ranges;
        // here it is distance over the parent's larger side plus one, times 256 ms, capped at 600:
        // 500 px in a 1000 px parent gives (0.5 + 1) * 256 = 384 ms.
        int duration = (int) Math.min(MAX_SETTLE_DURATION, (distance / extent + 1) * 256);
        scroller.startScroll(startLeft, startTop, dx, dy, duration);
        setDragState(STATE_SETTLING);
        return true;
    }

    public boolean continueSettling(boolean deferCallbacks) {
        if (dragState == STATE_SETTLING) {
            boolean keepGoing = scroller.computeScrollOffset();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            int dx = x - capturedView.getLeft();
            int dy = y - capturedView.getTop();
            if (dx != 0) capturedView.offsetLeftAndRight(dx);
            if (dy != 0) capturedView.offsetTopAndBottom(dy);
            if (dx != 0 || dy != 0) callback.onViewPositionChanged(capturedView, x, y, dx, dy);
            if (keepGoing && x == scroller.getFinalX() && y == scroller.getFinalY()) {
                scroller.abortAnimation();
                keepGoing = false;
            }
            if (!keepGoing) {
                if (deferCallbacks) parent.post(setIdleRunnable);
                else setDragState(STATE_IDLE);
            }
        }
        return dragState == STATE_SETTLING;
    }

    void setDragState(int state) {
        parent.removeCallbacks(setIdleRunnable);
        if (dragState != state) {
            dragState = state;
            callback.onViewDragStateChanged(state);
            if (dragState == STATE_IDLE) capturedView = null;
        }
    }

    private boolean tryCaptureViewForDrag(View toCapture, int pointerId) {
        if (toCapture == capturedView && activePointerId == pointerId) return true;
        if (toCapture != null && callback.tryCaptureView(toCapture, pointerId)) {
            captureChildView(toCapture, pointerId);
            return true;
        }
        return false;
    }

    public View findTopChildUnder(int x, int y) {
        // Children are checked in plain drawing order from the last, without the Callback's
        // ordered-index hook that the library calls.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    public void processTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) cancel();
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                int pointerId = ev.getPointerId(0);
                initialX = lastX = ev.getX();
                initialY = lastY = ev.getY();
                View toCapture = findTopChildUnder((int) initialX, (int) initialY);
                // The parent handles this gesture already, so capture starts without waiting for slop.
                tryCaptureViewForDrag(toCapture, pointerId);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = ev.getActionIndex();
                int pointerId = ev.getPointerId(index);
                if (dragState == STATE_IDLE) {
                    // Only an idle helper takes a new pointer; the library also hands a drag over
                    // to a new pointer that lands on the captured view.
                    tryCaptureViewForDrag(findTopChildUnder((int) ev.getX(index), (int) ev.getY(index)), pointerId);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragState == STATE_DRAGGING) {
                    int index = ev.findPointerIndex(activePointerId);
                    if (index < 0) break;
                    float x = ev.getX(index);
                    float y = ev.getY(index);
                    int idx = (int) (x - lastX);
                    int idy = (int) (y - lastY);
                    dragTo(capturedView.getLeft() + idx, capturedView.getTop() + idy, idx, idy);
                    // Adding only the whole pixels moved carries the dropped fraction into the
                    // next move, where the library resets the last position to the raw coordinate.
                    lastX += idx;
                    lastY += idy;
                } else {
                    int pointerId = ev.getPointerId(0);
                    float x = ev.getX(0);
                    float y = ev.getY(0);
                    float dx = x - initialX;
                    float dy = y - initialY;
                    // Only the first pointer is tested, against a circular slop that ignores the
                    // Callback's drag ranges; the library checks every pointer and, with the
                    // default zero ranges, never starts a drag this way.
                    if (dx * dx + dy * dy > touchSlop * touchSlop) {
                        View toCapture = findTopChildUnder((int) initialX, (int) initialY);
                        if (tryCaptureViewForDrag(toCapture, pointerId)) {
                            lastX = x;
                            lastY = y;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int pointerId = ev.getPointerId(ev.getActionIndex());
                if (dragState == STATE_DRAGGING && pointerId == activePointerId) {
                    // Lifting the active pointer releases the view at once; the library first
                    // looks for another pointer over the view to continue the drag.
                    releaseViewForPointerUp();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (dragState == STATE_DRAGGING) releaseViewForPointerUp();
                cancel();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragState == STATE_DRAGGING) dispatchViewReleased(0, 0);
                cancel();
                break;
            default:
                break;
        }
    }

    private void releaseViewForPointerUp() {
        // Velocities are only capped at the maximum; the library also zeroes those below the
        // minimum fling velocity.
        velocityTracker.computeCurrentVelocity(1000, maxVelocity);
        float xvel = velocityTracker.getXVelocity(activePointerId);
        float yvel = velocityTracker.getYVelocity(activePointerId);
        dispatchViewReleased(xvel, yvel);
    }

    private void dispatchViewReleased(float xvel, float yvel) {
        releaseInProgress = true;
        callback.onViewReleased(capturedView, xvel, yvel);
        releaseInProgress = false;
        if (dragState == STATE_DRAGGING) setDragState(STATE_IDLE);
    }

    private void dragTo(int left, int top, int dx, int dy) {
        int clampedX = left;
        int clampedY = top;
        int oldLeft = capturedView.getLeft();
        int oldTop = capturedView.getTop();
        if (dx != 0) {
            clampedX = callback.clampViewPositionHorizontal(capturedView, left, dx);
            capturedView.offsetLeftAndRight(clampedX - oldLeft);
        }
        if (dy != 0) {
            clampedY = callback.clampViewPositionVertical(capturedView, top, dy);
            capturedView.offsetTopAndBottom(clampedY - oldTop);
        }
        if (dx != 0 || dy != 0) {
            callback.onViewPositionChanged(capturedView, clampedX, clampedY, clampedX - oldLeft, clampedY - oldTop);
        }
    }
}
