/*
 * Becomes the single child of the activity's content frame and holds the original content view
 * above the panel view, which sits at the bottom. The constructor sets the soft input mode
 * (ADJUST_NOTHING when window insets are used, ADJUST_RESIZE otherwise), creates a visibility
 * detector that onMeasure feeds, and then attaches the panel. Attaching to the window registers
 * the keyboard layout listener through the controller, and detaching removes it. The back key,
 * unhandled touches above the keyboard area and the window going invisible all lead to dismiss,
 * which clears focus, hiding the keyboard, and hides the panel.
 */
package org.belrovo.libeasyemoji.EasyInput;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.belrovo.libeasyemoji.R;

import app.panel.KeyboardVisibilityDetector;

import api.InputPanel;
import api.KeyboardController;
import api.KeyboardStateListener;

import util.KeyboardUtils;
import org.mp.foundation.utils.CommonUtil;

/**
 * Used as root view of current {@link Activity}
 */
class IMERootLayout extends RelativeLayout {

    private Context context;
    private KeyboardController keyboardController;
    private KeyboardStateListener stateListener;
    private KeyboardVisibilityDetector measurer;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean outsideTouchEnabled;
    private int navBarOffset = 0;
    private InputPanel panel;
    private Window window;

    public IMERootLayout(Context context, KeyboardController keyboardController, InputPanel panel, boolean translucentStatusBar) {
        super(context);
        this.context = context;
        this.keyboardController = keyboardController;
        this.window = ((Activity) context).getWindow();

        int adjustMode = KeyboardUtils.useWindowInsets(context)
                ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        // A translucent status bar selects ALWAYS_VISIBLE for the keyboard state; otherwise the
        // keyboard starts hidden.
        if (translucentStatusBar) {
            window.setSoftInputMode(adjustMode | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else {
            window.setSoftInputMode(adjustMode | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        // Handle window resize
        this.measurer = new KeyboardVisibilityDetector(this, panel, keyboardController);

        final int rootId = R.id.ime_root_container;
        setId(rootId);
        // FrameLayout params because the parent is the content frame.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.panel = panel;
        attachPanel(panel.getPanel());
    }

    public void setStateListener(KeyboardStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Add a {@link InputPanel} to current {@link Activity} for later use.
     *
     * @param panelView the panel view placed below the content
     */
    public void attachPanel(final View panelView) {
        // Assumes setContentView has already run, so the content frame has at least one child;
        // only child 0 is moved.
        ViewGroup rootView = ((Activity) context).findViewById(android.R.id
                .content);

        View contentView = rootView.getChildAt(0);

        // The content view is removed from the frame before being added here, because a view can
        // have only one parent.
        rootView.removeView(contentView);
        rootView.addView(this);

        // Place the content view above the panel view.
        panelView.setId(R.id.panel_container);
        LayoutParams contentViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        contentViewLayoutParams.addRule(RelativeLayout.ABOVE, panelView.getId());
        contentView.setLayoutParams(contentViewLayoutParams);

        // The panel starts at height 0; the keyboard helper sets its real height later via
        // adjustHeight.
        LayoutParams panelContainerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        panelContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        panelView.setLayoutParams(panelContainerLayoutParams);

        // The ABOVE rule ties the content's bottom to the panel's top, so the content shrinks as
        // the panel grows.
        addView(panelView);
        addView(contentView);

        // Goes through the panel's visibility filter, so hidden is set and the panel measures as
        // zero from the start.
        panel.hide();
    }

    public void dismiss() {
        keyboardController.clearFocus((Activity) context);
        panel.hide();
    }

    public void setOutsideTouch(boolean enabled, int navBarOffset) {
        outsideTouchEnabled = enabled;
        this.navBarOffset = navBarOffset;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Consumes the back key release before the keyboard sees it, but only when the keyboard or
        // panel is showing; otherwise back works as usual.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) &&
                (keyboardController.isKeyboardVisible() || panel.isVisible())) {
            dismiss();
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (!outsideTouchEnabled) {
                return super.dispatchTouchEvent(ev);
            }
            // dismiss only on an unhandled touch above the keyboard area
            boolean down = ev.getAction() == MotionEvent.ACTION_DOWN;
            // Children get the event first, so a touch a child handles never dismisses.
            boolean handled = super.dispatchTouchEvent(ev);
            // Example: with screen height 2000, saved keyboard height 800 and navBarOffset 100,
            // the limit is 1100; an unhandled down at rawY 900 dismisses, while one at 1200 does
            // not.
            if (outsideTouchEnabled && down &&
                    !handled &&
                    ev.getRawY() < (CommonUtil.getScreenHeight(context) - KeyboardHelper.getKeyboardHeight(context)) - navBarOffset &&
                    (panel.isVisible() || keyboardController.isKeyboardVisible())) {
                dismiss();
                return true;
            }
            return handled;
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // additional layout listener
        layoutListener = keyboardController.addLayoutListener((Activity) context, panel, stateListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the listener returned at attach, so onAttachedToWindow must have run first.
        keyboardController.removeLayoutListener((Activity) context, layoutListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The detector sees the offered width and height before the children are measured.
        measurer.onViewportChanged(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize
                (heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Dismiss whenever the window is no longer visible.
        if (visibility != View.VISIBLE) {
            dismiss();
        }
    }
}
