/*
 * Sizes and arranges two children: a TextView anchored top-left and a second view anchored
 * bottom-right, placed either after the text's last line or on a row below it. Child ids come from
 * XML attributes and are resolved to views on attach. onMeasure stores margin-inclusive child
 * sizes in fields and picks the container size; onLayout reads those fields to reposition both
 * children.
 */
package org.lanvizo.ui.Components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.mp.R;
import org.mp.foundation.utils.LogUtil;

public class ImFlexboxLayout extends RelativeLayout {
    private TypedArray attributes;
    /**
     * -1 means no id was supplied; while either view is null, measure and layout behave as plain
     * RelativeLayout.
     */
    private int mainViewId = -1;
    private int slaveViewId = -1;
    private int customWidth = 0;

    private View slaveView;
    private RelativeLayout.LayoutParams slaveParams;
    private int slaveWidth;
    private int slaveHeight;

    private TextView mainView;
    private RelativeLayout.LayoutParams mainParams;
    private int mainWidth;
    private int mainHeight;

    public ImFlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.attributes = context.obtainStyledAttributes(attrs, R.styleable.ImFlexboxLayout, 0 , 0);
        // Index 0 is the text view id, index 1 the corner view id; the TypedArray is recycled
        // right after these reads.
        mainViewId = attributes.getResourceId(0, -1);
        slaveViewId = attributes.getResourceId(1, -1);
        attributes.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        try {
            // Resolved on attach, once inflated children exist; a failed lookup leaves the field
            // null.
            mainView = findViewById(mainViewId);
            slaveView = findViewById(slaveViewId);
        }
        catch (final Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if(mainView != null && slaveView != null) {
            mainView.layout( getPaddingLeft(), getPaddingTop(),
                    mainView.getWidth() + getPaddingLeft(),
                    mainView.getHeight() + getPaddingTop()
            );

            // r - l and b - t are this view's width and height, so the slave's right and bottom
            // edges meet the inner padding edge.
            slaveView.layout(
                    r - l - slaveWidth - getPaddingRight(),
                    b - t - getPaddingBottom() - slaveHeight,
                    r - l - getPaddingRight(),
                    b - t - getPaddingBottom()
            );

            LogUtil.d("MP-DEBUG", "viewPartMain=====" +
                    "left=" + (getPaddingLeft()) + ",  " +
                    "top=" + (getPaddingTop()) + ",  " +
                    "right=" + (mainView.getWidth() + getPaddingLeft()) + ",  " +
                    "bottom=" + (mainView.getHeight() + getPaddingTop())
            );

            LogUtil.d("MP-DEBUG", "viewPartSlave=====" +
                    "left=" + (r - l - slaveWidth - getPaddingRight()) + ",  " +
                    "top=" + (b - t - getPaddingBottom() - slaveHeight) + ",  " +
                    "right=" + (r - l - getPaddingRight()) + ",  " +
                    "bottom=" + (b - t - getPaddingBottom())
            );
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring children first gives the text view the line layout and line count read below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if(widthSize <= 0 || mainView == null || slaveView == null) {
            return;
        }

        int widthMax = widthSize - getPaddingLeft() - getPaddingRight();
        int heightMax = heightSize - getPaddingTop() - getPaddingBottom();

        // 测量第一个Child
        mainParams = (RelativeLayout.LayoutParams) mainView.getLayoutParams();
        mainWidth = mainView.getMeasuredWidth() + mainParams.leftMargin + mainParams.rightMargin;
        mainHeight = mainView.getMeasuredHeight() + mainParams.topMargin + mainParams.bottomMargin;

        // 测量第二个Child
        slaveParams = (RelativeLayout.LayoutParams) slaveView.getLayoutParams();
        slaveWidth = slaveView.getMeasuredWidth() + slaveParams.leftMargin + slaveParams.rightMargin;
        slaveHeight = slaveView.getMeasuredHeight() + slaveParams.topMargin + slaveParams.bottomMargin;


        // 最后一行宽度
        int lineCount = mainView.getLineCount();
        float lastLineWidth = 0f;
        if (lineCount > 0) {
            // Stays 0 for text with no lines, which sends that case to the final branch.
            lastLineWidth = mainView.getLayout().getLineWidth(lineCount - 1);
        }

        // 计算容器高宽
        int widthTotal = getPaddingLeft() + getPaddingRight();
        int heightTotal = getPaddingTop() + getPaddingBottom();

        // 换行、最后一行要容纳得下前值
        if (lineCount > 1 && !(lastLineWidth + slaveWidth >= mainView.getMeasuredWidth())) {
            widthTotal += mainWidth;
            heightTotal += mainHeight;
        }
        // 多行且最后一行宽度加上Value的宽度超出容器宽度，则换行
        else if (lineCount > 1 && lastLineWidth + slaveWidth >= widthMax) {
            widthTotal += mainWidth;
            heightTotal += mainHeight + slaveHeight;
        }

        // 未换行
        else if (lineCount == 1 && mainWidth + slaveWidth >= widthMax) {
            widthTotal += mainView.getMeasuredWidth();
            heightTotal += mainHeight + slaveHeight;
        } else {
            widthTotal += mainWidth + slaveWidth;
            heightTotal += mainHeight;
        }

        this.setMeasuredDimension(widthTotal, heightTotal);

        // Re-measures the children with EXACTLY specs so RelativeLayout works against the size
        // just chosen.
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthTotal, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightTotal, MeasureSpec.EXACTLY));
    }

    public void setCustomWidth(int customWidth) {
        this.customWidth = customWidth;
    }

}
