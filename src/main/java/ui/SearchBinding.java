/*
 * Binds the activity_search layout, a RelativeLayout root with a content frame, an empty-state
 * container, a ClearableEditText search field with icon and placeholder, a search bar, a
 * LinearLayout navigation row, several text entries, and cancel and title texts. The one-argument
 * inflate forwards a null parent with no attachment. The three-argument inflate creates the view
 * and passes it to bind, which resolves each child and returns a binding only when all are found;
 * otherwise it throws naming the first absent id.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldetix.aclib.R;

import org.lanvizo.ui.Components.ClearableEditText;

/*搜索*/
public final class SearchBinding implements ViewBinding {
    /**
     * Typed as RelativeLayout to match the cast in bind, and getRoot returns it with that type.
     */
    private final RelativeLayout rootView;

    /**
     * Must be a FrameLayout in the layout; any other type throws ClassCastException when bind
     * assigns the lookup result.
     */
    public final FrameLayout contentContainer;

    public final RelativeLayout emptyContainer;

    /**
     * Typed as ClearableEditText, so the et_search_input view in the layout must be that class or
     * a subclass.
     */
    public final ClearableEditText searchInput;

    public final ImageView searchIcon;

    public final TextView placeholderText;

    public final RelativeLayout searchBar;

    /**
     * The six search_* entries, the cancel text and the title text all share the TextView type, so
     * swapped constructor arguments among them compile without error yet bind the wrong views to
     * these fields.
     */
    public final TextView searchFileText;

    public final TextView searchGroupMemberText;

    public final TextView searchImageText;

    public final TextView searchKeyText;

    public final TextView searchLink1Text;

    public final TextView searchLink2Text;

    public final LinearLayout searchNav;

    public final TextView cancelText;

    public final TextView titleKeyText;

    private SearchBinding(RelativeLayout rootView, FrameLayout contentContainer,
            RelativeLayout emptyContainer, ClearableEditText searchInput,
            ImageView searchIcon, TextView placeholderText,
            RelativeLayout searchBar, TextView searchFileText,
            TextView searchGroupMemberText, TextView searchImageText,
            TextView searchKeyText, TextView searchLink1Text,
            TextView searchLink2Text, LinearLayout searchNav,
            TextView cancelText, TextView titleKeyText) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.emptyContainer = emptyContainer;
        this.searchInput = searchInput;
        this.searchIcon = searchIcon;
        this.placeholderText = placeholderText;
        this.searchBar = searchBar;
        this.searchFileText = searchFileText;
        this.searchGroupMemberText = searchGroupMemberText;
        this.searchImageText = searchImageText;
        this.searchKeyText = searchKeyText;
        this.searchLink1Text = searchLink1Text;
        this.searchLink2Text = searchLink2Text;
        this.searchNav = searchNav;
        this.cancelText = cancelText;
        this.titleKeyText = titleKeyText;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static SearchBinding inflate(LayoutInflater inflater) {
        // A null parent and false keep the attach branch from running, and inflation gets no
        // layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    public static SearchBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The layout comes from com.mindmatrix.mp.R, while the imported R in this file is
        // com.teldetix.aclib.R.
        View root = inflater.inflate(com.mindmatrix.mp.R.layout.activity_search, parent, false);
        // addView on a null parent throws NullPointerException, so attachToParent true requires a
        // real parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fifteen required views, checked in field order, from content through tv_title_key. content
     * and search_bar take their ids from com.teldetix.aclib.R; every other id comes from
     * com.mindmatrix.mp.R. Each must equal the id the inflated layout actually assigns, or its
     * lookup returns null and bind throws naming it. Changing which R class an id is read from
     * changes which view is looked up.
     */
    public static SearchBinding bind(View rootView) {
        int id;
        // Unqualified R here is com.teldetix.aclib.R.
        id = R.id.content;
        // A null result stops the chain here while id still equals the content id, so
        // getResourceName below is asked for that id.
        FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
        if (contentContainer != null) {
            // Fully qualified so these ids resolve in com.mindmatrix.mp.R. Dropping the qualifier
            // would make the compiler look them up in the imported class instead.
            id = com.mindmatrix.mp.R.id.empty;
            RelativeLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
            if (emptyContainer != null) {
                id = com.mindmatrix.mp.R.id.et_search_input;
                ClearableEditText searchInput = ViewBindings.findChildViewById(rootView, id);
                if (searchInput != null) {
                    id = com.mindmatrix.mp.R.id.img_search_icon;
                    ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
                    if (searchIcon != null) {
                        id = com.mindmatrix.mp.R.id.placeholder_view;
                        TextView placeholderText = ViewBindings.findChildViewById(rootView, id);
                        if (placeholderText != null) {
                            // Also from com.teldetix.aclib.R, unlike its neighbours.
                            id = R.id.search_bar;
                            RelativeLayout searchBar = ViewBindings.findChildViewById(rootView, id);
                            if (searchBar != null) {
                                id = com.mindmatrix.mp.R.id.search_file;
                                TextView searchFileText = ViewBindings.findChildViewById(rootView, id);
                                if (searchFileText != null) {
                                    id = com.mindmatrix.mp.R.id.search_group_member;
                                    TextView searchGroupMemberText = ViewBindings.findChildViewById(rootView, id);
                                    if (searchGroupMemberText != null) {
                                        id = com.mindmatrix.mp.R.id.search_image;
                                        TextView searchImageText = ViewBindings.findChildViewById(rootView, id);
                                        if (searchImageText != null) {
                                            id = com.mindmatrix.mp.R.id.search_key;
                                            TextView searchKeyText = ViewBindings.findChildViewById(rootView, id);
                                            if (searchKeyText != null) {
                                                id = com.mindmatrix.mp.R.id.search_link1;
                                                TextView searchLink1Text = ViewBindings.findChildViewById(rootView, id);
                                                if (searchLink1Text != null) {
                                                    id = com.mindmatrix.mp.R.id.search_link2;
                                                    TextView searchLink2Text = ViewBindings.findChildViewById(rootView, id);
                                                    if (searchLink2Text != null) {
                                                        id = com.mindmatrix.mp.R.id.search_nav;
                                                        LinearLayout searchNav = ViewBindings.findChildViewById(rootView, id);
                                                        if (searchNav != null) {
                                                            id = com.mindmatrix.mp.R.id.tv_search_cancel;
                                                            TextView cancelText = ViewBindings.findChildViewById(rootView, id);
                                                            if (cancelText != null) {
                                                                id = com.mindmatrix.mp.R.id.tv_title_key;
                                                                TextView titleKeyText = ViewBindings.findChildViewById(rootView, id);
                                                                if (titleKeyText != null) {
                                                                    // The constructor receives fifteen views plus the
                                                                    // root cast to RelativeLayout. That cast throws
                                                                    // ClassCastException if the inflated root is any
                                                                    // other type.
                                                                    return new SearchBinding((RelativeLayout) rootView, contentContainer, emptyContainer, searchInput, searchIcon, placeholderText, searchBar, searchFileText, searchGroupMemberText, searchImageText, searchKeyText, searchLink1Text, searchLink2Text, searchNav, cancelText, titleKeyText);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName is called on rootView's resources whichever R class supplied id, so the
        // message reports the name those resources give to that number.
        String missingId2 = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by the resource name. bind never returns a
        // partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
