/*
 * Binds fragment_search_dialog_result, a LinearLayout root holding a title, a RecyclerView of
 * results and a "more" area made of a FrameLayout, an icon and a text. inflate creates the tree
 * and calls bind. bind checks the more icon first, then takes the root itself as the container
 * field, then resolves the remaining four ids. It returns only when all five lookups succeed;
 * otherwise it throws naming the first missing id.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

/**
 * 搜索结果
 */
public final class SearchDialogResultBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView moreIcon;

    /**
     * container is not looked up by id: it is the root view cast to LinearLayout, so it and
     * getRoot return the same object.
     */
    public final LinearLayout container;

    public final FrameLayout moreContainer;

    public final RecyclerView resultList;

    public final TextView moreText;

    public final TextView titleText;

    private SearchDialogResultBinding(LinearLayout rootView, ImageView moreIcon,
            LinearLayout container, FrameLayout moreContainer,
            RecyclerView resultList, TextView moreText,
            TextView titleText) {
        this.rootView = rootView;
        this.moreIcon = moreIcon;
        this.container = container;
        this.moreContainer = moreContainer;
        this.resultList = resultList;
        this.moreText = moreText;
        this.titleText = titleText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SearchDialogResultBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached, then added with addView if requested, so the view bind searches and
        // casts is this layout's root. attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.fragment_search_dialog_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SearchDialogResultBinding bind(View rootView) {
        int id;
        id = R.id.iv_search_dialog_result_more;
        ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
        if (moreIcon != null) {
            // The cast runs only after the more icon is found. If iv_search_dialog_result_more is
            // missing, the NullPointerException is thrown before any ClassCastException a
            // non-LinearLayout root would cause.
            LinearLayout container = (LinearLayout) rootView;
            id = R.id.layout_search_dialog_result_more;
            FrameLayout moreContainer = ViewBindings.findChildViewById(rootView, id);
            if (moreContainer != null) {
                id = R.id.rv_search_dialog_result_list;
                RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
                if (resultList != null) {
                    id = R.id.tv_search_dialog_result_more;
                    TextView moreText = ViewBindings.findChildViewById(rootView, id);
                    if (moreText != null) {
                        id = R.id.tv_search_dialog_result_title;
                        TextView titleText = ViewBindings.findChildViewById(rootView, id);
                        if (titleText != null) {
                            // container is passed twice, once as rootView and once as the
                            // container field, and both refer to the root.
                            return new SearchDialogResultBinding(container, moreIcon, container, moreContainer, resultList, moreText, titleText);
                        }
                    }
                }
            }
        }
        // Example: a layout lacking rv_search_dialog_result_list leaves id set to it, so the
        // message names that list and the two text ids after it are never checked.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
