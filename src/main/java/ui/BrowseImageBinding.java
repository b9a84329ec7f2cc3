package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

import org.mp.dao.common.browsepic.InterceptView;
import org.mp.dao.common.browsepic.SmoothImageView;

/**
 * ViewBinding for {@code fragment_browse_image.xml}.
 * Holds views for full-screen image viewer with rotate and save controls.
 */
public final class BrowseImageBinding implements ViewBinding {

    /**
     * This is the same object as interceptView. A single cast of the bound view feeds both fields.
     */
    private final InterceptView root;
    /** Rotate image button. */
    public final ImageView rotateButton;
    /** Save image button. */
    public final ImageView saveButton;
    /** Binding of the included chat file expired layout. */
    public final ChatFileExpiredTipBinding expiredLayout;
    /** Progress bar for loading. */
    public final ProgressBar progressBar;
    /** Image being browsed. */
    public final SmoothImageView image;
    /** Intercept view at the root of the layout. */
    public final InterceptView interceptView;

    private BrowseImageBinding(InterceptView root, ImageView rotateButton,
            ImageView saveButton, ChatFileExpiredTipBinding expiredLayout,
            ProgressBar progressBar, SmoothImageView image, InterceptView interceptView) {
        this.root = root;
        this.rotateButton = rotateButton;
        this.saveButton = saveButton;
        this.expiredLayout = expiredLayout;
        this.progressBar = progressBar;
        this.image = image;
        this.interceptView = interceptView;
    }

    @Override
    public InterceptView getRoot() {
        return root;
    }

    /**
     * Binds the given root view to a new {@link BrowseImageBinding}.
     *
     * @param rootView the root view from {@code fragment_browse_image.xml}
     * @return new binding instance
     */
    public static BrowseImageBinding bind(View rootView) {
        // This holds the id being looked up, so the exception names the first view that was
        // missing.
        int id;

        // A break from any lookup skips the return and goes to the throw.
        missingView:
        {
            id = R.id.iv_rotate_img;
            ImageView rotateButton = ViewBindings.findChildViewById(rootView, id);
            if (rotateButton == null) break missingView;

            id = R.id.iv_save_img;
            ImageView saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) break missingView;

            // The include is found by its own id and null-checked before ChatFileExpiredTipBinding
            // binds the inner views. This way a missing include is reported with this id.
            id = R.id.layout_chatfile_expired;
            View expiredView = ViewBindings.findChildViewById(rootView, id);
            if (expiredView == null) break missingView;
            ChatFileExpiredTipBinding expiredLayout = ChatFileExpiredTipBinding.bind(expiredView);

            id = R.id.pb_browse;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) break missingView;

            id = R.id.pv_browse;
            SmoothImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) break missingView;

            // The cast runs only after all lookups pass. A root that is not an InterceptView
            // throws ClassCastException, not the missing-view exception.
            InterceptView interceptView = (InterceptView) rootView;

            // interceptView is passed twice, as the root and as the interceptView field.
            return new BrowseImageBinding(interceptView, rotateButton, saveButton,
                    expiredLayout, progressBar, image, interceptView);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates the layout and binds it.
     *
     * @param inflater       LayoutInflater
     * @param parent         optional parent ViewGroup
     * @param attachToParent whether to attach to parent immediately
     * @return bound BrowseImageBinding instance
     */
    public static BrowseImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // This class has no inflater-only overload, so callers pass a parent or null. With
        // attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_browse_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
