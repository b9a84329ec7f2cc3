/*
 * Sizes and arranges three children: a TextView at top-left and two views pinned side by side at
 * the bottom-right, the third view to the left of the slave. The three ids come from XML attribute
 * indexes 0 to 2 and are resolved on attach. onMeasure treats the two corner views as one block,
 * width summed and height the taller of the two, to decide whether they share the text's last line
 * or drop below it; onLayout reads the stored sizes to place all three.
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

public class ImFlexboxLayout1 extends RelativeLayout {
    private TypedArray attributes;
    private int mainId = -1;
    private int slaveId = -1;
    /**
     * -1 means no id supplied; all three views must be found or measure and layout fall back to
     * plain RelativeLayout.
     */
    private int thirdId = -1;
    private int customWidth = 0;

    private View slaveView;
    private RelativeLayout.LayoutParams slaveParams;
    private int slaveWidth;
    private int slaveHeight;

    private TextView mainView;
    private RelativeLayout.LayoutParams mainParams;
    private int mainWidth;
    private int mainHeight;

    private View thirdView;
    private RelativeLayout.LayoutParams thirdParams;
    private int thirdWidth;
    private int thirdHeight;

    public ImFlexboxLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.attributes = context.obtainStyledAttributes(attrs, R.styleable.ImFlexboxLayout, 0 , 0);
        // The finally block recycles the TypedArray even if a read throws.
        try {
            mainId = attributes.getResourceId(0, -1);
            slaveId = attributes.getResourceId(1, -1);
            thirdId = attributes.getResourceId(2, -1);
        } finally {
            attributes.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        try {
            mainView = findViewById(mainId);
            slaveView = findViewById(slaveId);
            // Resolved on attach, once children are inflated; a failed lookup leaves the field
            // null.
            thirdView = findViewById(thirdId);
        }
        catch (final Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if(mainView != null && slaveView != null && thirdView != null) {
            mainView.layout( getPaddingLeft(), getPaddingTop(),
                    mainView.getWidth() + getPaddingLeft(),
                    mainView.getHeight() + getPaddingTop()
            );

            // The third view's right edge is the slave's left edge, so the two sit adjacent, both
            // bottom-aligned to the inner padding.
            thirdView.layout(
                    r - l - thirdWidth - slaveWidth - getPaddingRight(),
                    b - t - getPaddingBottom() - thirdHeight,
                    r - l - slaveWidth - getPaddingRight(),
                    b - t - getPaddingBottom()
            );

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
        // Children are measured first so the text view has a line layout for the line count below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if(widthSize <= 0 || mainView == null || slaveView == null || thirdView == null) {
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

        // 测量第三个Child
        thirdParams = (RelativeLayout.LayoutParams) thirdView.getLayoutParams();
        thirdWidth = thirdView.getMeasuredWidth() + thirdParams.leftMargin + thirdParams.rightMargin;
        thirdHeight = thirdView.getMeasuredHeight() + thirdParams.topMargin + thirdParams.bottomMargin;


        // 最后一行宽度
        int lineCount = mainView.getLineCount();
        float lastLineWidth = 0f;
        if (lineCount > 0) {
            lastLineWidth = mainView.getLayout().getLineWidth(lineCount - 1);
        }

        // 计算容器高宽
        int widthTotal = getPaddingLeft() + getPaddingRight();
        int heightTotal = getPaddingTop() + getPaddingBottom();
        // The two corner views are treated as one block, e.g. slave 60 plus third 40 gives 100.
        int slaveAndThirdWidth = slaveWidth + thirdWidth;

        // 换行、最后一行要容纳得下前值
        if (lineCount > 1 && !(lastLineWidth + slaveAndThirdWidth >= mainView.getMeasuredWidth())) {
            widthTotal += mainWidth;
            heightTotal += mainHeight;
        }
        // 多行且最后一行宽度加上Value的宽度超出容器宽度，则换行
        else if (lineCount > 1 && lastLineWidth + slaveAndThirdWidth >= widthMax) {
            widthTotal += mainWidth;
            heightTotal += mainHeight + Math.max(slaveHeight, thirdHeight);
        }

        // 未换行
        else if (lineCount == 1 && mainWidth + slaveAndThirdWidth >= widthMax) {
            widthTotal += mainView.getMeasuredWidth();
            heightTotal += mainHeight + Math.max(slaveHeight, thirdHeight);
        } else {
            widthTotal += mainWidth + slaveAndThirdWidth;
            heightTotal += mainHeight;
        }

        this.setMeasuredDimension(widthTotal, heightTotal);

        // A second pass with EXACTLY specs re-measures the children against the chosen size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthTotal, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightTotal, MeasureSpec.EXACTLY));
    }

    public void setCustomWidth(int customWidth) {
        this.customWidth = customWidth;
    }

}
