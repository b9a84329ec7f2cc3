/*
 * Detects the soft keyboard opening or closing from changes in the content view's height, and
 * tells a panel implementing Visibility to hide or show. The owner calls onLayoutChanged with each
 * new size. The first call only records a baseline height, and later calls compare against it.
 * Changes equal to the navigation bar height are ignored. The panel is found lazily by a
 * depth-first search under the root view and then cached.
 */
package app.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import app.view.Visibility;
import app.util.DisplayUtils;

public class KeyboardHeightObserver {
    private final View rootView;
    private final int minKeyboardDelta;
    private final boolean translucentStatus;
    private int lastHeight = -1;
    private Visibility panelHandler;

    public KeyboardHeightObserver(View contentView) {
        rootView = contentView;
        minKeyboardDelta = DisplayUtils.getNavigationBarHeight(contentView.getContext());
        // The content view's context must be an Activity, or this cast throws ClassCastException.
        translucentStatus = DisplayUtils.isTranslucentStatus((Activity) contentView.getContext());
    }

    private Visibility findPanelHandler(View panel) {
        if (null != panelHandler) {
            return panelHandler;
        }
        if (panel instanceof Visibility) {
            return panelHandler = (Visibility) panel;
        }
        if (panel instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) panel;
            for (int i = 0; i < container.getChildCount(); i++) {
                Visibility panelHandler = findPanelHandler(container.getChildAt(i));
                if (null != panelHandler) {
                    return this.panelHandler = panelHandler;
                }
            }
        }
        return null;
    }

    public void onLayoutChanged(int w, int h) {
        int viewHeight = h;
        // With a translucent status bar and fitsSystemWindows set, the visible display frame's
        // height is used instead of h.
        if (translucentStatus && rootView.getFitsSystemWindows()) {
            final Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            viewHeight = rect.bottom - rect.top;
        }
        if (viewHeight < 0) return;
        if (lastHeight < 0) {
            lastHeight = viewHeight;
            return;
        }
        // A positive delta means the view shrank, e.g. 1800 to 1000 gives 800, and this is handled
        // as the keyboard opening, which hides the panel; a negative delta means the view grew.
        int deltaHeight = lastHeight - viewHeight;
        if (deltaHeight == 0) {
            return; // 高度没有变化
        }
        if (Math.abs(deltaHeight) == minKeyboardDelta) {
            return; // 导航栏显示隐藏的高度
        }
        // The baseline only moves once both checks above pass, so a change the size of the
        // navigation bar is compared against the old height again on the next call.
        lastHeight = viewHeight;
        Visibility panel = findPanelHandler(rootView);
        if (null != panel && Math.abs(deltaHeight) >= DisplayUtils.getKeyboardThreshold(rootView.getContext())) {
            if (deltaHeight > 0) {
                panel.hide();
            } else if (panel.isActive() && panel.isVisible()) {
                panel.show();
            }
        }
    }
}
