/*
 * Binds the background preview layout: a LinearLayout root with cancel and set controls and an
 * image for the preview. inflate builds the view and calls bind. bind requires all three children
 * and throws if any is absent.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

/**
 * View binding for fragment_preview_bg.xml
 */
public final class PreviewBgBinding implements ViewBinding {
    private final LinearLayout root;
    /**
     * Both controls are typed as TextView, so the layout may declare TextView or any subclass of
     * it for btn_cancel and btn_set.
     */
    public final TextView cancelButton;       // btn_cancel
    public final TextView setButton;          // btn_set
    public final ImageView previewBackground;// img_preview_bg

    private PreviewBgBinding(LinearLayout root, TextView cancelButton, TextView setButton, ImageView previewBackground) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.setButton = setButton;
        this.previewBackground = previewBackground;
    }

    /**
     * An unattached inflate followed by addView. A null parent is allowed only when attach is
     * false.
     */
    public static PreviewBgBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View v = inflater.inflate(R.layout.fragment_preview_bg, parent, false);
        if (attach) parent.addView(v);
        return bind(v);
    }

    public static PreviewBgBinding bind(View rootView) {
        // id always holds the ID being looked up, so a failure reports btn_cancel, btn_set or
        // img_preview_bg by name.
        int id = R.id.btn_cancel;
        TextView cancel = ViewBindings.findChildViewById(rootView, id);
        if (cancel != null) {
            id = R.id.btn_set;
            TextView set = ViewBindings.findChildViewById(rootView, id);
            if (set != null) {
                id = R.id.img_preview_bg;
                ImageView preview = ViewBindings.findChildViewById(rootView, id);
                if (preview != null) {
                    // The cast requires a LinearLayout root.
                    return new PreviewBgBinding((LinearLayout) rootView, cancel, set, preview);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @Override public LinearLayout getRoot() { return root; }
}
