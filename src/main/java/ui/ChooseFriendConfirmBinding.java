/*
 * Binds a friend-confirmation layout whose root is a FrameLayout. It holds an icon, a content
 * area, an empty-state layout and a sticky-header list. There is no inflate method, so bind must
 * be given a view the caller has already inflated. bind checks the four children in order and
 * throws on the first one missing.
 */
package ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class ChooseFriendConfirmBinding implements ViewBinding {
    private final FrameLayout root;            // root view
    public final ImageView iconImage;          // iv_choose_friendconfirm_icon
    public final LinearLayout contentLayout;   // layout_choose_friendconfirm_content
    public final RelativeLayout emptyLayout;   // layout_choose_friendconfirm_empty
    /**
     * The list type comes from the stickylistheaders library. The layout must declare that class
     * for this ID, or the lookup throws ClassCastException.
     */
    public final StickyListHeadersListView friendList; // lv_choose_friendconfirm_stickyList

    private ChooseFriendConfirmBinding(FrameLayout root,
                                       ImageView iconImage,
                                       LinearLayout contentLayout,
                                       RelativeLayout emptyLayout,
                                       StickyListHeadersListView friendList) {
        this.root = root;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.emptyLayout = emptyLayout;
        this.friendList = friendList;
    }

    /**
     * id is set before each lookup so the exception can report which child was missing.
     */
    public static ChooseFriendConfirmBinding bind(View rootView) {
        int id = R.id.iv_choose_friendconfirm_icon;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = R.id.layout_choose_friendconfirm_content;
            LinearLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content != null) {
                id = R.id.layout_choose_friendconfirm_empty;
                RelativeLayout empty = ViewBindings.findChildViewById(rootView, id);
                if (empty != null) {
                    id = R.id.lv_choose_friendconfirm_stickyList;
                    StickyListHeadersListView list = ViewBindings.findChildViewById(rootView, id);
                    if (list != null) {
                        // The root must be a FrameLayout. Any other root type makes this cast
                        // throw even when every child exists.
                        return new ChooseFriendConfirmBinding((FrameLayout) rootView, icon, content, empty, list);
                    }
                }
            }
        }
        // The message gives the resource name of the first ID that was not found.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    /**
     * Returns the root passed to bind.
     */
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
