package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

import org.mp.foundation.ui.widget.SideBar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * ViewBinding for {@code layout_invitecontacts.xml}.
 * Holds views for the contact invite screen with sticky header list and side bar.
 */
public final class InviteContactsBinding implements ViewBinding {

    /**
     * This is the same object as container below. Both come from a single cast of the bound view.
     */
    private final RelativeLayout root;
    /** Invite progress bar. */
    public final ProgressBar inviteBar;
    /** Invite contact sticky list. */
    public final StickyListHeadersListView inviteContactList;
    /** Bottom bar. */
    public final LinearLayout bottomLayout;
    /** Header bar. */
    public final HeaderBarBinding headerBar;
    /** Permission prompt for contacts access. */
    public final GoSettingBinding permissionContacts;
    /** Root container. */
    public final RelativeLayout container;
    /** Side dialog letter indicator. */
    public final TextView sideDialog;
    /** Side bar for quick scrolling. */
    public final SideBar sidebar;
    /** Hint shown when no results are available. */
    public final TextView noResultText;
    /** Invite count display text. */
    public final TextView inviteNumsText;

    private InviteContactsBinding(RelativeLayout root, ProgressBar inviteBar,
            StickyListHeadersListView inviteContactList, LinearLayout bottomLayout,
            HeaderBarBinding headerBar, GoSettingBinding permissionContacts,
            RelativeLayout container, TextView sideDialog, SideBar sidebar,
            TextView noResultText, TextView inviteNumsText) {
        this.root = root;
        this.inviteBar = inviteBar;
        this.inviteContactList = inviteContactList;
        this.bottomLayout = bottomLayout;
        this.headerBar = headerBar;
        this.permissionContacts = permissionContacts;
        this.container = container;
        this.sideDialog = sideDialog;
        this.sidebar = sidebar;
        this.noResultText = noResultText;
        this.inviteNumsText = inviteNumsText;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Binds the given root view to a new {@link InviteContactsBinding}.
     *
     * @param rootView the root view from {@code layout_invitecontacts.xml}
     * @return new binding instance
     */
    public static InviteContactsBinding bind(View rootView) {
        // This always holds the id of the lookup in progress. If a view is missing, the exception
        // names the first id that failed, in the order written below.
        int id;

        // Each break leaves this block and reaches the throw. Only a full set of views gets to the
        // return.
        missingView:
        {
            id = R.id.invite_bar;
            ProgressBar inviteBar = ViewBindings.findChildViewById(rootView, id);
            if (inviteBar == null) break missingView;

            id = R.id.invite_contact_stickyList;
            StickyListHeadersListView inviteContactList = ViewBindings.findChildViewById(rootView, id);
            if (inviteContactList == null) break missingView;

            id = R.id.layout_invite_bottom;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) break missingView;

            // The view for an included layout is found by the include's own id. It is null-checked
            // here, before the nested bind, so a missing include is reported under this layout's
            // id.
            id = R.id.layout_invite_header;
            View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) break missingView;
            HeaderBarBinding headerBar = HeaderBarBinding.bind(headerView);

            // The contacts permission prompt is another include and follows the same pattern:
            // check first, then bind the nested binding.
            id = R.id.layout_permission_contacts;
            View permView = ViewBindings.findChildViewById(rootView, id);
            if (permView == null) break missingView;
            GoSettingBinding permissionContacts = GoSettingBinding.bind(permView);

            // The cast sits in the middle of the lookups. A root that is not a RelativeLayout
            // throws ClassCastException before the remaining ids are checked, so a later missing
            // view goes unreported.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.side_dialog;
            TextView sideDialog = ViewBindings.findChildViewById(rootView, id);
            if (sideDialog == null) break missingView;

            id = R.id.sidebar;
            SideBar sidebar = ViewBindings.findChildViewById(rootView, id);
            if (sidebar == null) break missingView;

            id = R.id.tv_invite_contact_noresult;
            TextView noResultText = ViewBindings.findChildViewById(rootView, id);
            if (noResultText == null) break missingView;

            id = R.id.tv_invite_nums;
            TextView inviteNumsText = ViewBindings.findChildViewById(rootView, id);
            if (inviteNumsText == null) break missingView;

            // container is passed twice, once as the root and once as the container field. Both
            // fields refer to the same view.
            return new InviteContactsBinding(container, inviteBar, inviteContactList, bottomLayout,
                    headerBar, permissionContacts, container, sideDialog, sidebar, noResultText, inviteNumsText);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates the layout and binds it.
     *
     * @param inflater LayoutInflater
     * @return bound InviteContactsBinding instance
     */
    public static InviteContactsBinding inflate(LayoutInflater inflater) {
        // With a null parent, the LayoutInflater has no parent to build layout params from. The
        // layout attributes on the XML root are therefore not applied.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and binds it.
     *
     * @param inflater       LayoutInflater
     * @param parent         optional parent ViewGroup
     * @param attachToParent whether to attach to parent immediately
     * @return bound InviteContactsBinding instance
     */
    public static InviteContactsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // This inflates detached and adds the view by hand. A null parent with attachToParent true
        // throws in addView.
        View root = inflater.inflate(R.layout.layout_invitecontacts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
