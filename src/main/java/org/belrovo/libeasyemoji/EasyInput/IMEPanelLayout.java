/*
 * Stands in for the keyboard area as a FrameLayout whose height the keyboard helper sets. Every
 * setVisibility request first passes through shouldSkipVisibility, which records the requested
 * state in hidden and may drop the request. The locked flag marks a panel shown in the keyboard's
 * place via showLocked, as opposed to one opened with show(); the keyboard helper reads it to
 * decide whether to hide the panel when the keyboard closes. While hidden, onMeasure collapses the
 * view to zero size, and the listener hears about each visibility change.
 */
package org.belrovo.libeasyemoji.EasyInput;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import api.InputPanel;
import api.KeyboardController;
import api.PanelVisibilityListener;

import util.WindowUtils;

/**
 * FrameLayout to mock input method panel
 */
public class IMEPanelLayout extends FrameLayout implements InputPanel {
    private boolean hidden = false;
    boolean locked = false;
    KeyboardController keyboardController;
    private PanelVisibilityListener listener;

    public IMEPanelLayout(Context context, KeyboardController keyboardController) {
        super(context);
        this.keyboardController = keyboardController;
    }

    /**
     * hidden is updated before any filtering, so isVisible reflects the last request even when
     * that request is dropped. A request is dropped when it matches the current visibility, or
     * when it is an unlocked show while the keyboard is up. Example: show() with the keyboard
     * visible and the view GONE sets hidden to false but leaves the view GONE.
     */
    private boolean shouldSkipVisibility(int visibility) {
        if (visibility == VISIBLE) {
            hidden = false;
        } else {
            hidden = true;
        }
        if (visibility == getVisibility()) {
            return true;
        }
        return !locked && keyboardController.isKeyboardVisible() && visibility == VISIBLE;
    }

    @Override
    public void adjustHeight(int height) {
        WindowUtils.setViewHeight(this, height);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Goes straight to the superclass, bypassing the filter and leaving hidden and locked as they
     * are.
     */
    @Override
    public void showDirectly() {
        super.setVisibility(VISIBLE);
    }

    @Override
    public void setListener(PanelVisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        locked = false;
        setVisibility(VISIBLE);
    }

    @Override
    public void showLocked() {
        locked = true;
        setVisibility(VISIBLE);
    }

    @Override
    public void markHidden() {
        // Only flips the flag; the next measure pass then sets GONE and measures zero.
        hidden = true;
    }

    @Override
    public IMEPanelLayout getPanel() {
        return this;
    }

    @Override
    public boolean isVisible() {
        return !hidden;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces GONE and an exact 0 by 0 measure, so a hidden panel takes no space even if its
        // layout params give it a height.
        if (hidden) {
            setVisibility(GONE);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (listener == null) {
            return;
        }
        // Reports true only when the view became VISIBLE and the last request was not a hide.
        if (visibility == VISIBLE && isVisible()) {
            listener.onPanelVisibilityChanged(true);
        } else {
            listener.onPanelVisibilityChanged(false);
        }
    }
    @Override
    public void setVisibility(int visibility) {
        if (shouldSkipVisibility(visibility)) {
            return;
        }
        super.setVisibility(visibility);
    }
}
