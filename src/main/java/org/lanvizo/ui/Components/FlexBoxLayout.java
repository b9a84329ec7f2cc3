/*
 * ViewGroup that flows visible children left to right and starts a new row when the next child
 * would pass the right padding. Measuring and layout run the same walk. Each row is as tall as its
 * tallest child plus the vertical gap, and children are spaced by the horizontal gap. Both gaps
 * are set in dp and converted with the screen density. GONE children take no space.
 */
package org.lanvizo.ui.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlexBoxLayout extends ViewGroup {
    private int horizontalSpace;
    private int verticalSpace;
    private float density; // Store the screen density for dp to px conversion
    private int screenWidth;

    public FlexBoxLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        density = context.getResources().getDisplayMetrics().density;
    }

    private int dpToPx(float dp) {
        // Rounds to the nearest pixel: 3 dp at density 2.625 is 7.875, plus 0.5 is 8.375,
        // truncated to 8.
        return (int) ((dp * density) + 0.5f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int newLeft = getPaddingLeft();
        int newTop = getPaddingTop();
        int rowHeight = 0;

        for (int index = 0; index < getChildCount(); index++) {
            View childAt = getChildAt(index);
            if (childAt.getVisibility() != GONE) {
                int measuredWidth = childAt.getMeasuredWidth();
                int measuredHeight = childAt.getMeasuredHeight();
                // A child wider than the whole row is still placed, at the row start. Example at
                // density 1 with width 300, no padding, a 10 dp gap and 120 px children: lefts are
                // 0 and 130, and the third child wraps because 260 + 120 > 300.
                if (measuredWidth + newLeft > (getWidth() - getPaddingRight())) {
                    newLeft = getPaddingLeft();
                    newTop += rowHeight;
                    rowHeight = 0;
                }
                childAt.layout(newLeft, newTop, newLeft + measuredWidth, newTop + measuredHeight);
                newLeft += dpToPx(horizontalSpace) + measuredWidth;
                rowHeight = Math.max(rowHeight, measuredHeight + dpToPx(verticalSpace));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int childCount = getChildCount();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int rowHeight = 0;

        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() == GONE) {
                continue;
            }
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            int measuredWidth = childAt.getMeasuredWidth() +
                    dpToPx(horizontalSpace);
            int measuredHeight = childAt.getMeasuredHeight() +
                    dpToPx(verticalSpace);

            // Here the width already includes the horizontal gap, the test is >=, and it is
            // checked against the spec size rather than the final width.
            if (paddingLeft + measuredWidth >= widthSize - getPaddingRight()) {
                paddingLeft = getPaddingLeft();
                paddingTop += rowHeight;
                rowHeight = 0;
            }
            paddingLeft += measuredWidth;
            rowHeight = Math.max(rowHeight, measuredHeight);
        }

        // The last row's height, gap included, is added after the loop because that row never
        // triggered a wrap.
        int totalHeight = paddingTop + rowHeight + getPaddingBottom();

        // An UNSPECIFIED width is capped at the screen width. An AT_MOST height takes the smaller
        // of the content and spec size; an UNSPECIFIED height takes the content height.
        setMeasuredDimension(
                widthMode == MeasureSpec.UNSPECIFIED ? Math.min(widthSize, screenWidth) : widthSize,
                heightMode == MeasureSpec.UNSPECIFIED ? totalHeight :
                        heightMode == MeasureSpec.AT_MOST ? Math.min(totalHeight,
                        heightSize) :
                        heightSize);
    }

    /**
     * Neither setter requests a new layout; the value is used at the next measure and layout pass.
     */
    public void setHorizontalSpace(int space) {
        horizontalSpace = space;
    }

    public void setVerticalSpace(int space) {
        verticalSpace = space;
    }
}
