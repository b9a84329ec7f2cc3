// Stand-in for androidx.viewpager2.widget.ViewPager2 (androidx.viewpager2, not served as a jar): pages
// through a RecyclerView.Adapter's items, each one page wide, on an inner horizontal RecyclerView as
// the real one does; keeps the current item, snaps to a page after a drag and tells its callbacks.
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class ViewPager2 extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public abstract static class OnPageChangeCallback {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    private final RecyclerView mRecyclerView;
    private final ArrayList<OnPageChangeCallback> mCallbacks = new ArrayList<>();
    private int mCurrentItem;
    private boolean mUserInputEnabled = true;
    private int mOffscreenPageLimit = -1;
    private int mScrollState = SCROLL_STATE_IDLE;
    private boolean mSelectAfterLayout;
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            clampCurrentItem();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            clampCurrentItem();
        }
    };

    public ViewPager2(Context context) {
        this(context, null);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        // The list is always horizontal; the real pager also offers setOrientation for vertical
        // paging.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return mUserInputEnabled && super.canScrollHorizontally();
            }

            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                // Pages get full-size layout params by default, but nothing checks what a page
                // ends up with. The real pager throws IllegalStateException when a page's layout
                // params are not match_parent in both directions.
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        });
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrollState == SCROLL_STATE_DRAGGING) {
                    // a drag ended: settle on the page that shows most
                    int width = pageWidth();
                    // Only the spot where the list comes to rest after the drag (or the fling that
                    // follows it) counts. With width 1000, an offset of 1600 rounds to page 2 and
                    // 1400 rounds back to page 1. The real pager's PagerSnapHelper also weighs
                    // fling speed and direction, so a quick short swipe turns the page there.
                    int target = width <= 0 ? mCurrentItem : Math.round(scrollOffset() / (float) width);
                    setScrollState(SCROLL_STATE_SETTLING);
                    setCurrentItem(target, true);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int width = pageWidth();
                if (width <= 0) return;
                int offset = scrollOffset();
                int position = offset / width;
                int pixels = offset - position * width;
                for (OnPageChangeCallback c : new ArrayList<>(mCallbacks)) {
                    c.onPageScrolled(position, pixels / (float) width, pixels);
                }
            }
        });
        attachViewToParent(mRecyclerView, 0, mRecyclerView.getLayoutParams());
    }

    private int pageWidth() {
        return mRecyclerView.getWidth() - mRecyclerView.getPaddingLeft() - mRecyclerView.getPaddingRight();
    }

    private int scrollOffset() {
        int offset = 0;
        if (mRecyclerView.getChildCount() > 0) {
            View first = mRecyclerView.getChildAt(0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) first.getLayoutParams();
            offset = mRecyclerView.getPaddingLeft() + lp.leftMargin - first.getLeft();
        }
        return offset;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = mRecyclerView.getAdapter();
        if (old != null) old.unregisterAdapterDataObserver(mDataObserver);
        mCurrentItem = 0;
        mRecyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
        mSelectAfterLayout = adapter != null;
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecyclerView.getAdapter();
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        mCallbacks.add(callback);
    }

    public void unregisterOnPageChangeCallback(OnPageChangeCallback callback) {
        mCallbacks.remove(callback);
    }

    public void setUserInputEnabled(boolean enabled) {
        mUserInputEnabled = enabled;
    }

    public boolean isUserInputEnabled() {
        return mUserInputEnabled;
    }

    /** Every item of the inner list is made anyway, so the limit is only kept. */
    public void setOffscreenPageLimit(int limit) {
        if (limit < 1 && limit != -1) throw new IllegalArgumentException("Offscreen page limit must be -1 or at least 1");
        mOffscreenPageLimit = limit;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() <= 0) return;
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        boolean changed = item != mCurrentItem;
        mCurrentItem = item;
        if (smoothScroll && changed) setScrollState(SCROLL_STATE_SETTLING);
        // The jump happens at once even when smoothScroll is true, so a smooth change reports
        // settling and then idle within this one call. The real pager animates the scroll and
        // reports idle only when the animation ends.
        scrollToCurrent();
        if (changed) {
            for (OnPageChangeCallback c : new ArrayList<>(mCallbacks)) c.onPageSelected(item);
        }
        setScrollState(SCROLL_STATE_IDLE);
    }

    private void clampCurrentItem() {
        RecyclerView.Adapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (mCurrentItem >= count) setCurrentItem(Math.max(0, count - 1), false);
    }

    private void scrollToCurrent() {
        int target = mCurrentItem * pageWidth();
        int offset = scrollOffset();
        if (target != offset) mRecyclerView.scrollBy(target - offset, 0);
    }

    private void setScrollState(int state) {
        if (mScrollState == state) return;
        mScrollState = state;
        for (OnPageChangeCallback c : new ArrayList<>(mCallbacks)) c.onPageScrollStateChanged(state);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(mRecyclerView, widthMeasureSpec, heightMeasureSpec);
        int width = mRecyclerView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
        int height = mRecyclerView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mRecyclerView.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
        scrollToCurrent();
        // as the real pager does, the first layout of a new adapter's pages selects the current one
        RecyclerView.Adapter adapter = getAdapter();
        if (mSelectAfterLayout && adapter != null && adapter.getItemCount() > 0) {
            mSelectAfterLayout = false;
            for (OnPageChangeCallback c : new ArrayList<>(mCallbacks)) c.onPageSelected(mCurrentItem);
        }
    }
}
