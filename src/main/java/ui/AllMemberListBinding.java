/*
 * Wraps an inflated all-member-list layout whose root is a LinearLayout, giving typed access to
 * its search field, clear icon, included header bar, member RecyclerView and no-result text. The
 * inflate overloads create the view tree and hand it to bind. bind looks up each child by ID and
 * builds the binding only when all five are present; otherwise it throws, naming the first missing
 * ID.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

/** ViewBinding for {@code activity_allmemberlist.xml}. */
public final class AllMemberListBinding implements ViewBinding {

    private final LinearLayout root;

    public final EditText searchInput;
    public final HeaderBarBinding headerBar;
    public final ImageView clearButton;
    public final RecyclerView memberList;
    public final TextView noResultText;

    private AllMemberListBinding(LinearLayout root,
                                  EditText searchInput,
                                  HeaderBarBinding headerBar,
                                  ImageView clearButton,
                                  RecyclerView memberList,
                                  TextView noResultText) {
        this.root = root;
        this.searchInput = searchInput;
        this.headerBar = headerBar;
        this.clearButton = clearButton;
        this.memberList = memberList;
        this.noResultText = noResultText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Each lookup stores its ID in id before searching, so a null result breaks out of the labeled
     * block with id still naming that view, and the code after the block reports it. For example,
     * if the RecyclerView is absent, the search field, header and clear icon pass and the message
     * names rv_allmember_list.
     */
    public static AllMemberListBinding bind(View rootView) {
        int id;

        missingView:
        {
            id = R.id.et_allmember_search;
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) break missingView;

            id = R.id.header_bar;
            View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) break missingView;
            // The header is an included layout, so its view is wrapped in its own HeaderBarBinding
            // rather than stored as a raw View.
            HeaderBarBinding headerBar = HeaderBarBinding.bind(headerView);

            id = R.id.iv_allmember_clear;
            ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) break missingView;

            id = R.id.rv_allmember_list;
            RecyclerView memberList = ViewBindings.findChildViewById(rootView, id);
            if (memberList == null) break missingView;

            id = R.id.tv_allmember_noresult;
            TextView noResultText = ViewBindings.findChildViewById(rootView, id);
            if (noResultText == null) break missingView;

            // The cast requires the bound root itself to be a LinearLayout; any other root type
            // fails here with ClassCastException.
            return new AllMemberListBinding((LinearLayout) rootView,
                    searchInput, headerBar, clearButton, memberList, noResultText);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static AllMemberListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AllMemberListBinding inflate(LayoutInflater inflater,
                                                ViewGroup parent,
                                                boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout params; attaching is
        // done separately below, and attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_allmemberlist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
