// Stand-in for yanzhenjie's menu click listener (com.yanzhenjie.recyclerview.OnItemMenuClickListener); see SwipeRecyclerView.
package com.yanzhenjie.recyclerview;

public interface OnItemMenuClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition);
}
