/*
 * Binds the fragment_gif_category layout: a RelativeLayout root holding a progress bar, a
 * LoadingRecyclerView and a loading text view. inflate builds the view tree and hands it to bind.
 * bind looks each child up by id, casts it, and stops with a NullPointerException at the first id
 * it cannot find.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

import org.mp.foundation.ui.widget.LoadingRecyclerView;

/**
 * View binding for the {@code fragment_gif_category} layout.
 */
public final class GifCategoryBinding implements ViewBinding {

    private final RelativeLayout rootView;

    @NonNull
    public final ProgressBar progressbar;

    @NonNull
    public final LoadingRecyclerView recycler;

    @NonNull
    public final TextView tvLoading;

    private GifCategoryBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ProgressBar progressbar,
            @NonNull LoadingRecyclerView recycler,
            @NonNull TextView tvLoading) {
        this.rootView = rootView;
        this.progressbar = progressbar;
        this.recycler = recycler;
        this.tvLoading = tvLoading;
    }

    @NonNull
    public static GifCategoryBinding bind(@NonNull View view) {
        // Lookups run in the order written. If several ids are absent, the error names
        // progressbar, the first one checked.
        int id = R.id.progressbar;
        ProgressBar progressbar = (ProgressBar) ViewBindings.findChildViewById(view, id);
        if (progressbar == null) {
            throw missingId(view, id);
        }

        id = R.id.recycler;
        LoadingRecyclerView recycler = (LoadingRecyclerView) ViewBindings.findChildViewById(view, id);
        if (recycler == null) {
            throw missingId(view, id);
        }

        id = R.id.tv_loading;
        TextView loading = (TextView) ViewBindings.findChildViewById(view, id);
        if (loading == null) {
            throw missingId(view, id);
        }

        // The root cast runs only after all three children were found. A root that is not a
        // RelativeLayout throws ClassCastException here.
        return new GifCategoryBinding((RelativeLayout) view, progressbar, recycler, loading);
    }

    @NonNull
    public static GifCategoryBinding inflate(
            @NonNull LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach set to false returns the new view itself rather than the parent. A
        // non-null parent still supplies the layout params, and attaching is done by hand below.
        View view = inflater.inflate(R.layout.fragment_gif_category, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or addView throws
            // NullPointerException.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * For a missing tv_loading, the message ends in :id/tv_loading, the package-qualified name
     * that getResourceName returns.
     */
    private static NullPointerException missingId(View view, int id) {
        return new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
