/*
 * Binds the dialog_set_success layout: a LinearLayout root with an icon ImageView and a
 * description TextView. The inflate methods build the tree, attach it only on request, and then
 * call bind. bind finds iv_icon and then tv_des, throwing on the first absent id. The
 * single-argument inflate suits callers that have no container to hand over.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class DialogSetSuccessBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvDes;

    private DialogSetSuccessBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
            @NonNull TextView tvDes) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvDes = tvDes;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSetSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent with false means the root's own layout params from the layout file are not
        // resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSetSuccessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never delegated to the inflater, so addView below is the only place the
        // tree joins parent.
        View root = inflater.inflate(R.layout.dialog_set_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSetSuccessBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_icon;
            // Searched among the root's descendants only. An ImageView that is itself the root
            // would not be found.
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tv_des;
            TextView tvDes = ViewBindings.findChildViewById(rootView, id);
            if (tvDes == null) {
                break missingId;
            }

            // The cast to LinearLayout is unchecked until this point, so a different root type
            // fails here after both lookups pass.
            return new DialogSetSuccessBinding((LinearLayout) rootView, ivIcon, tvDes);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
