/*
 * Binds the activity_info_overdue layout: a LinearLayout root with a title bar and a tips
 * TextView. inflate produces the tree and always finishes in bind. bind resolves header_bar, wraps
 * it as a TitleBarBinding, and then resolves tv_info_overdue_tips, stopping at the first absent id
 * with a NullPointerException naming it.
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

public final class ActivityInfoOverdueBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBarBinding headerBar;

    @NonNull
    public final TextView tvInfoOverdueTips;

    private ActivityInfoOverdueBinding(@NonNull LinearLayout rootView,
            @NonNull TitleBarBinding headerBar, @NonNull TextView tvInfoOverdueTips) {
        this.rootView = rootView;
        this.headerBar = headerBar;
        this.tvInfoOverdueTips = tvInfoOverdueTips;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityInfoOverdueBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInfoOverdueBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here keeps the inflater from attaching the view. Attaching happens only
        // through the explicit addView, so the tree is never added twice.
        View root = inflater.inflate(R.layout.activity_info_overdue, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityInfoOverdueBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.header_bar;
            // The header is first fetched as a plain View, because only the nested binding needs
            // to know its concrete type.
            View headerBar = ViewBindings.findChildViewById(rootView, id);
            if (headerBar == null) {
                break missingId;
            }
            // TitleBarBinding.bind runs before the tips lookup. If it throws, that exception
            // surfaces instead of a missing-id report for tv_info_overdue_tips.
            TitleBarBinding binding_headerBar = TitleBarBinding.bind(headerBar);

            id = R.id.tv_info_overdue_tips;
            TextView tvInfoOverdueTips = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoOverdueTips == null) {
                break missingId;
            }

            return new ActivityInfoOverdueBinding((LinearLayout) rootView, binding_headerBar,
                    tvInfoOverdueTips);
        }
        // Here id is whichever lookup failed, since every assignment to id comes right before its
        // own null check.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
