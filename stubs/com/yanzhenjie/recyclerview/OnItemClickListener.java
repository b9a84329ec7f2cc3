// Stand-in for yanzhenjie's row click listener (com.yanzhenjie.recyclerview.OnItemClickListener); see SwipeRecyclerView.
package com.yanzhenjie.recyclerview;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View itemView, int adapterPosition);
}
