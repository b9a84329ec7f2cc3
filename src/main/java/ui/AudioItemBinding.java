/*
 * Wraps the inflated fragment_collection_audio layout, a LinearLayout root with an icon, a
 * progress bar and a time label, so callers reach those three views through final fields instead
 * of repeated lookups. inflate builds the view tree and hands it to bind, which resolves each
 * child id in a fixed order and throws on the first one absent.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

/**
 * 语音信息
 */
public final class AudioItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView iconButton;

    public final ProgressBar progressBar;

    public final TextView timeText;

    private AudioItemBinding(LinearLayout rootView, ImageView iconButton,
            ProgressBar progressBar, TextView timeText) {
        this.rootView = rootView;
        this.iconButton = iconButton;
        this.progressBar = progressBar;
        this.timeText = timeText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AudioItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false and then calling addView means the view passed to bind is
        // always the inflated layout itself, never the parent. With attachToParent true, a null
        // parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_collection_audio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AudioItemBinding bind(View rootView) {
        int id;
        // id is reassigned before each lookup, so after a failed lookup it still holds that view's
        // id. The exception below therefore names the first missing view, e.g. tv_time when only
        // that one is absent.
        id = R.id.iv_btn;
        ImageView iconButton = ViewBindings.findChildViewById(rootView, id);
        if (iconButton != null) {
            id = R.id.progressbar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
                id = R.id.tv_time;
                TextView timeText = ViewBindings.findChildViewById(rootView, id);
                if (timeText != null) {
                    // The cast throws ClassCastException if the given root is not a LinearLayout.
                    return new AudioItemBinding((LinearLayout) rootView, iconButton, progressBar, timeText);
                }
            }
        }
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
