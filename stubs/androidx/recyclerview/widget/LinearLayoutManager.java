// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (androidx.recyclerview, not served as a
// jar): places the list's items one after another, top to bottom or left to right (or reversed), and
// scrolls along that direction.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    int mOrientation;
    boolean mReverseLayout;
    int mContentLength;
    boolean mStackFromEnd;
    boolean mHadItems;
    int mPendingPosition = RecyclerView.NO_POSITION;
    int mPendingOffset;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
        mReverseLayout = reverseLayout;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        if (mOrientation == orientation) return;
        mOrientation = orientation;
        if (mRecyclerView != null) mRecyclerView.requestLayout();
    }

    public int getOrientation() {
        return mOrientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    boolean isReversed() {
        return mReverseLayout;
    }

    @Override
    boolean isVerticalLayout() {
        return mOrientation == VERTICAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    // ---- visible items -----------------------------------------------------------------------

    public int findFirstVisibleItemPosition() {
        return findVisible(true, false);
    }

    public int findLastVisibleItemPosition() {
        return findVisible(false, false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return findVisible(true, true);
    }

    /**
     * Scrolls so that the item at the position starts offset pixels after the list's start. Like the
     * library, it takes effect at the next layout, when the items have their sizes.
     */
    public void scrollToPositionWithOffset(int position, int offset) {
        mPendingPosition = position;
        mPendingOffset = offset;
        if (mRecyclerView != null) mRecyclerView.requestLayout();
    }

    /**
     * With true, items that don't fill the list sit at its end, and a list laid out with no items
     * before opens at its end.
     */
    public void setStackFromEnd(boolean stackFromEnd) {
        if (mStackFromEnd == stackFromEnd) return;
        mStackFromEnd = stackFromEnd;
        if (mRecyclerView != null) mRecyclerView.requestLayout();
    }

    /** The scroll offset to lay out at: a pending scrollToPositionWithOffset, else the end (see above). */
    private int anchorOffset(int scrollOffset) {
        RecyclerView rv = mRecyclerView;
        int target = scrollOffset;
        if (mPendingPosition != RecyclerView.NO_POSITION) {
            int along = 0;
            for (int i = 0; i < mPendingPosition && i < rv.mHolders.size(); i++) {
                along += mainSize(rv.mHolders.get(i).itemView, mOrientation == VERTICAL);
            }
            target = along - mPendingOffset;
            mPendingPosition = RecyclerView.NO_POSITION;
        } else if (mStackFromEnd && !mHadItems) {
            target = rv.maxScrollOffset();
        }
        target = Math.max(0, Math.min(rv.maxScrollOffset(), target));
        rv.mScrollOffset = target;
        return target;
    }

    private int findVisible(boolean first, boolean completely) {
        RecyclerView rv = mRecyclerView;
        if (rv == null) return RecyclerView.NO_POSITION;
        rv.processUpdates();
        boolean vertical = mOrientation == VERTICAL;
        int start = vertical ? rv.getPaddingTop() : rv.getPaddingLeft();
        int end = vertical ? rv.getHeight() - rv.getPaddingBottom() : rv.getWidth() - rv.getPaddingRight();
        int n = rv.mHolders.size();
        for (int k = 0; k < n; k++) {
            int i = first ? k : n - 1 - k;
            View v = rv.mHolders.get(i).itemView;
            int a = vertical ? v.getTop() : v.getLeft();
            int b = vertical ? v.getBottom() : v.getRight();
            boolean visible = completely ? a >= start && b <= end : b > start && a < end;
            if (visible) return i;
        }
        return RecyclerView.NO_POSITION;
    }

    // ---- measuring and layout ------------------------------------------------------------------

    /** The measure spec of one child along the scrolling direction. */
    static int scrollingSpec(int parentSpec, int used, int childDimension) {
        if (childDimension >= 0) return View.MeasureSpec.makeMeasureSpec(childDimension, View.MeasureSpec.EXACTLY);
        int mode = View.MeasureSpec.getMode(parentSpec);
        int size = Math.max(0, View.MeasureSpec.getSize(parentSpec) - used);
        if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT && mode != View.MeasureSpec.UNSPECIFIED) {
            return View.MeasureSpec.makeMeasureSpec(size, mode);
        }
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    static RecyclerView.LayoutParams params(View child) {
        return (RecyclerView.LayoutParams) child.getLayoutParams();
    }

    /** Measures one child; crossSpec is the parent spec across the list, mainSpec along it. */
    void measureChild(View child, int crossSpec, int mainSpec) {
        RecyclerView rv = mRecyclerView;
        RecyclerView.LayoutParams lp = params(child);
        Rect insets = rv.decorationInsets(child);
        lp.mDecorInsets.set(insets);
        int usedH = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
        int usedV = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
        int widthSpec, heightSpec;
        if (mOrientation == VERTICAL) {
            widthSpec = ViewGroup.getChildMeasureSpec(crossSpec, rv.getPaddingLeft() + rv.getPaddingRight() + usedH, lp.width);
            heightSpec = scrollingSpec(mainSpec, rv.getPaddingTop() + rv.getPaddingBottom() + usedV, lp.height);
        } else {
            widthSpec = scrollingSpec(mainSpec, rv.getPaddingLeft() + rv.getPaddingRight() + usedH, lp.width);
            heightSpec = ViewGroup.getChildMeasureSpec(crossSpec, rv.getPaddingTop() + rv.getPaddingBottom() + usedV, lp.height);
        }
        child.measure(widthSpec, heightSpec);
    }

    static int mainSize(View child, boolean vertical) {
        RecyclerView.LayoutParams lp = params(child);
        Rect in = lp.mDecorInsets;
        return vertical ? child.getMeasuredHeight() + in.top + in.bottom + lp.topMargin + lp.bottomMargin
                : child.getMeasuredWidth() + in.left + in.right + lp.leftMargin + lp.rightMargin;
    }

    static int crossSize(View child, boolean vertical) {
        return mainSize(child, !vertical);
    }

    @Override
    int[] measureChildren(int widthSpec, int heightSpec) {
        boolean vertical = mOrientation == VERTICAL;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int main = 0, cross = 0;
        for (RecyclerView.ViewHolder holder : mRecyclerView.mHolders) {
            measureChild(holder.itemView, crossSpec, mainSpec);
            main += mainSize(holder.itemView, vertical);
            cross = Math.max(cross, crossSize(holder.itemView, vertical));
        }
        mContentLength = main;
        return vertical ? new int[]{cross, main} : new int[]{main, cross};
    }

    @Override
    void layoutChildren(int scrollOffset) {
        RecyclerView rv = mRecyclerView;
        boolean vertical = mOrientation == VERTICAL;
        scrollOffset = anchorOffset(scrollOffset);
        int viewport = vertical ? rv.getHeight() - rv.getPaddingTop() - rv.getPaddingBottom()
                : rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight();
        // stacked from the end, a short list is moved down (or right) by the space it leaves
        int gap = mStackFromEnd ? Math.max(0, viewport - mContentLength) : 0;
        int pos = gap - scrollOffset;
        for (RecyclerView.ViewHolder holder : rv.mHolders) {
            View child = holder.itemView;
            int size = mainSize(child, vertical);
            placeChild(child, pos, 0, vertical);
            pos += size;
        }
        mContentLength = pos + scrollOffset - gap;
        mHadItems = !rv.mHolders.isEmpty();
    }

    /**
     * Lays one child out at the given distance along the list (from its start, or from its end when
     * reversed) and across it.
     */
    void placeChild(View child, int along, int across, boolean vertical) {
        RecyclerView rv = mRecyclerView;
        RecyclerView.LayoutParams lp = params(child);
        Rect in = lp.mDecorInsets;
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        int left, top;
        if (vertical) {
            left = rv.getPaddingLeft() + across + in.left + lp.leftMargin;
            if (mReverseLayout) {
                top = rv.getHeight() - rv.getPaddingBottom() - along - in.bottom - lp.bottomMargin - h;
            } else {
                top = rv.getPaddingTop() + along + in.top + lp.topMargin;
            }
        } else {
            top = rv.getPaddingTop() + across + in.top + lp.topMargin;
            if (mReverseLayout) {
                left = rv.getWidth() - rv.getPaddingRight() - along - in.right - lp.rightMargin - w;
            } else {
                left = rv.getPaddingLeft() + along + in.left + lp.leftMargin;
            }
        }
        child.layout(left, top, left + w, top + h);
    }

    @Override
    int contentLength() {
        return mContentLength;
    }
}
