/*
 * Binds the chat list layout, which has a LinearLayout root and one required RecyclerView child.
 * inflate creates the view and passes it to bind, which throws if the list is missing.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

/**
 * View binding for fragment_chatlist.xml
 */
public final class ChatListBinding implements ViewBinding {
    public final RecyclerView dialogsList;    // dialogs_list_view

    private final LinearLayout root;

    private ChatListBinding(LinearLayout root, RecyclerView dialogsList) {

        this.root = root;
        this.dialogsList = dialogsList;
    }

    /**
     * With attach true, parent must be non-null, because the view is added with addView after an
     * unattached inflate.
     */
    public static ChatListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View v = inflater.inflate(R.layout.fragment_chatlist, parent, false);
        if (attach) parent.addView(v);
        return bind(v);
    }

    public static ChatListBinding bind(View rootView) {
        int id = R.id.dialogs_list_view;
        RecyclerView dialogsList = ViewBindings.findChildViewById(rootView, id);
        if (dialogsList != null) {
            // The root is cast only after the list is found, so a wrong root type throws
            // ClassCastException here.
            return new ChatListBinding((LinearLayout) rootView, dialogsList);
        }
        // Reached only when dialogs_list_view is absent. The message gives its resource name.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @Override public LinearLayout getRoot() { return root; }
}
