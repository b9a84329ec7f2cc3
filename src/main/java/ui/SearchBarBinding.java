/*
 * Binds a layout whose root is a LinearLayout holding a search area with ID llSearch. Only bind is
 * offered, so callers must inflate the layout themselves.
 */
package ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

/**
 * ViewBinding for a search bar layout.
 * Provides the search bar LinearLayout.
 */
public final class SearchBarBinding implements ViewBinding {

    private final LinearLayout root;
    /** Search bar area. */
    public final LinearLayout searchLayout;

    private SearchBarBinding(LinearLayout root, LinearLayout searchLayout) {
        this.root = root;
        this.searchLayout = searchLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * With a single required child there is no labeled block: a null lookup throws at once, naming
     * llSearch, and the root cast requires a LinearLayout.
     */
    public static SearchBarBinding bind(View rootView) {
        LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, R.id.llSearch);
        if (searchLayout == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.llSearch);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        return new SearchBarBinding((LinearLayout) rootView, searchLayout);
    }
}
