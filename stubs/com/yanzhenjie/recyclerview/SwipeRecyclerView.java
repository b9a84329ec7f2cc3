// Stand-in for yanzhenjie's SwipeRecyclerView (com.yanzhenjie.recyclerview.SwipeRecyclerView). The
// served AAR is built on the real androidx RecyclerView's internals, which the RecyclerView
// stand-in here doesn't have. This one keeps what the app uses: a click on a row goes to the item
// click listener; a long press opens the row's swipe menus (from the menu creator) as a popup,
// and the item chosen goes to the menu click listener; with the default load-more on, scrolling
// to the end asks the load-more listener for the next page until loadMoreFinish says there is
// no more.
package com.yanzhenjie.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SwipeRecyclerView extends RecyclerView {
    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private SwipeMenuCreator menuCreator;
    private OnItemClickListener itemClickListener;
    private OnItemMenuClickListener menuClickListener;
    private LoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loading;
    private boolean hasMore = true;

    public SwipeRecyclerView(Context context) {
        super(context);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemMenuClickListener(OnItemMenuClickListener listener) {
        menuClickListener = listener;
    }

    public void useDefaultLoadMore() {
        if (loadMoreEnabled) {
            return;
        }
        loadMoreEnabled = true;
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (loadMoreListener != null && hasMore && !loading && dy > 0 && !canScrollVertically(1)) {
                    loading = true;
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void loadMoreFinish(boolean dataEmpty, boolean hasMore) {
        loading = false;
        this.hasMore = hasMore;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(v -> {
            int position = getChildAdapterPosition(v);
            if (itemClickListener != null && position >= 0) {
                itemClickListener.onItemClick(v, position);
            }
        });
        child.setOnLongClickListener(v -> showMenu(v));
    }

    private boolean showMenu(View row) {
        final int position = getChildAdapterPosition(row);
        if (menuCreator == null || position < 0 || getAdapter() == null) {
            return false;
        }
        SwipeMenu left = new SwipeMenu();
        SwipeMenu right = new SwipeMenu();
        menuCreator.onCreateMenu(left, right, getAdapter().getItemViewType(position));
        if (left.getMenuItems().isEmpty() && right.getMenuItems().isEmpty()) {
            return false;
        }
        final PopupMenu popup = new PopupMenu(getContext(), row);
        addItems(popup, left.getMenuItems(), LEFT_DIRECTION);
        addItems(popup, right.getMenuItems(), RIGHT_DIRECTION);
        popup.setOnMenuItemClickListener(item -> {
            if (menuClickListener != null) {
                menuClickListener.onItemClick(new SwipeMenuBridge(popup::dismiss, item.getGroupId(), item.getItemId()), position);
            }
            return true;
        });
        popup.show();
        return true;
    }

    private static void addItems(PopupMenu popup, List<SwipeMenuItem> items, int direction) {
        for (int i = 0; i < items.size(); i++) {
            popup.getMenu().add(direction, i, popup.getMenu().size(), items.get(i).getText());
        }
    }
}
