package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

/**
 * ViewBinding for {@code fragment_nick_gender_email.xml}.
 * Holds views for nickname/email editing and gender selection.
 */
public final class NickGenderEmailBinding implements ViewBinding {

    /**
     * Only bind sets this, via a cast, so it is always the LinearLayout root of the bound view.
     */
    private final LinearLayout root;
    /** Nickname or email input field. */
    public final EditText nickEmailInput;
    /** Clear button for the input field. */
    public final ImageView clearButton;
    /** Female gender icon. */
    public final ImageView femaleIcon;
    /** Male gender icon. */
    public final ImageView maleIcon;
    /** Female gender option layout. */
    public final LinearLayout femaleLayout;
    /** Gender selection container. */
    public final LinearLayout genderLayout;
    /** Male gender option layout. */
    public final LinearLayout maleLayout;
    /** Nickname/email input group layout. */
    public final LinearLayout nickEmailLayout;
    /** Empty state notification text. */
    public final TextView emptyNotify;

    private NickGenderEmailBinding(LinearLayout root, EditText nickEmailInput,
            ImageView clearButton, ImageView femaleIcon, ImageView maleIcon,
            LinearLayout femaleLayout, LinearLayout genderLayout,
            LinearLayout maleLayout, LinearLayout nickEmailLayout, TextView emptyNotify) {
        this.root = root;
        this.nickEmailInput = nickEmailInput;
        this.clearButton = clearButton;
        this.femaleIcon = femaleIcon;
        this.maleIcon = maleIcon;
        this.femaleLayout = femaleLayout;
        this.genderLayout = genderLayout;
        this.maleLayout = maleLayout;
        this.nickEmailLayout = nickEmailLayout;
        this.emptyNotify = emptyNotify;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Binds the given root view to a new {@link NickGenderEmailBinding}.
     *
     * @param rootView the root view from {@code fragment_nick_gender_email.xml}
     * @return new binding instance
     */
    public static NickGenderEmailBinding bind(View rootView) {
        // Each lookup sets this first. After a break it identifies the view that was missing, and
        // the exception message carries its resource name.
        int id;

        // Any missing view breaks out to the throw. The return is reached only when all nine views
        // resolve.
        missingView:
        {
            // The order below decides which view is reported. Only the first absent id is named,
            // and later ids are not checked.
            id = R.id.et_nick_email;
            EditText nickEmailInput = ViewBindings.findChildViewById(rootView, id);
            if (nickEmailInput == null) break missingView;

            id = R.id.iv_clear;
            ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) break missingView;

            id = R.id.iv_female;
            ImageView femaleIcon = ViewBindings.findChildViewById(rootView, id);
            if (femaleIcon == null) break missingView;

            id = R.id.iv_male;
            ImageView maleIcon = ViewBindings.findChildViewById(rootView, id);
            if (maleIcon == null) break missingView;

            // The female, gender and male layouts use the lv_ prefix but are bound as
            // LinearLayout. The view under each id must be that type.
            id = R.id.lv_female;
            LinearLayout femaleLayout = ViewBindings.findChildViewById(rootView, id);
            if (femaleLayout == null) break missingView;

            id = R.id.lv_gender;
            LinearLayout genderLayout = ViewBindings.findChildViewById(rootView, id);
            if (genderLayout == null) break missingView;

            id = R.id.lv_male;
            LinearLayout maleLayout = ViewBindings.findChildViewById(rootView, id);
            if (maleLayout == null) break missingView;

            id = R.id.lv_nick_email;
            LinearLayout nickEmailLayout = ViewBindings.findChildViewById(rootView, id);
            if (nickEmailLayout == null) break missingView;

            // emptyNotify is required like the rest. A layout without this text view fails to
            // bind.
            id = R.id.tv_empty_notify;
            TextView emptyNotify = ViewBindings.findChildViewById(rootView, id);
            if (emptyNotify == null) break missingView;

            // The root cast comes after the lookups. A root that is not a LinearLayout throws
            // ClassCastException here.
            return new NickGenderEmailBinding((LinearLayout) rootView, nickEmailInput, clearButton,
                    femaleIcon, maleIcon, femaleLayout, genderLayout, maleLayout, nickEmailLayout, emptyNotify);
        }
        // Reached only by a break, so id is the lookup that came back null.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates the layout and binds it.
     *
     * @param inflater       LayoutInflater
     * @param parent         optional parent ViewGroup
     * @param attachToParent whether to attach to parent immediately
     * @return bound NickGenderEmailBinding instance
     */
    public static NickGenderEmailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // This inflates detached and then attaches by hand. A null parent is fine only when
        // attachToParent is false.
        View root = inflater.inflate(R.layout.fragment_nick_gender_email, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
