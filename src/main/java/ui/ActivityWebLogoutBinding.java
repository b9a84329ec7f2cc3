/*
 * Binds the activity_web_logout layout, a RelativeLayout root holding an image, a divider view,
 * and three TextViews. Both inflate variants delegate to bind. bind tries five ids in order (img,
 * line, tvClose, tv_log_out, tvLoginContent) and aborts at the first absent one. The fields are
 * fixed when the constructor runs, so callers get direct, non-null references to each child.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class ActivityWebLogoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView img;

    /**
     * Declared as a bare View, so any widget type placed under the line id is accepted.
     */
    @NonNull
    public final View line;

    @NonNull
    public final TextView tvClose;

    @NonNull
    public final TextView tvLogOut;

    @NonNull
    public final TextView tvLoginContent;

    private ActivityWebLogoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView img,
            @NonNull View line, @NonNull TextView tvClose, @NonNull TextView tvLogOut,
            @NonNull TextView tvLoginContent) {
        this.rootView = rootView;
        this.img = img;
        this.line = line;
        this.tvClose = tvClose;
        this.tvLogOut = tvLogOut;
        this.tvLoginContent = tvLoginContent;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWebLogoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebLogoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching so that attachToParent alone decides whether it
        // joins parent.
        View root = inflater.inflate(R.layout.activity_web_logout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebLogoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.img;
            ImageView img = ViewBindings.findChildViewById(rootView, id);
            if (img == null) {
                break missingId;
            }

            id = R.id.line;
            // Because the target type is View, this lookup fails only when the id is missing,
            // never because of a type mismatch.
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.tvClose;
            TextView tvClose = ViewBindings.findChildViewById(rootView, id);
            if (tvClose == null) {
                break missingId;
            }

            // The ids mix naming styles (tvClose, tv_log_out), and each constant must match its
            // layout entry exactly or bind throws here.
            id = R.id.tv_log_out;
            TextView tvLogOut = ViewBindings.findChildViewById(rootView, id);
            if (tvLogOut == null) {
                break missingId;
            }

            id = R.id.tvLoginContent;
            TextView tvLoginContent = ViewBindings.findChildViewById(rootView, id);
            if (tvLoginContent == null) {
                break missingId;
            }

            // The root is cast only after all five children are found. A non-RelativeLayout root
            // throws ClassCastException, not the missing-id NullPointerException.
            return new ActivityWebLogoutBinding((RelativeLayout) rootView, img, line, tvClose,
                    tvLogOut, tvLoginContent);
        }
        // Example: if img, line and tvClose resolve but tv_log_out does not, id equals
        // R.id.tv_log_out and tvLoginContent is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
