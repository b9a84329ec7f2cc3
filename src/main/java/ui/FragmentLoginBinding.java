/*
 * Binds the fragment_login layout: a RelativeLayout root with a background image, a TabLayout, two
 * TextViews, and a ViewPager. The root also appears as the rlContent field. Only the
 * three-argument inflate exists, and it always finishes in bind. bind resolves each child id in
 * order, takes the root for rlContent without a lookup, and throws a NullPointerException naming
 * the first missing id.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mindmatrix.mp.R;

public final class FragmentLoginBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivBg;

    /**
     * Refers to the same object that getRoot() returns.
     */
    @NonNull
    public final RelativeLayout rlContent;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView tvLoginDesc;

    @NonNull
    public final TextView tvLoginTitle;

    @NonNull
    public final ViewPager viewPager;

    private FragmentLoginBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBg,
            @NonNull RelativeLayout rlContent, @NonNull TabLayout tabLayout,
            @NonNull TextView tvLoginDesc, @NonNull TextView tvLoginTitle,
            @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.ivBg = ivBg;
        this.rlContent = rlContent;
        this.tabLayout = tabLayout;
        this.tvLoginDesc = tvLoginDesc;
        this.tvLoginTitle = tvLoginTitle;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that attachToParent alone controls whether parent gains the view.
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoginBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ivBg;
            // ivBg is checked first, so its absence is reported even when later ids are also
            // missing.
            ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
            if (ivBg == null) {
                break missingId;
            }

            // Taken from the root rather than searched for, because findChildViewById never
            // matches rootView. This step cannot end in the missing-id branch, and id keeps its
            // previous value.
            RelativeLayout rlContent = (RelativeLayout) rootView;

            id = R.id.tab_layout;
            // The TabLayout comes from the Material Components library. The generic lookup casts
            // it, so a plain view under tab_layout would throw ClassCastException here.
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.tvLoginDesc;
            TextView tvLoginDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvLoginDesc == null) {
                break missingId;
            }

            id = R.id.tvLoginTitle;
            TextView tvLoginTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvLoginTitle == null) {
                break missingId;
            }

            id = R.id.view_pager;
            // The view_pager lookup is last, so it is reported only when all earlier ids resolved.
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // rootView is passed twice, once as the root and once as rlContent, so both references
            // point to one view.
            return new FragmentLoginBinding((RelativeLayout) rootView, ivBg, rlContent, tabLayout,
                    tvLoginDesc, tvLoginTitle, viewPager);
        }
        // For example, if tvLoginDesc is missing, id equals R.id.tvLoginDesc, and tvLoginTitle and
        // view_pager are skipped.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
