/*
 * Compares each new content height with the previous one and reads a change of at least the
 * minimum keyboard height as the soft keyboard opening or closing, then updates the input panel to
 * match.
 */
package app.panel;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import org.belrovo.libeasyemoji.EasyInput.KeyboardHelper;

import api.InputPanel;
import api.KeyboardController;
import app.util.DisplayUtils;
import util.WindowUtils;

public class KeyboardVisibilityDetector {
    InputPanel panel;
    private final int threshold;
    private final View hostView;
    private final boolean fullScreen;

    private KeyboardController listener;

    /**
     * Minus one until the first usable height arrives; that first call only records it.
     */
    private int lastHeight = -1;

    public KeyboardVisibilityDetector(View hostView, InputPanel panel, KeyboardController listener) {
        this.hostView = hostView;
        this.threshold = DisplayUtils.getSystemBarHeight(hostView.getContext());
        // The host view's context must be an Activity, or this cast throws.
        this.fullScreen = WindowUtils.isFullscreen((Activity) hostView.getContext());
        this.listener = listener;
        this.panel = panel;
    }

    public void onViewportChanged(int bottomEdge, int spaceHeight) {
        // In a fullscreen window that fits system windows, the passed height is replaced by the
        // visible display frame's height.
        if (fullScreen && hostView.getFitsSystemWindows()) {
            Rect visibleFrame = new Rect();
            hostView.getWindowVisibleDisplayFrame(visibleFrame);
            spaceHeight = visibleFrame.bottom - visibleFrame.top;
        }
        if (spaceHeight < 0) {
            return;
        }
        if (lastHeight < 0) {
            lastHeight = spaceHeight;
            return;
        }
        int deltaHeight = lastHeight - spaceHeight;
        // A change exactly equal to the system bar height is ignored and is not stored as the new
        // last height.
        if (deltaHeight == 0 || Math.abs(deltaHeight) == threshold) {
            return;
        }
        lastHeight = spaceHeight;
        if (panel.getPanel() == null) {
            return;
        }
        if (Math.abs(deltaHeight) >= KeyboardHelper.getMinKeyboardHeight(hostView.getContext())) {
            // Positive means the space shrank: for example 1800 to 1000 gives 800, read as the
            // keyboard opening, so the panel is marked hidden.
            if (deltaHeight > 0) {
                panel.markHidden();
            } else {
                if (listener.isKeyboardVisible() || panel.isVisible()) {
                    // 键盘隐藏
                    if (panel.isVisible())
                        panel.showDirectly();
                }
            }
        }
    }
}
