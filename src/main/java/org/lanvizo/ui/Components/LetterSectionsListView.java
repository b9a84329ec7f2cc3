/*
 * Draws pinned section headers over a ListView backed by a SectionedAdapter. The view registers
 * itself as its own scroll listener and forwards events to the caller's listener; on each scroll
 * it works out which sections are visible, fetches a header view per section, reusing earlier
 * ones, and stores each header's vertical offset in its tag. dispatchDraw then paints those
 * headers over the rows at their offsets, fading the one being pushed off the top.
 */
package org.lanvizo.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import app.chat4.AppUtils;
import app.chat4.LocaleTimeFormatter;

import org.mp.foundation.utils.LogUtil;

import app.list.SectionedAdapter;

public class LetterSectionsListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The caller's listener; super's listener slot stays bound to this view for header tracking.
     */
    private OnScrollListener scrollListener;
    private SectionedAdapter adapter;
    /**
     * Header Views; at each scroll the visible ones move to the recycled list and are handed back
     * as convertViews.
     */
    private ArrayList visibleViews = new ArrayList();
    private ArrayList recycledViews = new ArrayList();
    private int firstSectionIndex;
    private int visibleSectionCount;
    /**
     * Cache keys for the visible section range; -1 forces the first computation.
     */
    private int lastFirstPosition = -1;
    private int lastVisibleCount = -1;

    public LetterSectionsListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(final OnScrollListener l) {
        scrollListener = l;
    }

    private void measureAndLayout(final View v, final boolean hz) {
        // A header with no pending layout request is left alone unless forced, as onSizeChanged
        // does.
        if (!v.isLayoutRequested() && !hz) return;

        final ViewGroup.LayoutParams p = v.getLayoutParams();
        // LayoutParams width and height are taken directly as exact pixel sizes.
        final int hh = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
        final int ww = MeasureSpec.makeMeasureSpec(p.width, MeasureSpec.EXACTLY);

        try {
            v.measure(ww, hh);
        } catch (Exception e) {
            LogUtil.e("tmessages", e);
        }

        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    private View obtainSectionView(final int section, final View convertView) {
        final boolean nw = convertView == null;
        final View headerView = adapter.getSectionHeaderView(section, convertView, this);

        // Only a freshly created header is measured here; a reused one keeps its earlier size.
        if (nw) measureAndLayout(headerView, false);

        return headerView;
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);

        if (adapter == null || visibleViews.isEmpty()) return;

        for (final Object visibleView : visibleViews) {
            final View headerView = (View) visibleView;

            final int state = canvas.save();

            final Integer py = (Integer) headerView.getTag();

            // Headers sit at the left edge, or against the right edge in right-to-left mode.
            final float xx = (LocaleTimeFormatter.isRtl ? (getWidth() - headerView.getWidth()) : 0);
            final float yy = py;
            canvas.translate(xx, yy);

            canvas.clipRect(0, 0, getWidth(), headerView.getMeasuredHeight());
            // A negative offset means the header is sliding off the top and fades in proportion,
            // e.g. height 40 and offset -10 give alpha 0.75, drawn at 191 of 255.
            if (py < 0) {
                final float alpha = 1 + yy / headerView.getMeasuredHeight();
                canvas.saveLayerAlpha(0, yy, headerView.getWidth(), py + canvas.getHeight(), (int) (255 * alpha), Canvas.ALL_SAVE_FLAG);
            }

            headerView.draw(canvas);

            canvas.restoreToCount(state);
        }
    }

    @Override
    public void onScroll(final AbsListView lw, final int firstVisibleItem,
                         final int visibleItemCount, final int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(lw, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        if (adapter == null) return;

        // All current headers become reuse candidates before the visible set is rebuilt.
        recycledViews.addAll(visibleViews);
        visibleViews.clear();

        if (adapter.getCount() == 0) return;

        // The section range is recomputed only when the visible window changed.
        if (lastFirstPosition != firstVisibleItem || lastVisibleCount != visibleItemCount) {
            lastFirstPosition = firstVisibleItem;
            lastVisibleCount = visibleItemCount;
            visibleSectionCount = 1;
            firstSectionIndex = adapter.getSectionForPosition(firstVisibleItem);
            // First adapter position past the first visible section: e.g. first visible item 5,
            // being position 2 of an 8-item section, gives 5 + 8 - 2 = 11; with 10 visible items,
            // 11 < 15 adds the next section.
            int nextSectionPosition = firstVisibleItem
                    + adapter.getSectionItemCount(firstSectionIndex)
                    - adapter.getPositionInSection(firstVisibleItem);

            while (nextSectionPosition < firstVisibleItem + visibleItemCount) {
                nextSectionPosition += adapter
                        .getSectionItemCount(firstSectionIndex + visibleSectionCount);
                visibleSectionCount++;
            }
        }

        int itemPosition = firstVisibleItem; // The position in the adapter
        for (int section = firstSectionIndex; section < firstSectionIndex
                + visibleSectionCount; section++) {
            final View convertView = recycledViews.isEmpty() ? null : (View) recycledViews.get(0);
            if (!recycledViews.isEmpty()) {
                recycledViews.remove(0);
            }
            final View headerView = obtainSectionView(section, convertView);
            visibleViews.add(headerView);
            int count = adapter.getSectionItemCount(section);

            if (section == firstSectionIndex) {
                final int positionInsection = adapter.getPositionInSection(itemPosition);
                // The first visible row is its section's last, so the header is shifted up by its
                // full height and its alpha works out to 0.
                if (positionInsection == count - 1) {
                    headerView.setTag(-headerView.getHeight());
                } else if (positionInsection == count - 2) {
                    final View firstChild = getChildAt(itemPosition - firstVisibleItem);
                    int headerViewY = firstChild != null ? firstChild.getTop() : -AppUtils.dpToPx(100.0F);
                    if (headerViewY < 0) {
                        headerView.setTag(headerViewY);
                    } else {
                        headerView.setTag(0);
                    }
                } else {
                    headerView.setTag(0);
                }
                // Leaves only the rows remaining in this section, so itemPosition reaches the next
                // section's start.
                count -= adapter.getPositionInSection(firstVisibleItem);
            } else {
                // Later headers sit at the top of their section's first row; a row with no child
                // view parks the header 100dp above the top.
                final View firstChild = getChildAt(itemPosition - firstVisibleItem);
                if (firstChild != null) {
                    headerView.setTag(firstChild.getTop());
                } else {
                    headerView.setTag(-AppUtils.dpToPx(100.0F));
                }
            }

            itemPosition += count;
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView lw, final int scrollState) {
        if (scrollListener != null)
            scrollListener.onScrollStateChanged(lw, scrollState);
    }

    @Override
    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // Setting the same adapter again keeps the cached headers.
        if (this.adapter == adapter) return;

        visibleViews.clear();
        recycledViews.clear();
        if (adapter instanceof SectionedAdapter) {
            this.adapter = (SectionedAdapter) adapter;
        } else {
            // A non-sectioned adapter is still shown, but without headers.
            this.adapter = null;
        }
        super.setAdapter(adapter);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (adapter == null || visibleViews.isEmpty()) return;

        for (final Object visibleView : visibleViews) {
            final View headerView = (View) visibleView;
            // Forces a re-measure so headers follow the new list size.
            measureAndLayout(headerView, true);
        }
    }
}
