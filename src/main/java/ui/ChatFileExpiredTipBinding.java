/*
 * Binds a LinearLayout that is itself the tip container and holds one TextView. Only bind is
 * offered, so callers must inflate the view elsewhere and pass it in. The lookup of the text view
 * fails with a NullPointerException naming its id.
 */
package ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class ChatFileExpiredTipBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Refers to the same object as rootView, because the container is the root of this layout.
     */
    @NonNull
    public final LinearLayout ll_chat_file_expired_tip;

    @NonNull
    public final TextView tv_chat_file_expired_tip;

    private ChatFileExpiredTipBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout ll_chat_file_expired_tip,
            @NonNull TextView tv_chat_file_expired_tip) {
        this.rootView = rootView;
        this.ll_chat_file_expired_tip = ll_chat_file_expired_tip;
        this.tv_chat_file_expired_tip = tv_chat_file_expired_tip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatFileExpiredTipBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root is cast rather than looked up, because findChildViewById never matches
            // rootView itself. This step cannot produce a missing-id error.
            LinearLayout ll_chat_file_expired_tip = (LinearLayout) rootView;

            id = R.id.tv_chat_file_expired_tip;
            TextView tv_chat_file_expired_tip = ViewBindings.findChildViewById(rootView, id);
            if (tv_chat_file_expired_tip == null) {
                break missingId;
            }

            // The first two arguments are the same instance, so getRoot() and
            // ll_chat_file_expired_tip return one view.
            return new ChatFileExpiredTipBinding((LinearLayout) rootView,
                    ll_chat_file_expired_tip, tv_chat_file_expired_tip);
        }
        // The only id that can reach this point is tv_chat_file_expired_tip.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
