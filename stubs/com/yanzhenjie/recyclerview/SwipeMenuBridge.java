// Stand-in for yanzhenjie's chosen-menu-item handle (com.yanzhenjie.recyclerview.SwipeMenuBridge);
// see SwipeRecyclerView.
package com.yanzhenjie.recyclerview;

public class SwipeMenuBridge {
    private final Runnable closer;
    private final int direction;
    private final int position;

    SwipeMenuBridge(Runnable closer, int direction, int position) {
        this.closer = closer;
        this.direction = direction;
        this.position = position;
    }

    public void closeMenu() {
        closer.run();
    }

    /** SwipeRecyclerView.LEFT_DIRECTION or RIGHT_DIRECTION. */
    public int getDirection() {
        return direction;
    }

    /** The index of the item within its menu. */
    public int getPosition() {
        return position;
    }
}
