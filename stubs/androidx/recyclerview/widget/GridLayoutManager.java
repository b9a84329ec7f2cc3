// Stand-in for androidx.recyclerview.widget.GridLayoutManager (androidx.recyclerview, not served as a
// jar): places the list's items in rows (or columns) of spanCount equal cells.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Unlike androidx, this stub has no SpanSizeLookup, so every item takes exactly one cell and rows
 * fill strictly in adapter order.
 */
public class GridLayoutManager extends LinearLayoutManager {
    private int mSpanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this(context, spanCount, VERTICAL, false);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setSpanCount(spanCount);
    }

    public void setSpanCount(int spanCount) {
        if (spanCount < 1) throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        mSpanCount = spanCount;
        if (mRecyclerView != null) mRecyclerView.requestLayout();
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // The sizes match androidx's choice by orientation, but androidx returns its own
        // GridLayoutManager.LayoutParams subclass, while this stub returns plain
        // RecyclerView.LayoutParams.
        return mOrientation == HORIZONTAL
                ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The size of one cell across the list, or -1 while the list's own size across is open. */
    private int cellSize(int crossSpec) {
        if (View.MeasureSpec.getMode(crossSpec) == View.MeasureSpec.UNSPECIFIED) return -1;
        RecyclerView rv = mRecyclerView;
        int padding = mOrientation == VERTICAL ? rv.getPaddingLeft() + rv.getPaddingRight()
                : rv.getPaddingTop() + rv.getPaddingBottom();
        return Math.max(0, View.MeasureSpec.getSize(crossSpec) - padding) / mSpanCount;
    }

    @Override
    int[] measureChildren(int widthSpec, int heightSpec) {
        boolean vertical = mOrientation == VERTICAL;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int cell = cellSize(crossSpec);
        RecyclerView rv = mRecyclerView;
        int padding = vertical ? rv.getPaddingLeft() + rv.getPaddingRight() : rv.getPaddingTop() + rv.getPaddingBottom();
        // each child is measured as if its parent were one cell wide
        int cellSpec = cell < 0 ? crossSpec
                : View.MeasureSpec.makeMeasureSpec(cell + padding, View.MeasureSpec.getMode(crossSpec) == View.MeasureSpec.EXACTLY
                ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
        List<RecyclerView.ViewHolder> holders = rv.mHolders;
        int main = 0, widest = 0, line = 0;
        for (int i = 0; i < holders.size(); i++) {
            View child = holders.get(i).itemView;
            measureChild(child, cellSpec, mainSpec);
            line = Math.max(line, mainSize(child, vertical));
            widest = Math.max(widest, crossSize(child, vertical));
            if (i % mSpanCount == mSpanCount - 1 || i == holders.size() - 1) {
                main += line;
                line = 0;
            }
        }
        mContentLength = main;
        int cross = (cell < 0 ? widest : cell) * Math.min(mSpanCount, Math.max(1, holders.size()));
        return vertical ? new int[]{cross, main} : new int[]{main, cross};
    }

    @Override
    void layoutChildren(int scrollOffset) {
        boolean vertical = mOrientation == VERTICAL;
        RecyclerView rv = mRecyclerView;
        int crossSpace = vertical ? rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight()
                : rv.getHeight() - rv.getPaddingTop() - rv.getPaddingBottom();
        int cell = Math.max(0, crossSpace) / mSpanCount;
        List<RecyclerView.ViewHolder> holders = rv.mHolders;
        int pos = -scrollOffset;
        for (int start = 0; start < holders.size(); start += mSpanCount) {
            int end = Math.min(holders.size(), start + mSpanCount);
            int line = 0;
            for (int i = start; i < end; i++) line = Math.max(line, mainSize(holders.get(i).itemView, vertical));
            for (int i = start; i < end; i++) placeChild(holders.get(i).itemView, pos, (i - start) * cell, vertical);
            pos += line;
        }
        mContentLength = pos + scrollOffset;
    }
}
