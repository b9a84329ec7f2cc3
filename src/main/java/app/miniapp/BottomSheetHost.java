package app.miniapp;

import android.view.View;

/**
 * A bottom sheet shown over an activity, as the activity's lifecycle and the sheet's items see it.
 */
public interface BottomSheetHost {

    /** Told when an item of the sheet is tapped. */
    interface ItemClickListener {
        void onItemClick(BottomSheetHost host, View item);
    }

    boolean isShowing();

    void dismiss();

    /** Releases the sheet for good, when its activity is destroyed. */
    void destroy();
}
