package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

/**
 * ViewBinding for {@code activity_assistant_info.xml}.
 * Holds views for an assistant's detail info page.
 */
public final class AssistantInfoBinding implements ViewBinding {

    /**
     * Only bind sets this, from a cast, so getRoot always returns the layout's LinearLayout root.
     */
    private final LinearLayout root;
    /** Header bar. */
    public final HeaderBarBinding headerBar;
    /** Assistant avatar. */
    public final ImageView avatar;
    /** Assistant description text. */
    public final TextView descText;
    /** Assistant type label. */
    public final TextView typeText;
    /** Assistant nickname display. */
    public final TextView nicknameText;
    /** Block action text. */
    public final TextView blockText;
    /** Follow state text. */
    public final TextView followStateText;

    private AssistantInfoBinding(LinearLayout root, HeaderBarBinding headerBar,
            ImageView avatar, TextView descText, TextView typeText,
            TextView nicknameText, TextView blockText, TextView followStateText) {
        this.root = root;
        this.headerBar = headerBar;
        this.avatar = avatar;
        this.descText = descText;
        this.typeText = typeText;
        this.nicknameText = nicknameText;
        this.blockText = blockText;
        this.followStateText = followStateText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Binds the given root view to a new {@link AssistantInfoBinding}.
     *
     * @param rootView the root view from {@code activity_assistant_info.xml}
     * @return new binding instance
     */
    public static AssistantInfoBinding bind(View rootView) {
        // Each lookup assigns this first. After a break, the message names the first view that was
        // missing.
        int id;

        // A break from any lookup skips the return and reaches the throw. Every view listed must
        // be present.
        missingView:
        {
            // header_bar is the include's id. The view is null-checked before HeaderBarBinding
            // binds inside it, so a missing include is reported under this id.
            id = R.id.header_bar;
            View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) break missingView;
            HeaderBarBinding headerBar = HeaderBarBinding.bind(headerView);

            id = R.id.iv_assistant_info_avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) break missingView;

            id = R.id.tv_ass_desc;
            TextView descText = ViewBindings.findChildViewById(rootView, id);
            if (descText == null) break missingView;

            id = R.id.tv_ass_type;
            TextView typeText = ViewBindings.findChildViewById(rootView, id);
            if (typeText == null) break missingView;

            id = R.id.tv_assistant_info_nickname;
            TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
            if (nicknameText == null) break missingView;

            id = R.id.tv_block;
            TextView blockText = ViewBindings.findChildViewById(rootView, id);
            if (blockText == null) break missingView;

            id = R.id.tv_follow_state;
            TextView followStateText = ViewBindings.findChildViewById(rootView, id);
            if (followStateText == null) break missingView;

            // All lookups have passed by this point. A root that is not a LinearLayout throws
            // ClassCastException here.
            return new AssistantInfoBinding((LinearLayout) rootView, headerBar, avatar,
                    descText, typeText, nicknameText, blockText, followStateText);
        }
        // Reached only through a break, with id still naming the lookup that returned null.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates the layout and binds it.
     *
     * @param inflater LayoutInflater
     * @return bound AssistantInfoBinding instance
     */
    public static AssistantInfoBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout attributes have no parent to build layout params
        // from.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and binds it.
     *
     * @param inflater       LayoutInflater
     * @param parent         optional parent ViewGroup
     * @param attachToParent whether to attach to parent immediately
     * @return bound AssistantInfoBinding instance
     */
    public static AssistantInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // This inflates detached so the new root is returned, then adds it by hand. attachToParent
        // true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_assistant_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
