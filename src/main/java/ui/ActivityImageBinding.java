/*
 * Binds the activity_image layout: a FrameLayout root holding a PhotoView and a ScaleImageView.
 * inflate creates the tree detached, attaches it only on request, and then delegates to bind. bind
 * looks up img before scale_view and throws a NullPointerException that names the first id it
 * cannot find.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

import org.mp.foundation.photoViewer.ScaleImageView;

import uk.co.senab.photoview.PhotoView;

public final class ActivityImageBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final PhotoView img;

    @NonNull
    public final ScaleImageView scaleView;

    private ActivityImageBinding(@NonNull FrameLayout rootView, @NonNull PhotoView img,
            @NonNull ScaleImageView scaleView) {
        this.rootView = rootView;
        this.img = img;
        this.scaleView = scaleView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_image, parent, false);
        // Reached only when attachToParent is true, and then parent must not be null. The view is
        // added after inflation, so bind runs on a tree that is already attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityImageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.img;
            PhotoView img = ViewBindings.findChildViewById(rootView, id);
            if (img == null) {
                break missingId;
            }

            id = R.id.scale_view;
            ScaleImageView scaleView = ViewBindings.findChildViewById(rootView, id);
            if (scaleView == null) {
                break missingId;
            }

            // The cast assumes the layout root is a FrameLayout. Any other root type throws
            // ClassCastException, and only after both lookups have succeeded.
            return new ActivityImageBinding((FrameLayout) rootView, img, scaleView);
        }
        // Resolves the failing integer id back to its resource name so the exception names the
        // view, not just a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
