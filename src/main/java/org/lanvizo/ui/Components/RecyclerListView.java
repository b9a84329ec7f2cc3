/*
 * Every touch goes to a gesture detector before normal dispatch, so scrolling and the children's
 * own touch handling go on as usual. The detector's tap callbacks then look for the item under the
 * finger. instantClick picks which callback acts: onSingleTapUp fires as the finger lifts, and
 * onSingleTapConfirmed fires after the double-tap timeout passes.
 */
package org.lanvizo.ui.Components;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that reports taps on its items to an OnItemClickListener, with the tapped item
 * view and its adapter position. With instant click on, the tap is reported as the finger lifts;
 * otherwise once it is sure that no double tap follows.
 */
public class RecyclerListView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;
    private boolean instantClick;
    private final GestureDetector gestureDetector;

    public RecyclerListView(Context context) {
        this(context, null);
    }

    public RecyclerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return instantClick && clickItemAt(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return !instantClick && clickItemAt(e);
            }
        });
    }

    public void setInstantClick(boolean instantClick) {
        this.instantClick = instantClick;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private boolean clickItemAt(MotionEvent e) {
        // Without a listener the tap is left unhandled.
        if (onItemClickListener == null) {
            return false;
        }
        Rect frame = new Rect();
        // Children are searched from last to first, so a child drawn on top of another wins where
        // they overlap. Hidden children and those with no adapter position are passed over.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            child.getHitRect(frame);
            if (child.getVisibility() == VISIBLE && frame.contains((int) e.getX(), (int) e.getY())) {
                int position = getChildAdapterPosition(child);
                if (position >= 0) {
                    onItemClickListener.onItemClick(child, position);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector's result is ignored, so a tap reported to the listener is still dispatched
        // to the children as well.
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
}
