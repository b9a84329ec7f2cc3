/*
 * Wraps the activity_groupmember_auth_record layout in a holder that exposes its title bar and a
 * LoadingRecyclerView as final fields. Callers either call inflate, which builds the tree and
 * hands it to bind, or call bind on a tree they already have. Both routes end in the private
 * constructor, so an instance exists only when every required view was found.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

import org.mp.foundation.ui.widget.LoadingRecyclerView;

public final class ActivityGroupmemberAuthRecordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBarBinding headerBar;

    @NonNull
    public final LoadingRecyclerView rvList;

    private ActivityGroupmemberAuthRecordBinding(@NonNull LinearLayout rootView,
            @NonNull TitleBarBinding headerBar, @NonNull LoadingRecyclerView rvList) {
        this.rootView = rootView;
        this.headerBar = headerBar;
        this.rvList = rvList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGroupmemberAuthRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and false, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGroupmemberAuthRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always given false, so parent only supplies layout params and the view
        // is added explicitly below. A true attachToParent therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_groupmember_auth_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGroupmemberAuthRecordBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.header_bar;
            // findChildViewById searches only below rootView, so the root's own id can never
            // satisfy this lookup.
            View headerBar = ViewBindings.findChildViewById(rootView, id);
            if (headerBar == null) {
                break missingId;
            }
            TitleBarBinding binding_headerBar = TitleBarBinding.bind(headerBar);

            id = R.id.rv_list;
            LoadingRecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
            if (rvList == null) {
                break missingId;
            }

            return new ActivityGroupmemberAuthRecordBinding((LinearLayout) rootView,
                    binding_headerBar, rvList);
        }
        // id still holds the last id tried. For example, if header_bar is found but rv_list is
        // not, the message carries rv_list's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
