/*
 * Binds the activity_grouplist layout: a LinearLayout root, a RecyclerView, a tips text view and a
 * nested title bar. inflate builds the tree and calls bind. bind looks the children up by id in a
 * fixed order, converts the header into a TitleBarBinding, and throws a NullPointerException
 * naming the first id it cannot find.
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

/**
 * View binding for the {@code activity_grouplist} layout.
 */
public final class GroupListBinding implements ViewBinding {

    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView groupList;

    @NonNull
    public final TextView groupListTips;

    /**
     * Holds its own bound children, so the title views are reached as headerBar.tvHeaderTitle and
     * the like, not as fields of this class.
     */
    @NonNull
    public final TitleBarBinding headerBar;

    private GroupListBinding(
            @NonNull LinearLayout rootView,
            @NonNull RecyclerView groupList,
            @NonNull TextView groupListTips,
            @NonNull TitleBarBinding headerBar) {
        this.rootView = rootView;
        this.groupList = groupList;
        this.groupListTips = groupListTips;
        this.headerBar = headerBar;
    }

    @NonNull
    public static GroupListBinding bind(@NonNull View view) {
        // Unlike the other group bindings, this one checks the list and the tips before the
        // header. A layout lacking both group_list and header_bar therefore reports group_list.
        int id = R.id.group_list;
        RecyclerView groupList = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (groupList == null) {
            throw missingId(view, id);
        }

        id = R.id.group_list_tips;
        TextView groupListTips = (TextView) ViewBindings.findChildViewById(view, id);
        if (groupListTips == null) {
            throw missingId(view, id);
        }

        id = R.id.header_bar;
        View headerBar = ViewBindings.findChildViewById(view, id);
        if (headerBar == null) {
            throw missingId(view, id);
        }

        // A missing child inside the header throws from TitleBarBinding.bind. Both group_list and
        // group_list_tips have already been found by then.
        TitleBarBinding headerBarBinding = TitleBarBinding.bind(headerBar);

        // The root cast runs last. A root that is not a LinearLayout throws ClassCastException
        // only after every child was found.
        return new GroupListBinding((LinearLayout) view, groupList, groupListTips, headerBarBinding);
    }

    @NonNull
    public static GroupListBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root without layout params taken from its XML layout_
        // attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GroupListBinding inflate(
            @NonNull LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // inflate is called with attach false so that it returns the new view itself. The parent,
        // if any, still supplies the layout params.
        View view = inflater.inflate(R.layout.activity_grouplist, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or addView throws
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
     * The message names the missing id in package:id/name form, for example ending in
     * :id/group_list_tips.
     */
    private static NullPointerException missingId(View view, int id) {
        return new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
