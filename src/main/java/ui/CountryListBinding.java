/*
 * Binds the activity_country screen: a search field and icon, a nested title bar, an empty-state
 * container and a LetterSectionsListView of countries, all under a LinearLayout root. The
 * one-argument inflate delegates to the three-argument form, which inflates the layout, optionally
 * attaches it and calls bind. bind checks each required id in turn and either throws, naming the
 * first missing one, or returns a binding that holds the header as its own TitleBarBinding.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

import org.lanvizo.ui.Components.LetterSectionsListView;

/*分类国家*/
public final class CountryListBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final EditText searchInput;

    public final TitleBarBinding header;

    public final ImageView searchIcon;

    public final LinearLayout emptyContainer;

    public final LetterSectionsListView countryList;

    private CountryListBinding(LinearLayout rootView, EditText searchInput,
            TitleBarBinding header, ImageView searchIcon,
            LinearLayout emptyContainer, LetterSectionsListView countryList) {
        this.rootView = rootView;
        this.searchInput = searchInput;
        this.header = header;
        this.searchIcon = searchIcon;
        this.emptyContainer = emptyContainer;
        this.countryList = countryList;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CountryListBinding inflate(LayoutInflater inflater) {
        // The null parent means inflation supplies no parent layout parameters. attachToParent
        // false keeps addView from ever being reached with that null.
        return inflate(inflater, null, false);
    }

    public static CountryListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_country, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CountryListBinding bind(View rootView) {
        int id;
        id = R.id.etSearch;
        EditText searchInput = ViewBindings.findChildViewById(rootView, id);
        if (searchInput != null) {
            id = R.id.header_bar;
            // The header is found as a plain View and handed to TitleBarBinding.bind, so its inner
            // views are resolved by that class rather than here.
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header != null) {
                // This nested bind runs before the search icon, empty container and list are
                // looked up, so any exception it raises comes ahead of the checks on those ids.
                TitleBarBinding headerBinding = TitleBarBinding.bind(header);
                id = R.id.ivSearch;
                ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
                if (searchIcon != null) {
                    id = R.id.layout_country_empty;
                    LinearLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
                    if (emptyContainer != null) {
                        id = R.id.lv_country_list;
                        LetterSectionsListView countryList = ViewBindings.findChildViewById(rootView, id);
                        if (countryList != null) {
                            // Reaching this return means all five ids were found. The root cast
                            // still throws ClassCastException if the layout root is not a
                            // LinearLayout.
                            return new CountryListBinding((LinearLayout) rootView, searchInput, headerBinding, searchIcon, emptyContainer, countryList);
                        }
                    }
                }
            }
        }
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
