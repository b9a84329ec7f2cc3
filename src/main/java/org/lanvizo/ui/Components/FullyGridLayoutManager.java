/*
 * GridLayoutManager that sizes the RecyclerView to fit its items. onMeasure measures an item view
 * once for each adapter position and adds one item size per row (vertical) or per column
 * (horizontal). The cross size comes from the first item, multiplied by spanCount when vertical. A
 * dimension whose spec is EXACTLY keeps the spec size.
 */
package org.lanvizo.ui.Components;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyGridLayoutManager extends GridLayoutManager {
    private int[] measuredSize = new int[2];
    final RecyclerView.State state = new RecyclerView.State();

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] size) {
        // Check the position against the adapter's item count
        if (position < getItemCount()) {
            try {
                // Get a view to measure
                View requestView = recycler.getViewForPosition(0);
                if (requestView != null) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) requestView.getLayoutParams();

                    // Measure the view with the available widthSpec and heightSpec
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), layoutParams.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), layoutParams.height);

                    requestView.measure(childWidthSpec, childHeightSpec);

                    // Store the measured dimensions with margins included
                    size[0] = requestView.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
                    size[1] = requestView.getMeasuredHeight() + layoutParams.bottomMargin + layoutParams.topMargin;
                    // Measured views go back to the recycler instead of staying attached.
                    recycler.recycleView(requestView); // Return the view to the recycler
                }
            } catch (Exception e) {
                // On failure, size keeps its previous values, so the totals reuse the last
                // successful measurement.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        // With no items both totals stay 0, so any dimension that is not EXACTLY measures as 0.
        int itemCount = getItemCount();
        int spanCount = getSpanCount();
        int totalWidth = 0;
        int totalHeight = 0;

        for (int i = 0; i < itemCount; i++) {
            // UNSPECIFIED mode lets wrap_content items take their own size.
            measureScrapChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), this.measuredSize);
            // Calculate total size based on orientation
            if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
                if (i % spanCount == 0) {
                    totalWidth += this.measuredSize[0];
                }
                if (i == 0) {
                    totalHeight = this.measuredSize[1];
                }
            } else {
                // Every item counts as one span: e.g. 5 items, span count 2 and 48 px items give
                // rows at i 0, 2 and 4, a height of 144, and a width of twice the first item's
                // width.
                if (i % spanCount == 0) {
                    totalHeight += this.measuredSize[1];
                }
                if (i == 0) {
                    totalWidth = this.measuredSize[0] * spanCount;
                }
            }
        }

        // Set the final measured dimensions
        setMeasuredDimension(
                widthMode == View.MeasureSpec.EXACTLY ? width : totalWidth,
                heightMode == View.MeasureSpec.EXACTLY ? height : totalHeight
        );
    }
}
