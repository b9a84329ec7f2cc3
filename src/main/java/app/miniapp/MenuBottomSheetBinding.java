/*
 * View binding for the menu bottom sheet layout. inflate builds the layout, optionally adds it to
 * the parent, then hands it to bind. bind looks up each required child by id in a fixed order and
 * stops at the first one missing. It wraps the found views in final fields, storing the root
 * LinearLayout twice, as root and as container.
 */
package app.miniapp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import io.miniapp.core.R;

public final class MenuBottomSheetBinding implements ViewBinding {

    public final LinearLayout root;
    public final TextView btnCancel;
    public final ShapeableImageView ivIcon;
    public final FrameLayout menuButtons;
    public final LinearLayout container;
    public final TextView tvDesc;
    public final TextView tvName;

    public MenuBottomSheetBinding(LinearLayout rootView, TextView btnCancel, ShapeableImageView ivIcon, FrameLayout menuButtons, LinearLayout container, TextView tvDesc, TextView tvName) {
        this.root = rootView;
        this.btnCancel = btnCancel;
        this.ivIcon = ivIcon;
        this.menuButtons = menuButtons;
        this.container = container;
        this.tvDesc = tvDesc;
        this.tvName = tvName;
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    public static MenuBottomSheetBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflates with attach false and adds the view by hand so the inflated view itself comes
        // back, not the parent, and bind receives the layout root.
        View view = layoutInflater.inflate(R.layout.fragment_menus_bottom_sheet, viewGroup, false);
        if (attachToParent) {
            // viewGroup must be non-null whenever attachToParent is true.
            viewGroup.addView(view);
        }
        return MenuBottomSheetBinding.bind(view);
    }

    public static MenuBottomSheetBinding bind(View view) {
        // id always holds the id being looked up, so the exception below can name the first
        // missing view.
        int id = R.id.btnCancel;
        TextView textView = ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = R.id.ivIcon;
            ShapeableImageView shapeableImageView = ViewBindings.findChildViewById(view, id);
            if (shapeableImageView != null) {
                id = R.id.menuButtons;
                FrameLayout frameLayout = ViewBindings.findChildViewById(view, id);
                if (frameLayout != null) {
                    // The root is cast, not looked up. A layout whose root is not a LinearLayout
                    // throws ClassCastException here.
                    LinearLayout root = (LinearLayout) view;
                    id = R.id.tvDesc;
                    TextView tvDesc = ViewBindings.findChildViewById(view, id);
                    if (tvDesc != null) {
                        id = R.id.tvName;
                        TextView tvName = ViewBindings.findChildViewById(view, id);
                        if (tvName != null) {
                            return new MenuBottomSheetBinding((LinearLayout) view, textView, shapeableImageView, frameLayout, root, tvDesc, tvName);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the remembered id into a
        // readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
