/*
 * Holds the views of the fragment_collection layout: a ViewStub for more content, a RecyclerView
 * list and an empty-state container under a LinearLayout root. Callers get it from inflate, or
 * from bind when the tree already exists. Both return only after all three ids are found.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

/**
 * 我的收藏
 */
public final class CollectionBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * The field keeps the ViewStub object. Once a ViewStub is inflated it removes itself from the
     * hierarchy, so after that this reference no longer points at a view in the tree.
     */
    public final ViewStub moreStub;

    public final RecyclerView list;

    public final LinearLayout emptyContainer;

    private CollectionBinding(LinearLayout rootView, ViewStub moreStub, RecyclerView list,
            LinearLayout emptyContainer) {
        this.rootView = rootView;
        this.moreStub = moreStub;
        this.list = list;
        this.emptyContainer = emptyContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CollectionBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent is passed only for layout parameters. Attachment, when requested, happens through
        // addView, so bind always receives the layout root.
        View root = inflater.inflate(R.layout.fragment_collection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CollectionBinding bind(View rootView) {
        int id;
        // Lookups run in the order moreStub, list, empty container. id keeps the last id tried, so
        // the thrown message names the first view that is missing.
        id = R.id.layout_more;
        ViewStub moreStub = ViewBindings.findChildViewById(rootView, id);
        if (moreStub != null) {
            id = R.id.listView;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list != null) {
                id = R.id.lv_empty;
                LinearLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
                if (emptyContainer != null) {
                    return new CollectionBinding((LinearLayout) rootView, moreStub, list, emptyContainer);
                }
            }
        }
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
