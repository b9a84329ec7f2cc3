/*
 * Wraps an already inflated FrameLayout that contains a TextView with id tvContent, and exposes
 * that text view plus the frame as the root. The caller must supply the view to bind, because this
 * class has no inflate method.
 */
package ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

/**
 * View binding for a {@link FrameLayout} holding a single content text view.
 */
public final class ContentTextBinding implements ViewBinding {

    private final FrameLayout rootView;

    @NonNull
    public final TextView tvContent;

    private ContentTextBinding(
            @NonNull FrameLayout rootView,
            @NonNull TextView tvContent) {
        this.rootView = rootView;
        this.tvContent = tvContent;
    }

    @NonNull
    public static ContentTextBinding bind(@NonNull View view) {
        int id = R.id.tvContent;
        // findChildViewById searches below the given view, so the root's own id does not count. If
        // a view with this id is of another class, the cast throws ClassCastException.
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView == null) {
            throw missingId(view, id);
        }

        // The root cast is unchecked, so passing anything other than a FrameLayout throws
        // ClassCastException.
        return new ContentTextBinding((FrameLayout) view, textView);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * This method returns the exception rather than throwing it, so bind can write throw
     * missingId(...) and the compiler sees that the branch ends. The message carries
     * getResourceName's package:id/tvContent form.
     */
    private static NullPointerException missingId(View view, int id) {
        return new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
