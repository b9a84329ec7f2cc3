package org.mp.foundation.photoViewer;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A page of DragViewActivity: it names the view that the drag-to-close gesture moves and scales,
 * and hears when it becomes the shown page and how a drag ended.
 */
public abstract class BaseActivity extends Fragment {

    /** The picture view of this page. */
    public abstract View getScaleView();

    /** This page has become the shown page. */
    public void onPageShown() {
    }

    /** status 1: the viewer is being closed by a drag. */
    public void onDragStatus(int status) {
    }
}
