package org.mp.foundation.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that asks its tail listener for more items when it is scrolled to the end.
 * The listener calls loadingFinish() when the items are in, or hasMore(false) at the end of data.
 */
public class LoadingRecyclerView extends RecyclerView {

    public abstract static class LoadingListener {
        private boolean loading;
        private boolean more = true;

        public abstract void beganLoading();

        public void loadingFinish() {
            loading = false;
        }

        public void hasMore(boolean hasMore) {
            more = hasMore;
            loading = false;
        }

        void tryLoad() {
            if (!loading && more) {
                loading = true;
                beganLoading();
            }
        }
    }

    private LoadingListener tailListener;

    public LoadingRecyclerView(Context context) {
        this(context, null);
    }

    public LoadingRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (tailListener != null && dy > 0 && !canScrollVertically(1)) {
                    tailListener.tryLoad();
                }
            }
        });
    }

    public void setTailOnLoadingListener(LoadingListener listener) {
        this.tailListener = listener;
    }
}
