/*
 * Binds the layout_call_phone_dialog layout, a LinearLayout root with a call TextView and a cancel
 * TextView. Callers use either inflate variant or pass an existing tree to bind. bind finds
 * tvCallPhone and then tvCancel, and throws a NullPointerException naming the first one missing.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class LayoutCallPhoneDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvCallPhone;

    /**
     * Resolved from R.id.tvCancel, a different constant from the R.id.tv_cancel used by
     * DialogWebviewSelectBinding.
     */
    @NonNull
    public final TextView tvCancel;

    private LayoutCallPhoneDialogBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvCallPhone, @NonNull TextView tvCancel) {
        this.rootView = rootView;
        this.tvCallPhone = tvCallPhone;
        this.tvCancel = tvCancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCallPhoneDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached root with no parent layout params, for callers such as dialogs that
        // supply their own window.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCallPhoneDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself, which keeps the attach decision in the
        // branch below.
        View root = inflater.inflate(R.layout.layout_call_phone_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCallPhoneDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvCallPhone;
            // Only descendants are searched. If tvCallPhone were the root, this lookup would fail.
            TextView tvCallPhone = ViewBindings.findChildViewById(rootView, id);
            if (tvCallPhone == null) {
                break missingId;
            }

            id = R.id.tvCancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after both children are found.
            return new LayoutCallPhoneDialogBinding((LinearLayout) rootView, tvCallPhone, tvCancel);
        }
        // For example, if tvCallPhone exists but tvCancel does not, the name of R.id.tvCancel goes
        // into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
