/*
 * Forwards each click to an item listener along with the bottom sheet host it was built for, and
 * does nothing when no item listener was given.
 */
package app.miniapp;

import android.view.View;

public final class SheetClickListener implements View.OnClickListener {

    public final BottomSheetHost.ItemClickListener listener;

    public final BottomSheetHost host;

    public SheetClickListener(BottomSheetHost bottomSheetHost, BottomSheetHost.ItemClickListener itemClickListener) {
        this.host = bottomSheetHost;
        this.listener = itemClickListener;
    }

    @Override
    public void onClick(View view) {
        if (this.listener == null) {
            return;
        }
        this.listener.onItemClick(this.host, view);
    }
}
