/*
 * Holds typed references to an item row's root and four child views, found by id in bind. Building
 * through bind guarantees that every field is non-null, and getRoot returns the view that was
 * passed to bind.
 */
package app.miniapp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.miniapp.core.R;

public final class ItemBinding implements ViewBinding {
    /**
     * Found under R.id.actionClickableZone, not under an id matching its field name.
     */
    public final ConstraintLayout container;
    public final TextView title;
    public final ImageView toIcon;
    public final CardView toIconContainer;
    public final View rootView;

    public ItemBinding(View rootView, ConstraintLayout container, TextView title, ImageView toIcon, CardView toIconContainer) {
        this.rootView = rootView;
        this.container = container;
        this.title = title;
        this.toIcon = toIcon;
        this.toIconContainer = toIconContainer;
    }

    /**
     * Looks each child up in fixed order and stops at the first one that is absent. id always
     * holds the id of the last lookup, so the exception names exactly the missing view; e.g. a row
     * without a title reports R.id.title.
     */
    public static ItemBinding bind(View view) {
        int id = R.id.actionClickableZone;
        ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (container != null) {
            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(view, id);
            if (title != null) {
                id = R.id.toIcon;
                ImageView toIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                if (toIcon != null) {
                    id = R.id.toIconContainer;
                    CardView toIconContainer = (CardView) ViewBindings.findChildViewById(view, id);
                    if (toIconContainer != null) {
                        return new ItemBinding(view, container, title, toIcon, toIconContainer);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
