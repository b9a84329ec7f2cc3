/*
 * Gives an activity a single facade over keyboard tracking, a simulated input panel, a panel
 * manager and a root layout, and forwards most interface calls to one of them. The constructor
 * builds the keyboard helper first, because the panel layout and the root layout both take it. The
 * panel layout is handed to PanelManager.create, and its view goes to the root layout, which moves
 * the activity content above it. The Builder registers an EmojiPanelFragment under a tag with that
 * same panel manager. The context is cast to Activity in several places, and to FragmentActivity
 * in build(), so it must be one.
 */
package org.belrovo.libeasyemoji.EasyInput;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.belrovo.libeasyemoji.emojicon.EmojiconEditText;

import app.panel.PanelManager;

import api.EmojiInputApi;
import api.EmojiPanelManager;
import api.InputPanel;
import api.KeyboardController;
import api.KeyboardStateListener;
import api.PanelVisibilityListener;

import emojipanel.EmojiPanelConfig;
import emojipanel.EmojiPanelFragment;

import app.emoji.provider.EmojiListener;

public class EmojiInput implements EmojiInputApi {
    /**
     * Passes false for translucentStatusBar, so the root layout asks the window to keep the
     * keyboard hidden at start.
     */
    private EmojiInput(Activity context) {
        this(context, false);
    }

    /**
     * Volatile together with the double-checked lock in getBuilder, so the lazily made Builder is
     * published to other threads only once it is fully built.
     */
    private volatile Builder builder;

    private Context context;
    private IMERootLayout rootLayout;
    private EmojiPanelManager emojiManager;
    private KeyboardController keyboardController;
    private InputPanel panelLayout;

    /**
     * Each call builds a new helper, panel and root layout, and re-parents whatever is currently
     * the first child of the activity's content view.
     */
    public static EmojiInputApi create(Activity context) {
        return new EmojiInput(context);
    }

    /**
     * Order matters: the keyboard controller must exist before the panel layout and root layout.
     * The root layout comes last because its constructor inserts the panel view into the
     * activity's view hierarchy.
     */
    private EmojiInput(Activity context, boolean translucentStatusBar) {
        this.context = context;
        this.keyboardController = new KeyboardHelper(context);
        this.panelLayout = new IMEPanelLayout(context, keyboardController);
        emojiManager = PanelManager.create(this.context, panelLayout);
        rootLayout = new IMERootLayout(context, keyboardController, panelLayout.getPanel(), translucentStatusBar);
    }

    @Override
    public boolean isKeyboardShowing() {
        return keyboardController.isKeyboardVisible();
    }

    @Override
    public void hidePanel() {
        emojiManager.hidePanel();
    }

    @Override
    public void openPanel(String key) {
        emojiManager.showPanel(key);
        // Opening a panel while the keyboard is up clears focus, which also hides the keyboard
        // through the focused view, so the panel takes the keyboard's place.
        if (keyboardController.isKeyboardVisible()) {
            keyboardController.clearFocus((Activity) context);
        }
    }

    @Override
    public void setPanelListener(PanelVisibilityListener listener) {
        this.panelLayout.setListener(listener);
    }

    @Override
    public void showKeyboard(View editor) {
        keyboardController.showKeyboard(editor);
    }

    @Override
    public String getPanelTag() {
        return emojiManager.getCurrentTag();
    }

    @Override
    public void hideKeyboard(View editor) {
        keyboardController.hideKeyboard(editor);
    }

    @Override
    public Builder getBuilder() {
        if (builder == null) {
            synchronized (this) {
                if (builder == null) {
                    // The Builder shares this emojiManager, so build() registers into the same
                    // manager that showPanel, hidePanel and the tag methods use.
                    builder = new Builder((Activity) context, emojiManager);
                }
            }
        }
        return this.builder;
    }

    @Override
    public void setRootController(KeyboardStateListener stateListener) {
        this.rootLayout.setStateListener(stateListener);
    }

    @Override
    public void setPanelTag(String tag) {
        this.emojiManager.setCurrentTag(tag);
    }

    @Override
    public void setOutsideTouch(boolean enabled, int navBarOffset) {
        this.rootLayout.setOutsideTouch(enabled, navBarOffset);
    }

    @Override
    public void bindFragment(String key, Fragment fragment) {
        // Registers any fragment as-is, whereas Builder.build() configures an EmojiPanelFragment
        // before registering it.
        emojiManager.addPanel(key, fragment);
    }

    public static class Builder {
        EmojiPanelFragment panelFragment;
        EmojiconEditText editText;
        Activity activity;
        String tag;
        EmojiPanelManager emojiManager;
        EmojiPanelConfig configurator;

        public Builder(Activity activity, EmojiPanelManager emojiManager) {
            this.activity = activity;
            this.emojiManager = emojiManager;
            this.configurator = new EmojiPanelConfig(activity);
        }

        /**
         * Adds to the configurator's listeners and returns the Builder for chaining; setListener
         * below delegates to setListener instead and cannot be chained.
         */
        public Builder addListener(EmojiListener listener) {
            configurator.addListener(listener);
            return this;
        }

        public Builder setEditText(EmojiconEditText editText) {
            this.editText = editText;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public void setListener(EmojiListener listener) {
            this.configurator.setListener(listener);
        }

        /**
         * A null or empty tag throws, and so does a second call on the same Builder, because
         * panelFragment is set at the end of the first call.
         */
        public void build() {
            if (TextUtils.isEmpty(tag)) {
                throw new RuntimeException("please invoke setTag() method first to set panel tag !!!");
            }
            if (panelFragment != null) {
                throw new RuntimeException("don't need invoke build() method " +
                        "twice to the same Builder instance !!!");
            }
            // Reuses a fragment the support fragment manager already holds under this tag, for
            // example after the activity is recreated; a fragment of another type under that tag
            // would throw ClassCastException.
            EmojiPanelFragment fragment = (EmojiPanelFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment == null) {
                fragment = EmojiPanelFragment.newInstance();
            }

            // The edit text is optional; without it the fragment only gets the configurator.
            if (editText != null) {
                fragment.setEditText(editText);
            }
            fragment.setConfig(configurator);

            emojiManager.addPanel(tag, fragment);
            panelFragment = fragment;
        }
    }
}
