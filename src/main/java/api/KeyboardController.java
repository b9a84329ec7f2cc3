package api;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * The soft keyboard of an activity: whether it is up, showing and hiding it, and following its
 * height so that the input panel can take its place.
 */
public interface KeyboardController {
    boolean isKeyboardVisible();

    /** Takes the focus from the focused view and hides the keyboard. */
    void clearFocus(Activity activity);

    ViewTreeObserver.OnGlobalLayoutListener addLayoutListener(Activity activity, InputPanel panel,
                                                              KeyboardStateListener listener);

    void removeLayoutListener(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener);

    void showKeyboard(View view);

    void hideKeyboard(View view);
}
