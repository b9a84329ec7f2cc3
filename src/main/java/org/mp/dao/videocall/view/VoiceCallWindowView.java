/*
 * Shows a small floating call panel in its own window. During a drag the view follows the finger
 * by rewriting its WindowManager layout params on each move and keeps itself inside the screen. On
 * release it either reports a tap to the `WindowClickListener` or slides to the nearer side edge.
 * The slide runs through ObjectAnimator on `xProperty`, whose setter clamps and applies each frame
 * the same way the drag does. The view must already be added to WindowManager with
 * `WindowManager.LayoutParams`, since both paths cast `getLayoutParams` to that type.
 */
package org.mp.dao.videocall.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mindmatrix.mp.R;

import org.mp.foundation.utils.LogUtil;

public class VoiceCallWindowView extends LinearLayout {

    private Context context;
    private final WindowManager windowManager;
    private WindowClickListener clickListener;
    /**
     * Raw screen position at ACTION_DOWN, compared with the release position to tell a tap from a
     * drag.
     */
    private Point downTouch;
    /**
     * Position at the previous event, so each move applies only the change since then.
     */
    private Point lastTouch;
    private TextView desView;
    private Point screenSize;
    /**
     * Animatable x coordinate of the window. Frames that arrive after the view is detached are
     * ignored, so a running slide cannot update a removed window.
     */
    Property<VoiceCallWindowView, Integer> xProperty = new Property<VoiceCallWindowView, Integer>(
            Integer.class,"xPoint"
    ) {
        @Override
        public Integer get(VoiceCallWindowView layout) {
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) layout.getLayoutParams();
            return layoutParams.x;
        }

        @Override
        public void set(VoiceCallWindowView layout, Integer value) {
            if (!layout.isAttachedToWindow()) {
                return;
            }
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) layout.getLayoutParams();
            layoutParams.x = value;
            // Clamps x to the range 0 to screen width minus view width so the panel stays fully
            // visible.
            int maxX = screenSize.x - getWidth();
            if (layoutParams.x < 0) {
                layoutParams.x = 0;
            } else if (layoutParams.x > maxX) {
                layoutParams.x = maxX;
            }
            windowManager.updateViewLayout(layout, layoutParams);
        }
    };

    public VoiceCallWindowView(Context context) {
        super(context);
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        initView();

    }

    private void initView() {
        View.inflate(context, R.layout.layout_voice_call_view, this);
        desView = (TextView) findViewById(R.id.tv_des);
        // The screen size is measured here and again at the start of each touch gesture.
        screenSize = new Point();
        windowManager.getDefaultDisplay().getSize(screenSize);
    }


    /**
     * Slides over 300 ms; y is left unchanged.
     */
    private void animateToX(int startX, int toX) {
        ObjectAnimator ofInt = ObjectAnimator.ofInt(this, xProperty, startX, toX);
        ofInt.setDuration(300);
        ofInt.start();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Refreshed at the start of each gesture so that clamping uses the current display
                // size.
                windowManager.getDefaultDisplay().getSize(screenSize);
                downTouch = new Point((int) event.getRawX(), (int) event.getRawY());
                lastTouch = downTouch;
                break;
            case MotionEvent.ACTION_MOVE:
                // move view
                Point current = new Point((int) event.getRawX(), (int) event.getRawY());
                int offsetX = current.x - lastTouch.x;
                int offsetY = current.y - lastTouch.y;
                // x is subtracted while y is added, so `layoutParams.x` moves opposite to the
                // finger's raw x.
                layoutParams.x -= offsetX;
                layoutParams.y += offsetY;
                // check screen
                int maxX = screenSize.x - getWidth();
                int maxY = screenSize.y - getHeight();
                if (layoutParams.x < 0) {
                    layoutParams.x = 0;
                } else if (layoutParams.x > maxX) {
                    layoutParams.x = maxX;
                }
                if (layoutParams.y < 0) {// top
                    layoutParams.y = 0;
                } else if (layoutParams.y > maxY) {// bottom
                    layoutParams.y = maxY;
                }
                windowManager.updateViewLayout(this, layoutParams);
                lastTouch = current;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Point currentUp = new Point((int) event.getRawX(), (int) event.getRawY());
                int offsetUpX = currentUp.x - downTouch.x;
                int offsetUpY = currentUp.y - downTouch.y;
                LogUtil.e("rd96", "----voiceCallView up ::" + currentUp.x + "   layoutParams x::" + layoutParams.x);
                // Any movement at all between down and up, even one pixel, counts as a drag rather
                // than a click.
                if (offsetUpX == 0 && offsetUpY == 0) {// click
                    if (clickListener != null) {
                        clickListener.onClick();
                    }
                } else {// check Animation
                    // Picks the edge by the view's center. Example: with a screen 1080 wide and a
                    // view 200 wide, x = 500 gives a center of 600, which is past 540, so the view
                    // slides to 1080 - 200 - 30 = 850. At x = 300 the center is 400, so it slides
                    // to 30.
                    int halfWidth = layoutParams.x + (getWidth() / 2);
                    if (halfWidth > screenSize.x / 2) {
                        animateToX(layoutParams.x, screenSize.x - getWidth() - 30);
                    } else {
                        animateToX(layoutParams.x, 30);
                    }
                }
                break;
        }
        return false;
    }

    public void setClickListener(WindowClickListener listener) {
        this.clickListener = listener;
    }

    public void setShowDes(String des) {
        if (desView != null) {
            desView.setText(des);
        }
    }

    public interface WindowClickListener {
        void onClick();
    }
}
