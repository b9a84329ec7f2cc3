package api;

import android.view.View;

import androidx.fragment.app.Fragment;

import org.belrovo.libeasyemoji.EasyInput.EmojiInput;

/**
 * The emoji input of one activity: its keyboard, the panel that takes the keyboard's place, and
 * the panels (emoji and others) shown in it by tag.
 */
public interface EmojiInputApi {
    boolean isKeyboardShowing();

    void hidePanel();

    /** Shows the panel of key, closing the keyboard. */
    void openPanel(String key);

    void setPanelListener(PanelVisibilityListener listener);

    void showKeyboard(View editor);

    String getPanelTag();

    void hideKeyboard(View editor);

    /** Builds the emoji panel: its edit text, its tabs and its tag. */
    EmojiInput.Builder getBuilder();

    void setRootController(KeyboardStateListener stateListener);

    void setPanelTag(String tag);

    /** Whether a tap outside the keyboard and panel closes them, above navBarOffset pixels. */
    void setOutsideTouch(boolean enabled, int navBarOffset);

    void bindFragment(String key, Fragment fragment);
}
