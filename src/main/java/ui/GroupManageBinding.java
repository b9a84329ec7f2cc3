/*
 * Binds the activity_groupmanage layout: a LinearLayout root, a nested title bar, two library cell
 * views, a separator, a RecyclerView and a tips text view. inflate builds the tree and calls bind.
 * bind resolves the header first through TitleBarBinding, then the remaining five children in
 * order, and stops with a NullPointerException at the first id it cannot find. Each found view is
 * cast to the declared field type.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

import org.lanvizo.ui.Cells.TextCheckCell;
import org.lanvizo.ui.Cells.TextItemCell;

/**
 * View binding for the {@code activity_groupmanage} layout.
 */
public final class GroupManageBinding implements ViewBinding {

    private final LinearLayout rootView;

    /**
     * A separate binding with its own fields. Its children are checked by TitleBarBinding.bind,
     * not by this class.
     */
    @NonNull
    public final TitleBarBinding headerBar;

    /**
     * TextItemCell comes from a library package. The view in the layout with this id must be that
     * class or a subclass of it.
     */
    @NonNull
    public final TextItemCell layoutGroupmanageAdmin;

    @NonNull
    public final TextCheckCell layoutGroupmanageGroupverify;

    /**
     * Declared as plain View, so a view of any class with this id satisfies bind; no cast is made
     * for it.
     */
    @NonNull
    public final View lineGroupmanageSeperator;

    @NonNull
    public final RecyclerView rvGroupmanageList;

    @NonNull
    public final TextView tvGroupmanageTips;

    private GroupManageBinding(
            @NonNull LinearLayout rootView,
            @NonNull TitleBarBinding headerBar,
            @NonNull TextItemCell layoutGroupmanageAdmin,
            @NonNull TextCheckCell layoutGroupmanageGroupverify,
            @NonNull View lineGroupmanageSeperator,
            @NonNull RecyclerView rvGroupmanageList,
            @NonNull TextView tvGroupmanageTips) {
        this.rootView = rootView;
        this.headerBar = headerBar;
        this.layoutGroupmanageAdmin = layoutGroupmanageAdmin;
        this.layoutGroupmanageGroupverify = layoutGroupmanageGroupverify;
        this.lineGroupmanageSeperator = lineGroupmanageSeperator;
        this.rvGroupmanageList = rvGroupmanageList;
        this.tvGroupmanageTips = tvGroupmanageTips;
    }

    @NonNull
    public static GroupManageBinding bind(@NonNull View view) {
        int id = R.id.header_bar;
        View headerBar = ViewBindings.findChildViewById(view, id);
        if (headerBar == null) {
            throw missingId(view, id);
        }

        // The header is bound before any other child, so a header with a missing child fails here
        // even if later ids are also absent.
        TitleBarBinding headerBarBinding = TitleBarBinding.bind(headerBar);

        id = R.id.layout_groupmanage_admin;
        // A view with this id but another class throws ClassCastException, not the
        // NullPointerException used for missing ids.
        TextItemCell layoutGroupmanageAdmin = (TextItemCell) ViewBindings.findChildViewById(view, id);
        if (layoutGroupmanageAdmin == null) {
            throw missingId(view, id);
        }

        id = R.id.layout_groupmanage_groupverify;
        // TextCheckCell, like TextItemCell, is cast without a check. A mismatch in the layout
        // surfaces here as ClassCastException.
        TextCheckCell layoutGroupmanageGroupverify = (TextCheckCell) ViewBindings.findChildViewById(view, id);
        if (layoutGroupmanageGroupverify == null) {
            throw missingId(view, id);
        }

        id = R.id.line_groupmanage_seperator;
        View lineGroupmanageSeperator = ViewBindings.findChildViewById(view, id);
        if (lineGroupmanageSeperator == null) {
            throw missingId(view, id);
        }

        id = R.id.rv_groupmanage_list;
        RecyclerView rvGroupmanageList = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (rvGroupmanageList == null) {
            throw missingId(view, id);
        }

        id = R.id.tv_groupmanage_tips;
        TextView tvGroupmanageTips = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvGroupmanageTips == null) {
            throw missingId(view, id);
        }

        // The root cast happens only here, after all six children were found. A root that is not a
        // LinearLayout throws ClassCastException at this point.
        return new GroupManageBinding(
                (LinearLayout) view,
                headerBarBinding,
                layoutGroupmanageAdmin,
                layoutGroupmanageGroupverify,
                lineGroupmanageSeperator,
                rvGroupmanageList,
                tvGroupmanageTips);
    }

    @NonNull
    public static GroupManageBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the root's layout_ attributes from XML are not
        // applied until the caller adds the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GroupManageBinding inflate(
            @NonNull LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // inflate is called with attach false so that it returns the new root, not the parent. A
        // non-null parent still supplies the layout params.
        View view = inflater.inflate(R.layout.activity_groupmanage, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true, or addView throws
            // NullPointerException.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Returned rather than thrown so bind can use throw missingId(...). The message names the
     * missing id, for example ending in :id/rv_groupmanage_list.
     */
    private static NullPointerException missingId(View view, int id) {
        return new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
