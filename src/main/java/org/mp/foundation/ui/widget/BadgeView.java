package org.mp.foundation.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count or dot shown over the corner of another view. setTargetView puts the target and
 * the badge together in a FrameLayout in the target's place.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int pad = dp(4);
        setPadding(pad, 0, pad, 0);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setVisibility(View.GONE);
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private FrameLayout.LayoutParams params() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            return (FrameLayout.LayoutParams) lp;
        }
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(p);
        return p;
    }

    /** Margins in dp from the badge's gravity corner. */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams p = params();
        p.setMargins(dp(left), dp(top), dp(right), dp(bottom));
        setLayoutParams(p);
    }

    /** A fixed size in dp, for a dot without text. */
    public void setWidthHeight(int width, int height) {
        FrameLayout.LayoutParams p = params();
        p.width = dp(width);
        p.height = dp(height);
        setPadding(0, 0, 0, 0);
        setLayoutParams(p);
    }

    /** Shows the count ("99+" above 99); zero or less hides the badge. */
    public void setBadgeCount(int count) {
        if (count <= 0) {
            setText("");
            setVisibility(View.GONE);
        } else {
            setText(count > 99 ? "99+" : String.valueOf(count));
            setMinWidth(dp(16));
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Places the badge over target, at the top edge with the given horizontal gravity. A target
     * that is not a FrameLayout is wrapped in one that takes its place and layout params.
     */
    public void setTargetView(View target, int gravity) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        FrameLayout.LayoutParams p = params();
        p.gravity = Gravity.TOP | (gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        if (target instanceof FrameLayout) {
            ((FrameLayout) target).addView(this, p);
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, targetParams);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, p);
    }
}
