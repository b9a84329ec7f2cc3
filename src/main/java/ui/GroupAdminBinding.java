/*
 * Binds the activity_groupadmin layout: a LinearLayout root, a nested title bar and a
 * StickyListHeadersListView. inflate creates the tree and passes it to bind. bind finds the header
 * view, hands its inner lookups to TitleBarBinding.bind, then finds the list. Any id it cannot
 * find ends binding with a NullPointerException naming that id.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * View binding for the {@code activity_groupadmin} layout.
 */
public final class GroupAdminBinding implements ViewBinding {

    private final LinearLayout rootView;

    @NonNull
    public final TitleBarBinding headerBar;

    @NonNull
    public final StickyListHeadersListView lvGroupadminList;

    private GroupAdminBinding(
            @NonNull LinearLayout rootView,
            @NonNull TitleBarBinding headerBar,
            @NonNull StickyListHeadersListView lvGroupadminList) {
        this.rootView = rootView;
        this.headerBar = headerBar;
        this.lvGroupadminList = lvGroupadminList;
    }

    @NonNull
    public static GroupAdminBinding bind(@NonNull View view) {
        int id = R.id.header_bar;
        // Kept as a plain View because TitleBarBinding.bind does its own cast to Toolbar and
        // checks the header's children.
        View headerBar = ViewBindings.findChildViewById(view, id);
        if (headerBar == null) {
            throw missingId(view, id);
        }

        // If a header child is absent, TitleBarBinding.bind throws before the list is searched, so
        // the error names that child's id, not lv_groupadmin_list.
        TitleBarBinding headerBarBinding = TitleBarBinding.bind(headerBar);

        id = R.id.lv_groupadmin_list;
        StickyListHeadersListView listView = (StickyListHeadersListView) ViewBindings.findChildViewById(view, id);
        if (listView == null) {
            throw missingId(view, id);
        }

        return new GroupAdminBinding((LinearLayout) view, headerBarBinding, listView);
    }

    @NonNull
    public static GroupAdminBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes from XML are not turned into layout
        // params; whoever adds the view later supplies them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GroupAdminBinding inflate(
            @NonNull LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // attach is passed as false so that inflate returns the new root rather than the parent.
        // Attaching happens just below.
        View view = inflater.inflate(R.layout.activity_groupadmin, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException here.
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
     * Builds the exception that bind throws. The message uses the package-qualified resource name
     * of the id that was not found.
     */
    private static NullPointerException missingId(View view, int id) {
        return new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
