/*
 * Tracks whether the soft keyboard is shown and how tall it is, and sizes and shows the panel to
 * match. Two paths update state: a window insets listener on the content view, used when
 * KeyboardUtils.useWindowInsets says so, and a global layout listener (KeyboardListener) that is
 * always added. When the insets path is active, the layout listener only resizes the panel and
 * leaves visibility to the insets listener. Heights are cached in static fields shared by all
 * instances, and the keyboard height is also saved through KeyboardUtils. Panel height is the
 * keyboard height clamped between the minimum and maximum panel heights.
 */
package org.belrovo.libeasyemoji.EasyInput;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import org.belrovo.libeasyemoji.R;

import api.InputPanel;
import api.KeyboardController;
import api.KeyboardStateListener;

import app.util.DisplayUtils;
import util.KeyboardUtils;
import util.WindowUtils;

/**
 * Tracks soft keyboard visibility and height and keeps the panel in sync with it.
 */
public class KeyboardHelper implements KeyboardController {
    /**
     * Set in addLayoutListener and never cleared; once true, updateKeyboardState returns at once.
     */
    private boolean insetsListenerActive = false;
    private boolean keyboardVisible;
    /**
     * Static caches in which 0 means not loaded yet, so a dimension that really is 0 is read again
     * on each call.
     */
    private static int minPanelHeight;
    private static int maxPanelHeight;
    private static int minKeyboardHeight;
    private static int keyboardHeight;
    private Context context;
    private InputMethodManager inputMethodManager;

    public KeyboardHelper(Context context) {
        this.context = context;
        this.inputMethodManager = (InputMethodManager) context.getSystemService(Context
                .INPUT_METHOD_SERVICE);
    }

    /**
     * showLocked marks the panel as standing in for the keyboard, so it is hidden again when the
     * keyboard closes.
     */
    private void showPanelLocked(InputPanel panelLayout) {
        if (panelLayout == null || panelLayout.getPanel() == null) {
            return;
        }
        panelLayout.showLocked();
    }

    /**
     * The first call seeds the cache from the saved height, using the minimum panel height as the
     * default.
     */
    public static int getKeyboardHeight(Context context) {
        if (keyboardHeight == 0) {
            final int defaultPort = getMinPanelHeight(context.getResources());
            keyboardHeight = KeyboardUtils.getSavedKeyboardHeight(context, defaultPort);
        }
        return keyboardHeight;
    }

    public static int getMaxPanelHeight(Resources resources) {
        if (maxPanelHeight == 0) {
            maxPanelHeight = resources.getDimensionPixelSize(R.dimen.max_panel_height);
        }
        return maxPanelHeight;
    }

    public static int getMinKeyboardHeight(Context context) {
        if (minKeyboardHeight == 0) {
            minKeyboardHeight = context.getResources().getDimensionPixelSize(R.dimen.min_keyboard_height);
        }
        return minKeyboardHeight;
    }

    public static int getMinPanelHeight(Resources resources) {
        if (minPanelHeight == 0) {
            minPanelHeight = resources.getDimensionPixelSize(R.dimen.min_panel_height);
        }
        return minPanelHeight;
    }

    /**
     * Example: with min 200 and max 900, a keyboard of 1000 gives 900 and a keyboard of 150 gives
     * 200.
     */
    public static int getPanelHeight(Context context) {
        int keyboardHeight = getKeyboardHeight(context);
        int minPanelHeight = getMinPanelHeight(context.getResources());
        int maxPanelHeight = getMaxPanelHeight(context.getResources());
        return Math.min(maxPanelHeight, Math.max(minPanelHeight, keyboardHeight));
    }

    private void hidePanel(InputPanel panel) {
        if (panel == null) {
            return;
        }
        panel.hide();
    }

    /**
     * Ignores unchanged or negative heights; otherwise it updates the cache and returns the result
     * of persisting it.
     */
    private static boolean saveKeyboardHeight(Context context, int newHeight) {
        if (keyboardHeight == newHeight) {
            return false;
        }
        if (newHeight < 0) {
            return false;
        }
        keyboardHeight = newHeight;
        return KeyboardUtils.saveKeyboardHeight(context, keyboardHeight);
    }

    private void listenForInsets(Activity activity, ViewGroup parent,
                                 final InputPanel panel, final KeyboardStateListener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(parent, (view, insets) -> {
            int bottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
            boolean fromVisible = bottom > 0;
            // Any inset above 0 counts as visible, but only insets above the minimum keyboard
            // height are saved.
            if (fromVisible && bottom > getMinKeyboardHeight(context)) {
                saveKeyboardHeight(context, bottom);
            }
            // Acts only on a change of state; repeated insets with the same state only save the
            // height.
            if (keyboardVisible != fromVisible) {
                setKeyboardVisible(fromVisible);
                if (fromVisible) {
                    // Sizes the panel to the raw inset, without clamping, and shows it locked
                    // behind the keyboard.
                    updatePanelHeight(panel, bottom);
                } else if (!panel.isVisible() || panel.getPanel().locked) {
                    hidePanel(panel);
                }
                if (listener != null) {
                    listener.onKeyboardStateChanged(fromVisible);
                }
            }
            // Returns the insets unconsumed so the rest of the view tree still receives them.
            return insets;
        });
    }

    private void updatePanelHeight(InputPanel inputPanel, int realKeyboardHeight) {
        if (inputPanel == null) {
            return;
        }
        if (inputPanel.isVisible()) {
            inputPanel.adjustHeight(realKeyboardHeight);
        } else {
            // A panel that was not visible gets the height and is also shown locked.
            inputPanel.adjustHeight(realKeyboardHeight);
            showPanelLocked(inputPanel);
        }
    }

    @Override
    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    @Override
    public void clearFocus(Activity activity) {
        final View focusedView = activity.getCurrentFocus();
        if(focusedView != null) {
            hideKeyboard(activity.getCurrentFocus());
            focusedView.clearFocus();
        }
    }

    @Override
    public ViewTreeObserver.OnGlobalLayoutListener addLayoutListener(Activity activity, InputPanel panelLayout, KeyboardStateListener listener) {
        final ViewGroup contentView = activity.findViewById(android.R.id.content);
        if (KeyboardUtils.useWindowInsets(activity)) {
            insetsListenerActive = true;
            listenForInsets(activity, contentView, panelLayout, listener);
        }

        boolean fullscreen = WindowUtils.isFullscreen(activity);
        boolean translucentStatusBar = DisplayUtils.isTranslucentStatus(activity);
        boolean forceNotFullscreen = WindowUtils.isForceNotFullscreen(activity);
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // size.y lets KeyboardListener see when the visible frame already spans the whole display.
        display.getSize(size);

        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardListener(fullscreen, translucentStatusBar,
                forceNotFullscreen, contentView, panelLayout, listener, size.y);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        return layoutListener;
    }

    @Override
    public void removeLayoutListener(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener) {
        final ViewGroup contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    @Override
    public void showKeyboard(View view) {
        if (inputMethodManager != null) {
            // The view is made focusable and focused first, since the input method manager shows
            // the keyboard for the focused view.
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    public void hideKeyboard(View v) {
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Estimates keyboard height from the window's visible frame on each layout pass and, when no
     * insets listener is active, decides whether the keyboard is open.
     */
    private class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final ViewGroup contentGroup;
        private final InputPanel panel;
        private final boolean fullScreen;
        private final boolean translucent;
        private final boolean forceResize;
        private final int statusBarHeight;
        private final KeyboardStateListener keyboardListener;
        /**
         * Local open state, compared on each pass to detect a change before the shared
         * keyboardVisible is set.
         */
        private boolean keyboardOpen;
        private int lastHeight = 0;
        /**
         * Latches true once the visible frame equals the display height; after that the status bar
         * height is no longer added.
         */
        private boolean offsetApplied = false;
        private final int screenHeight;
        /**
         * Largest root height seen outside fullscreen layouts, used as the height with no
         * keyboard.
         */
        private int maxVisibleHeight;

        KeyboardListener(boolean fullScreen, boolean translucent, boolean forceResize,
                         ViewGroup contentGroup, InputPanel panel,
                         KeyboardStateListener keyboardListener, int screenHeight) {
            this.contentGroup = contentGroup;
            this.panel = panel;
            this.fullScreen = fullScreen;
            this.translucent = translucent;
            this.forceResize = forceResize;
            this.statusBarHeight = DisplayUtils.getStatusBarHeight(contentGroup.getContext());
            this.keyboardListener = keyboardListener;
            this.screenHeight = screenHeight;
        }

        @Override
        public void onGlobalLayout() {
            final View mChildOfContent = contentGroup.getChildAt(0);

            View parent = (View) contentGroup.getParent();
            Rect rect = new Rect();

            int height;
            // Example: with a display of 2000, a status bar of 60 and a visible frame of 1940,
            // height becomes 2000 until the latch is set.
            if (translucent) {
                parent.getWindowVisibleDisplayFrame(rect);
                height = rect.bottom - rect.top;
                if (!offsetApplied) {
                    offsetApplied = height == screenHeight;
                }
                if (!offsetApplied) {
                    height += statusBarHeight;
                }
            } else {
                mChildOfContent.getWindowVisibleDisplayFrame(rect);
                height = rect.bottom - rect.top;
            }
            // Order matters: onHeightChanged compares against the previous lastHeight, which is
            // updated only afterwards.
            onHeightChanged(height);
            updateKeyboardState(height);
            lastHeight = height;
        }

        private void onHeightChanged(int newRootHeight) {
            // On the first pass it only records the height and sizes the panel from the saved
            // keyboard height.
            if (lastHeight == 0) {
                lastHeight = newRootHeight;
                panel.adjustHeight(getPanelHeight(getContext()));
                return;
            }

            int estimatedKeyboardHeight;
            // In fullscreen layouts the keyboard is the parent height minus the visible height;
            // otherwise it is the change from the last pass in either direction, so 1800 to 1000
            // and 1000 to 1800 both give 800.
            if (KeyboardUtils.isFullscreenLayout(fullScreen, translucent, forceResize)) {
                estimatedKeyboardHeight = ((View) contentGroup.getParent()).getHeight() - newRootHeight;
            } else {
                estimatedKeyboardHeight = Math.abs(newRootHeight - lastHeight);
            }

            if (estimatedKeyboardHeight <= getMinKeyboardHeight(getContext())) {
                // Too small to be a keyboard
                return;
            }
            if (estimatedKeyboardHeight == statusBarHeight) {
                // Same as the status bar, treat as noise
                return;
            }
            boolean saved = saveKeyboardHeight(getContext(),
                    estimatedKeyboardHeight);
            // The panel is resized only when the saved height changed and its current height
            // differs from the clamped value.
            if (saved) {
                int realPanelHeight = getPanelHeight(getContext());
                if (panel.getHeight() != realPanelHeight) {
                    panel.adjustHeight(realPanelHeight);
                }
            }
        }

        private void updateKeyboardState(int newContentHeight) {
            if (insetsListenerActive) {
                return;
            }

            final View parent = (View) contentGroup.getParent();
            // Top padding is excluded, so the root height compares with the visible content
            // height.
            int newRootHeight = parent.getHeight() - parent.getPaddingTop();

            boolean open;
            boolean isFullscreen= KeyboardUtils.isFullscreenLayout(fullScreen, translucent, forceResize);
            if (isFullscreen) {
                // A gap exactly equal to the status bar height in a non-translucent fullscreen
                // layout leaves the state unchanged.
                if (!translucent && newRootHeight - newContentHeight == statusBarHeight) {
                    open = keyboardOpen;
                } else {
                    open = newRootHeight > newContentHeight;
                }
            } else {
                // Example: with maxVisibleHeight 1900 and a minimum keyboard height of 300, a
                // content height of 1500 is open and 1700 is closed. The first pass only seeds the
                // maximum, since it is updated after the comparison.
                if (maxVisibleHeight == 0) {
                    open = keyboardOpen;
                } else {
                    open = newContentHeight < maxVisibleHeight - getMinKeyboardHeight(getContext());
                }
                maxVisibleHeight = Math.max(maxVisibleHeight, newRootHeight);
            }

            // Only a change notifies the listener, so repeated layouts with the same state stay
            // silent.
            if (keyboardOpen != open) {
                setKeyboardVisible(open);
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardStateChanged(open);
                }
            }

            keyboardOpen = open;
        }

        private Context getContext() {
            return contentGroup.getContext();
        }
    }

    /**
     * Shared by both paths; isKeyboardVisible reads whichever path wrote last.
     */
    public void setKeyboardVisible(boolean visible) {
        keyboardVisible = visible;
    }
}
