// Stand-in for yanzhenjie's menu factory (com.yanzhenjie.recyclerview.SwipeMenuCreator); see SwipeRecyclerView.
package com.yanzhenjie.recyclerview;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
