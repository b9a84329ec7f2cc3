// Stand-in for yanzhenjie's swipe menu (com.yanzhenjie.recyclerview.SwipeMenu): the items on one
// side of a row; see SwipeRecyclerView.
package com.yanzhenjie.recyclerview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    private final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
