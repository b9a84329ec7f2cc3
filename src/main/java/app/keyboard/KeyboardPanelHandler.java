/*
 * Tracks the hide and show state for one panel view and collapses the panel's measurement while it
 * is hidden. The constructor reads ignore_recommend_height from the KPSwitchPanelLayout styleable
 * attributes and recycles the TypedArray even if reading fails. hide only sets a flag. The next
 * adjustMeasureSpecs call then sets the panel to GONE and returns zero-size EXACTLY specs.
 */
package app.keyboard;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import app.view.Visibility;
import org.mp.foundation.R;

public class KeyboardPanelHandler implements Visibility {
    private final View panel;
    private boolean hidden = false;
    /**
     * The same array is returned by every adjustMeasureSpecs call, so callers must read both specs
     * before calling again.
     */
    private final int[] measureResult = new int[2];
    private boolean showing = false;
    private boolean ignoreRecommendHeight = false;

    public KeyboardPanelHandler(View panel, AttributeSet attrs) {
        this.panel = panel;
        if (null != attrs) {
            TypedArray a = null;
            try {
                a = panel.getContext().obtainStyledAttributes(attrs, R.styleable.KPSwitchPanelLayout);
                ignoreRecommendHeight = a.getBoolean(R.styleable.KPSwitchPanelLayout_ignore_recommend_height, false);
            } finally {
                if (null != a) {
                    a.recycle();
                }
            }
        }
    }

    @Override
    public boolean isActive() {
        return showing;
    }

    @Override
    public boolean isVisible() {
        return !hidden;
    }

    public boolean matchesVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            hidden = false;
        }
        // Returns true when the requested visibility already matches the panel, or when it is
        // VISIBLE and the handler is active; requesting VISIBLE also clears the hidden flag first.
        return visibility == panel.getVisibility() || (this.isActive() && visibility == View.VISIBLE);
    }

    @Override
    public void show() {
        // Always throws, so showing has to go through the panel view's own setVisibility.
        throw new IllegalAccessError("You can't invoke handle show in handler, please instead of handling in the panel layout, "
                + "maybe just need invoke super.setVisibility(View.VISIBLE)");
    }

    @Override
    public void hide() {
        hidden = true;
    }

    public int[] adjustMeasureSpecs(int widthSpec, int heightSpec) {
        int widthMeasureSpec = widthSpec;
        int heightMeasureSpec = heightSpec;
        if (hidden) {
            panel.setVisibility(View.GONE);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
        }
        measureResult[0] = widthMeasureSpec;
        measureResult[1] = heightMeasureSpec;
        return measureResult;
    }

    public void setIgnoreRecommendHeight(boolean ignoreRecommendHeight) {
        this.ignoreRecommendHeight = ignoreRecommendHeight;
    }
}
