/*
 * Builds a settings row with a title, an optional subtitle and a Switch, configured from the
 * TextCheckCell styleable attributes. The constructor runs initViews first so the child views
 * exist, then reads attributes by index and applies them straight onto those views. Afterwards
 * callers change the switch and texts through the setters or the exposed views. onDraw paints only
 * an optional bottom divider.
 */
package org.lanvizo.ui.Cells;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mindmatrix.mp.R;

import app.chat4.AppUtils;
import app.dialog2.LayoutParamsFactory;

import org.lanvizo.ui.Components.Switch;

public class TextCheckCell extends LinearLayout {
  private TextView titleView;
  private TextView subTitleView;
  private Switch checkBox;
  private View contentView;
  /**
   * One paint shared by all cells; the static block sets its color and 1px stroke once, when the
   * class loads.
   */
  private static Paint dividerPaint = new Paint();
  private boolean showDivider;

  static {
    dividerPaint.setColor(-2500135);
    dividerPaint.setStrokeWidth(1);
  }

  public TextCheckCell(Context context, AttributeSet attributeset) {
    super(context, attributeset);
    initViews(context);

    TypedArray a = context.obtainStyledAttributes(attributeset,
        org.mp.R.styleable.TextCheckCell);
    // Attributes are read by index: 3 is the title, 4 the bold flag, 2 the subtitle, 0 the initial
    // checked state and 1 the divider flag.
    String title = a.getString(3);

    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }

    // Bold defaults to true, so the medium typeface is applied unless the attribute explicitly
    // sets false.
    boolean titleTextStyleBold = a.getBoolean(4, true);
    if (titleTextStyleBold) {
      titleView.setTypeface(AppUtils.getTypeface("fonts/rmedium.ttf"));
    }

    String subTitle = a.getString(2);
    // The subtitle is made visible only when text is given; otherwise it keeps the visibility from
    // the layout file.
    if (!TextUtils.isEmpty(subTitle)) {
      subTitleView.setVisibility(View.VISIBLE);
      subTitleView.setText(subTitle);
    }

    boolean isChecked = a.getBoolean(0, false);
    checkBox.setChecked(isChecked);

    showDivider = a.getBoolean(1, false);

    // This is the last read from the TypedArray; it must not be used after recycle.
    a.recycle();

  }

  private void initViews(Context context) {
    setGravity(Gravity.CENTER_VERTICAL);
    setOrientation(LinearLayout.VERTICAL);

    // Inflated without a parent, so the layout params come from the addView call below rather than
    // from the XML root.
    contentView = LayoutInflater.from(context).inflate(
        R.layout.widget_text_check_cell, null);
    titleView = (TextView) contentView.findViewById(R.id.tv_textcheckcell_title);
    subTitleView = (TextView) contentView.findViewById(R.id.tv_textcheckcell_subtitle);
    checkBox = (Switch) contentView.findViewById(R.id.switch_textcheckcell);

    addView(contentView, LayoutParamsFactory.createLinearParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    setBackgroundResource(R.drawable.list_selector_bg_white);
    setClickable(true);
  }

  public boolean isChecked() {
    return checkBox.isChecked();
  }

  public Switch getCheckBox() {
    return checkBox;
  }

  public TextView getSubTitleView() {
    return subTitleView;
  }

  public TextView getTitleView() {
    return titleView;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (!showDivider)
      return;

    // The line runs 1px above the bottom, from the left inset (a dp value from an integer
    // resource) to the width minus the right padding.
    canvas.drawLine(
        AppUtils.dpToPx(getResources().getInteger(R.integer.seperate_left_padding)),
        getHeight() - 1,
        getWidth() - getPaddingRight(),
        getHeight() - 1,
        dividerPaint);
  }

  public void setCheckBoxEnable(boolean enabled) {
    checkBox.setEnabled(enabled);
  }

  public void setCheckable(boolean checkable) {
    if (checkBox == null)
      return;

    // This changes only whether the switch takes touches; setChecked still changes its state in
    // code.
    checkBox.setClickable(checkable);
  }

  public void setChecked(boolean paramBoolean) {
    checkBox.setChecked(paramBoolean);
  }

  /**
   * @param top
   *          TextCheckCell距离顶部高度
   */
  public void setMarginTop(int top) {
    ViewGroup.LayoutParams params = getLayoutParams();
    // The margin is written only when the parent uses margin params, and no layout is requested,
    // so it shows on the next layout pass.
    if (params instanceof MarginLayoutParams) {
      MarginLayoutParams margin = (MarginLayoutParams) params;
      margin.topMargin = top; // 单位PX
    }
  }

  public void setSubTitle(String subTitle) {
    if (subTitleView != null) {
      subTitleView.setText(subTitle);
    }
  }

}
