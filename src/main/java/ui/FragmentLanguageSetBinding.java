/*
 * Binds the fragment_language_set layout, a LinearLayout root holding three RadioButtons. Only the
 * three-argument inflate exists, so callers must always state a parent and whether to attach. bind
 * looks up select_english, select_rcn, and select_rhk in that order. It stops with a
 * NullPointerException naming the first missing one, and on success exposes all three through
 * final fields.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class FragmentLanguageSetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RadioButton selectEnglish;

    @NonNull
    public final RadioButton selectRcn;

    @NonNull
    public final RadioButton selectRhk;

    private FragmentLanguageSetBinding(@NonNull LinearLayout rootView,
            @NonNull RadioButton selectEnglish, @NonNull RadioButton selectRcn,
            @NonNull RadioButton selectRhk) {
        this.rootView = rootView;
        this.selectEnglish = selectEnglish;
        this.selectRcn = selectRcn;
        this.selectRhk = selectRhk;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLanguageSetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent may be null here only when attachToParent is false, since the branch below
        // calls addView on it.
        View root = inflater.inflate(R.layout.fragment_language_set, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLanguageSetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.select_english;
            // A lookup stops on the first missing id, so select_rcn and select_rhk are checked
            // only once select_english has been found.
            RadioButton selectEnglish = ViewBindings.findChildViewById(rootView, id);
            if (selectEnglish == null) {
                break missingId;
            }

            id = R.id.select_rcn;
            RadioButton selectRcn = ViewBindings.findChildViewById(rootView, id);
            if (selectRcn == null) {
                break missingId;
            }

            id = R.id.select_rhk;
            RadioButton selectRhk = ViewBindings.findChildViewById(rootView, id);
            if (selectRhk == null) {
                break missingId;
            }

            // Nothing in this class links the three buttons to each other. Which one is checked is
            // left entirely to the caller.
            return new FragmentLanguageSetBinding((LinearLayout) rootView, selectEnglish, selectRcn,
                    selectRhk);
        }
        // id names the failing lookup, for example R.id.select_rhk when only that button is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
