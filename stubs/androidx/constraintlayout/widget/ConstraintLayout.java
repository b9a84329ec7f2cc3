// Stand-in for androidx.constraintlayout.widget.ConstraintLayout (androidx.constraintlayout, not served
// as a jar): a frame-like layout that reads each child's layout_constraint{Start,Left,End,Right,Top,
// Bottom}_to{Start,Left,End,Right,Top,Bottom}Of attributes and places the child against the parent or
// the sibling that they name; a child held on both sides sits centred between them (or fills the space
// when its size is 0dp), a child held on neither side sits at the start or top.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ConstraintLayout extends ViewGroup {
    public static final int PARENT_ID = 0;
    private static final int UNSET = -1;

    public ConstraintLayout(Context context) {
        this(context, null);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Where a child's side is held: to which view (PARENT_ID for this layout) and that view's which side. */
    public static class LayoutParams extends MarginLayoutParams {
        // for each of the four sides of the child: the anchor view id and whether the anchor's far
        // side (end or bottom) is meant
        int[] anchor = {UNSET, UNSET, UNSET, UNSET};
        boolean[] anchorFar = new boolean[4];
        float horizontalBias = 0.5f;
        float verticalBias = 0.5f;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                // Only side-to-side anchors and the two biases are read; the library's chains,
                // guidelines, dimension ratios, percent sizes and gone margins are ignored.
                if (name == null || !name.startsWith("layout_constraint")) continue;
                if (name.equals("layout_constraintHorizontal_bias")) {
                    horizontalBias = attrs.getAttributeFloatValue(i, 0.5f);
                    continue;
                }
                if (name.equals("layout_constraintVertical_bias")) {
                    verticalBias = attrs.getAttributeFloatValue(i, 0.5f);
                    continue;
                }
                int to = name.indexOf("_to");
                if (to < 0 || !name.endsWith("Of")) continue;
                String mine = name.substring("layout_constraint".length(), to);
                String theirs = name.substring(to + 3, name.length() - 2);
                int side = side(mine);
                // Baseline anchors give -1 here and are dropped, where the library aligns text
                // baselines.
                if (side < 0) continue;
                String value = attrs.getAttributeValue(i);
                int id = "parent".equals(value) ? PARENT_ID : attrs.getAttributeResourceValue(i, UNSET);
                if (id == UNSET) continue;
                anchor[side] = id;
                int other = side(theirs);
                anchorFar[side] = other == 2 || other == 3;
            }
        }

        /** 0 start/left, 1 top, 2 end/right, 3 bottom. */
        private static int side(String s) {
            switch (s) {
                // Start and Left share a slot, as End and Right do, so a right-to-left layout
                // direction never mirrors the anchors as it does in the library.
                case "Start":
                case "Left":
                    return 0;
                case "Top":
                    return 1;
                case "End":
                case "Right":
                    return 2;
                case "Bottom":
                    return 3;
                default:
                    return -1;
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Keeps only the size and margins of the source; unlike the library, this stub has no
         * constructor that copies another child's anchors and biases.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sized like a frame: the largest child plus padding and margins, so under wrap_content,
        // children anchored side by side are not added up as the library's solver would do.
        int maxW = 0, maxH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // a 0dp side held at both ends fills the parent here and is narrowed in onLayout
            int w = lp.width == 0 ? LayoutParams.MATCH_PARENT : lp.width;
            int h = lp.height == 0 ? LayoutParams.MATCH_PARENT : lp.height;
            int usedW = getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin;
            int usedH = getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin;
            child.measure(getChildMeasureSpec(widthMeasureSpec, usedW, w), getChildMeasureSpec(heightMeasureSpec, usedH, h));
            maxW = Math.max(maxW, child.getMeasuredWidth() + usedW);
            maxH = Math.max(maxH, child.getMeasuredHeight() + usedH);
        }
        setMeasuredDimension(resolveSize(Math.max(maxW, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(maxH, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int n = getChildCount();
        int[][] frames = new int[n][];
        // siblings may be anchored to siblings laid out later, so resolve in a few passes
        for (int pass = 0; pass < n + 1; pass++) {
            boolean progress = false;
            for (int i = 0; i < n; i++) {
                if (frames[i] != null) continue;
                View child = getChildAt(i);
                int[] frame = place(child, frames, r - l, b - t);
                if (frame != null) {
                    frames[i] = frame;
                    progress = true;
                }
            }
            if (!progress) break;
        }
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int[] f = frames[i];
            if (f == null) f = new int[]{getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight()};
            if (f[2] - f[0] != child.getMeasuredWidth() || f[3] - f[1] != child.getMeasuredHeight()) {
                child.measure(MeasureSpec.makeMeasureSpec(f[2] - f[0], MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(f[3] - f[1], MeasureSpec.EXACTLY));
            }
            child.layout(f[0], f[1], f[2], f[3]);
        }
    }

    /** The edge of an anchor, or null while the anchor has no place yet. */
    private Integer edge(int id, boolean far, boolean horizontal, int[][] frames, int width, int height) {
        if (id == PARENT_ID) {
            if (horizontal) return far ? width - getPaddingRight() : getPaddingLeft();
            return far ? height - getPaddingBottom() : getPaddingTop();
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                int[] f = frames[i];
                if (f == null) return null;
                if (getChildAt(i).getVisibility() == GONE) return horizontal ? f[0] : f[1];
                return horizontal ? (far ? f[2] : f[0]) : (far ? f[3] : f[1]);
            }
        }
        return horizontal ? (far ? width - getPaddingRight() : getPaddingLeft()) : (far ? height - getPaddingBottom() : getPaddingTop());
    }

    private int[] place(View child, int[][] frames, int width, int height) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int[] h = axis(lp, true, child.getMeasuredWidth(), frames, width, height);
        int[] v = axis(lp, false, child.getMeasuredHeight(), frames, width, height);
        return h == null || v == null ? null : new int[]{h[0], v[0], h[1], v[1]};
    }

    private int[] axis(LayoutParams lp, boolean horizontal, int size, int[][] frames, int width, int height) {
        int startSide = horizontal ? 0 : 1, endSide = horizontal ? 2 : 3;
        int startMargin = horizontal ? lp.leftMargin : lp.topMargin;
        int endMargin = horizontal ? lp.rightMargin : lp.bottomMargin;
        boolean hasStart = lp.anchor[startSide] != UNSET, hasEnd = lp.anchor[endSide] != UNSET;
        Integer a = hasStart ? edge(lp.anchor[startSide], lp.anchorFar[startSide], horizontal, frames, width, height) : null;
        Integer z = hasEnd ? edge(lp.anchor[endSide], lp.anchorFar[endSide], horizontal, frames, width, height) : null;
        if ((hasStart && a == null) || (hasEnd && z == null)) return null;
        int dimension = horizontal ? lp.width : lp.height;
        if (hasStart && hasEnd) {
            int from = a + startMargin, to = z - endMargin;
            if (dimension == 0) return new int[]{from, Math.max(from, to)};
            float bias = horizontal ? lp.horizontalBias : lp.verticalBias;
            int s = from + Math.round((to - from - size) * bias);
            return new int[]{s, s + size};
        }
        if (hasEnd) {
            int e = z - endMargin;
            return new int[]{e - size, e};
        }
        int s = (hasStart ? a : (horizontal ? getPaddingLeft() : getPaddingTop())) + startMargin;
        return new int[]{s, s + size};
    }
}
