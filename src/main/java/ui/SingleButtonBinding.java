/*
 * Treats a lone Button as a complete layout, so the root and its only widget are one object.
 */
package ui;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SingleButtonBinding implements ViewBinding {
    @NonNull
    private final Button rootView;

    public final Button button;

    private SingleButtonBinding(Button rootView, Button button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    public Button getRoot() {
        return this.rootView;
    }

    /**
     * A null rootView throws a NullPointerException with message "rootView", and a non-Button
     * throws ClassCastException at the cast.
     */
    public static SingleButtonBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        } else {
            Button button = (Button) rootView;
            // Both fields receive the same instance, so getRoot() and button refer to one view.
            return new SingleButtonBinding(button, button);
        }
    }
}
