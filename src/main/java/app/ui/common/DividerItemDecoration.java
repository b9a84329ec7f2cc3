/*
 * Draws a drawable divider after each item of a RecyclerView that uses a LinearLayoutManager:
 * below items in vertical lists and to the right in horizontal ones. getItemOffsets reserves the
 * divider's intrinsic height or width on each item. onDraw paints the divider into that space,
 * choosing drawVertical or drawHorizontal from the same orientation check. Other layout managers
 * get neither offsets nor dividers. By default the last visible child's divider is not drawn,
 * though its space is still reserved.
 */
package app.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private Context context;
    private boolean showLastDivider;// 是否显示最后的分隔线，默认不显示

    public DividerItemDecoration(Context context, int drawableId) {
        this(context, drawableId, false);
    }

    public DividerItemDecoration(Context context, int drawableId, boolean showLastDivider) {
        this.context = context;
        this.showLastDivider = showLastDivider;
        divider = ContextCompat.getDrawable(context, drawableId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Only the bottom offset (or the right offset in horizontal lists) is set,
                // matching where the draw methods paint.
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
            if (orientation == LinearLayoutManager.VERTICAL) {
                drawVertical(c, parent);
            } else {
                drawHorizontal(c, parent);
            }
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childSize = parent.getChildCount();
        if (childSize <= 0) return;
        // Leaves the last laid-out child out of the loop, e.g. 5 children draw 4 dividers; that
        // child is the last visible one, not necessarily the last adapter item.
        if (!showLastDivider) childSize--;

        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just past the child's right edge plus its margin and spans the
            // parent's height inside its padding.
            int left = child.getRight() + params.rightMargin;
            int right = left + divider.getIntrinsicWidth();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childSize = parent.getChildCount();
        if (childSize <= 0) return;
        if (!showLastDivider) childSize--;

        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each divider starts below the child's bottom margin and is exactly the drawable's
            // intrinsic height tall.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            // Vertical dividers are inset by the child's left padding, e.g. parent padding 0 and
            // child padding 16 start the line at x=16, while the right end stays at the parent's
            // padded edge.
            int childLeft = left + child.getPaddingLeft();
            divider.setBounds(childLeft, top, right, bottom);// we never modify left property
            divider.draw(c);
        }
    }
}
