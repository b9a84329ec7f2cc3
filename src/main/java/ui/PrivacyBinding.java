/*
 * Binds the privacy settings layout, whose root is a ScrollView. inflate builds the view and bind
 * looks up eight required children in order. The first one missing raises an exception that names
 * its ID. The two switches use the org.lanvizo Switch class, so the layout must declare that class
 * for them.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

import org.lanvizo.ui.Components.Switch;

/**
 * View binding for fragment_privacy.xml
 */
public final class PrivacyBinding implements ViewBinding {
    /**
     * The root is a ScrollView, so getRoot returns a ScrollView and not a LinearLayout.
     */
    private final ScrollView root;               // root view
    /**
     * The field is named blockedUsersContainer, but the ID is llBlockerUsersContainer.
     */
    public final LinearLayout blockedUsersContainer; // llBlockerUsersContainer
    public final LinearLayout onlineStatusLayout;    // lv_onlinestatus
    public final LinearLayout receiptLayout;         // lv_receipt
    /**
     * Switch is the org.lanvizo.ui.Components class, not android.widget.Switch. The XML must
     * declare that class, or bind throws ClassCastException.
     */
    public final Switch onlineStatusSwitch;          // switch_onlinestatus
    public final Switch receiptSwitch;               // switch_receipt
    /**
     * Both blackListLayout and addMeWayLayout are LinearLayouts even though their IDs begin with
     * tv_. A TextView with either ID would fail with ClassCastException.
     */
    public final LinearLayout blackListLayout;       // tv_black_list
    public final LinearLayout addMeWayLayout;        // tv_privacy_addmeway
    public final TextView setPasswordText;        // tv_set_psd

    private PrivacyBinding(ScrollView root,
                           LinearLayout blockedUsersContainer,
                           LinearLayout onlineStatusLayout,
                           LinearLayout receiptLayout,
                           Switch onlineStatusSwitch,
                           Switch receiptSwitch,
                           LinearLayout blackListLayout,
                           LinearLayout addMeWayLayout,
                           TextView setPasswordText) {
        this.root = root;
        this.blockedUsersContainer = blockedUsersContainer;
        this.onlineStatusLayout = onlineStatusLayout;
        this.receiptLayout = receiptLayout;
        this.onlineStatusSwitch = onlineStatusSwitch;
        this.receiptSwitch = receiptSwitch;
        this.blackListLayout = blackListLayout;
        this.addMeWayLayout = addMeWayLayout;
        this.setPasswordText = setPasswordText;
    }

    /**
     * When attach is true, container must not be null, because it receives addView.
     */
    public static PrivacyBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attach) {
        View v = inflater.inflate(R.layout.fragment_privacy, container, false);
        if (attach) container.addView(v);
        return bind(v);
    }

    /**
     * Lookups run in the order the constructor takes its arguments. id is updated before each one
     * so the exception reports the first missing ID.
     */
    public static PrivacyBinding bind(View rootView) {
        int id = R.id.llBlockerUsersContainer;
        LinearLayout blockedUsers = ViewBindings.findChildViewById(rootView, id);
        if (blockedUsers != null) {
            id = R.id.lv_onlinestatus;
            LinearLayout onlineStatus = ViewBindings.findChildViewById(rootView, id);
            if (onlineStatus != null) {
                id = R.id.lv_receipt;
                LinearLayout receipt = ViewBindings.findChildViewById(rootView, id);
                if (receipt != null) {
                    id = R.id.switch_onlinestatus;
                    // Typed as the org.lanvizo Switch. A match on ID alone does not check the
                    // class, so a different view class under this ID throws on assignment.
                    Switch onlineSwitch = ViewBindings.findChildViewById(rootView, id);
                    if (onlineSwitch != null) {
                        id = R.id.switch_receipt;
                        Switch receiptSwitch = ViewBindings.findChildViewById(rootView, id);
                        if (receiptSwitch != null) {
                            id = R.id.tv_black_list;
                            LinearLayout blackList = ViewBindings.findChildViewById(rootView, id);
                            if (blackList != null) {
                                id = R.id.tv_privacy_addmeway;
                                LinearLayout addMeWay = ViewBindings.findChildViewById(rootView, id);
                                if (addMeWay != null) {
                                    id = R.id.tv_set_psd;
                                    TextView setPsd = ViewBindings.findChildViewById(rootView, id);
                                    if (setPsd != null) {
                                        // Casts the root to ScrollView only after every child has
                                        // been found.
                                        return new PrivacyBinding((ScrollView) rootView, blockedUsers, onlineStatus,
                                                receipt, onlineSwitch, receiptSwitch,
                                                blackList, addMeWay, setPsd);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message names the full resource ID that was not found.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @Override
    public ScrollView getRoot() {
        return root;
    }
}
