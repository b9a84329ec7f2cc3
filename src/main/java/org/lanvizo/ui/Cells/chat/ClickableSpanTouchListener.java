/*
 * Turns touches on a TextView into span clicks: DOWN and UP positions are mapped to a character
 * offset, and the first ClickSpan at that offset is used. DOWN posts a long-press task after the
 * system long-press timeout. An UP that arrives before the task fires cancels it and calls
 * onClick; once the task has fired, it has already called handleClick and the click is skipped.
 * When built with consumeEvents, a listener also stores each touched span in pendingSpan, so
 * performPendingClick can run onClick once later.
 */
package org.lanvizo.ui.Cells.chat;

import android.text.Layout;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class ClickableSpanTouchListener implements View.OnTouchListener {
    ClickSpan pendingSpan;

    private SpanLongPressTask pressTask;
    private SpanActionListener spanListener;
    private boolean consumeEvents;

    public void performPendingClick(View view) {
        if (pendingSpan != null) {
            pendingSpan.onClick(view);
            pendingSpan = null;
        }
    }

    public void clearPending() {
        pendingSpan = null;
    }

    @Override
    public boolean onTouch(View widget, MotionEvent event) {
        // Created once and tied to the first view touched; later touches on other views still hand
        // that first view to handleClick.
        if (pressTask == null) {
            pressTask = new SpanLongPressTask(widget);
        }
        int action = event.getAction();

        TextView textView = (TextView) widget;
        // With the movement method cleared, the TextView no longer routes touches to one, so span
        // clicks come only from this listener.
        textView.setMovementMethod(null);

        CharSequence text = textView.getText();
        // Wrapping the text in a Spannable lets getSpans run even when the view holds plain
        // Spanned text.
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);

        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates, e.g. a tap at x 50 with 16 px total
            // left padding and no scroll becomes 34.
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-width query also matches a span ending exactly at off; when spans overlap,
            // only the first one returned is used.
            ClickSpan[] objects = spannable.getSpans(off, off, ClickSpan.class);

            if (objects.length != 0) {
                if (action == MotionEvent.ACTION_DOWN) {
                    pressTask.reset();
                    pressTask.setSpan(objects[0]);
                    if (spanListener != null) {
                        spanListener.onSpanAction(action, objects[0]);
                    }
                    widget.postDelayed(pressTask, ViewConfiguration.getLongPressTimeout());
                } else {
                    if (spanListener != null) {
                        spanListener.onSpanAction(action, objects[0]);
                    }

                    // After a long press has fired, this UP skips onClick; fired is cleared only
                    // by the next DOWN.
                    if (!pressTask.isFired()) {
                        widget.removeCallbacks(pressTask);
                        objects[0].onClick(textView);
                    }
                }
                // The default constructor leaves consumeEvents false, so a hit returns true and
                // the view's own touch handling is skipped; with true, the event falls through.
                return !consumeEvents;
            }
            // An UP away from any span still cancels a long press posted on DOWN.
            if (action == MotionEvent.ACTION_UP) {
                widget.removeCallbacks(pressTask);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            widget.removeCallbacks(pressTask);
        }
        return false;
    }

    public ClickableSpanTouchListener() {
    }

    /**
     * The span is stored on both DOWN and UP, in addition to the direct onClick on UP;
     * clearPending drops it.
     */
    public ClickableSpanTouchListener(boolean consumeEvents) {
        this.consumeEvents = consumeEvents;
        spanListener = new SpanActionListener() {
            @Override
            public void onSpanAction(int action, ClickSpan span) {
                if (span != null)
                    pendingSpan = span;
            }
        };
    }

    private static class SpanLongPressTask implements Runnable {
        private View view;
        private ClickSpan span;
        private boolean fired = false;

        SpanLongPressTask(View v) {
            view = v;
        }

        public boolean isFired() {
            return fired;
        }

        public void reset() {
            fired = false;
        }

        public void setSpan(ClickSpan sp) {
            span = sp;
        }

        /**
         * Only posted after setSpan on DOWN, so span is set; setting fired makes the following UP
         * skip onClick.
         */
        @Override
        public void run() {
            span.handleClick(view);
            fired = true;
        }
    }

    interface SpanActionListener {
        void onSpanAction(int action, ClickSpan span);
    }
}
