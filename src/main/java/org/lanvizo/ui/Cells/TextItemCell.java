/*
 * Builds a configurable list row with an icon, a title, an optional subtitle, value text, a value
 * icon, an arrow and a count badge, set first from the TextItemCell styleable and later by
 * setters. initViews inflates the content view and assigns every view field before the constructor
 * reads attributes, because each attribute is applied directly to those views. Padding calls are
 * redirected to the inner content view. The divider is painted in draw() after the children
 * whenever showSeperator is set, either from the attribute or by setSeperatorEnable.
 */
package org.lanvizo.ui.Cells;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mindmatrix.mp.R;

import app.chat4.AppUtils;
import app.dialog2.LayoutParamsFactory;

import org.mp.foundation.utils.CommonUtil;

public class TextItemCell extends LinearLayout {
  private ImageView iconView;
  private ImageView valueIconView;
  private ImageView arrowView;
  private TextView titleView;
  private TextView subTitleView;
  private TextView valueView;
  private View contentView;
  private TextView numsView;

  /**
   * One paint shared by all cells; the static block sets its color and 1px stroke once.
   */
  private static Paint dividerPaint = new Paint();
  private boolean showSeperator = false;

  static {
    dividerPaint.setColor(-2500135);
    dividerPaint.setStrokeWidth(1);
  }

  public TextItemCell(Context context, AttributeSet attributeset) {
    super(context, attributeset);
    initViews(context);

    TypedArray a = context.obtainStyledAttributes(attributeset,
        org.mp.R.styleable.TextItemCell);

    // iv_textitemcell_icon
    int iconResource = a.getResourceId(2, -1);
    // -1 is the "not set" default; with no icon attribute the icon keeps the visibility from the
    // layout file.
    if (iconResource != -1) {
      iconView.setVisibility(View.VISIBLE);
      iconView.setImageResource(iconResource);
    }

    int iconWidth = a.getDimensionPixelOffset(4, -1);
    int iconHeight = a.getDimensionPixelOffset(3, -1);

    // The size applies only when both width and height are given; one alone is ignored. The cast
    // needs the icon's parent in the layout to be a LinearLayout.
    if (iconWidth != -1 && iconHeight != -1) {
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
      params.width = iconWidth;
      params.height = iconHeight;
      iconView.setLayoutParams(params);
    }

    String title = a.getString(6);

    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }

    // titleSize
    float titleSize = a.getDimension(8,
        CommonUtil.sp2px(getContext(), 15));
    // The 15sp fallback is converted to pixels by sp2px, and getDimension already returns pixels,
    // so both cases are set in PX units.
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

    // titleColor
    int titleColor = a.getColor(7, Color.BLACK);
    titleView.setTextColor(titleColor);

    // Bold defaults to true, so the medium typeface is used unless the attribute sets false.
    boolean titleTextStyleBold = a.getBoolean(15, true);
    if (titleTextStyleBold) {
      titleView.setTypeface(AppUtils.getTypeface("fonts/rmedium.ttf"));
    }

    String subTitle = a.getString(5);
    if (!TextUtils.isEmpty(subTitle)) {
      subTitleView.setVisibility(View.VISIBLE);
      subTitleView.setText(subTitle);
    }

    // text_value
    String textValue = a.getString(12);
    int defaultTextValueColor = ContextCompat.getColor(context, R.color.three_level_color);
    int textValueColor = a.getColor(13, defaultTextValueColor);
    // The value color is applied only together with non-empty value text, so a color attribute
    // without text has no effect.
    if (!TextUtils.isEmpty(textValue)) {
      valueView.setVisibility(View.VISIBLE);
      valueView.setText(textValue);
      valueView.setTextColor(textValueColor);
    }
    // value icon
    iconResource = a.getResourceId(9, -1);
    if (iconResource != -1) {
      valueIconView.setVisibility(View.VISIBLE);
      valueIconView.setImageResource(iconResource);
    }

    iconWidth = a.getDimensionPixelOffset(11, -1);
    iconHeight = a.getDimensionPixelOffset(10, -1);

    if (iconWidth != -1 && iconHeight != -1) {
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) valueIconView.getLayoutParams();
      params.width = iconWidth;
      params.height = iconHeight;
      valueIconView.setLayoutParams(params);
    }

    // The arrow shows unless the attribute is false.
    boolean showArrow = a.getBoolean(0, true);
    if (showArrow) {
      arrowView.setVisibility(View.VISIBLE);
    } else {
      arrowView.setVisibility(View.GONE);
    }

    showSeperator = a.getBoolean(1, false);

    a.recycle();

  }

  private void initViews(Context context) {
    setGravity(Gravity.CENTER_VERTICAL);
    setOrientation(LinearLayout.VERTICAL);

    // Inflating with this as parent but not attached resolves the XML root's params against
    // LinearLayout; addView below then replaces them.
    contentView = LayoutInflater.from(context).inflate(
        R.layout.widget_text_item_cell, this, false);

    iconView = (ImageView) contentView.findViewById(R.id.iv_textitemcell_icon);
    arrowView = contentView.findViewById(R.id.iv_textitemcell_arrow);
    valueIconView = (ImageView) contentView.findViewById(R.id.iv_textitemcell_value);

    titleView = (TextView) contentView.findViewById(R.id.tv_textitemcell_title);
    subTitleView = (TextView) contentView.findViewById(R.id.tv_textitemcell_subtitle);
    valueView = (TextView) contentView.findViewById(R.id.tv_textitemcell_value);
    numsView = contentView.findViewById(R.id.contacts_nums);

    addView(contentView, LayoutParamsFactory.createLinearParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    setBackgroundResource(R.drawable.list_selector_bg_white);
    setClickable(true);

    // Because setPadding is overridden, this puts 17dp on both sides of contentView, not the cell.
    // Its null check covers any call made before contentView is assigned.
    setPadding(CommonUtil.dip2px(context, 17), 0, CommonUtil.dip2px(context, 17), 0);
  }

  public void hideSubTitle() {
    subTitleView.setVisibility(View.GONE);
  }

  public void hideValueText() {
    valueView.setVisibility(View.GONE);
  }

  /** Gives the cell the list-row look that the constructor sets: selector background, 17dp sides. */
  public void applyRowStyle() {
    setBackgroundResource(R.drawable.list_selector_bg_white);
    setPadding(CommonUtil.dip2px(getContext(), 17), 0, CommonUtil.dip2px(getContext(), 17), 0);
  }

  public void setTransparentBackground() {
    setBackgroundResource(R.color.transparent);
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);

    if (showSeperator) {
      // Overriding draw() lets the line paint after super.draw, over the background and children.
      // getPaddingRight reads the cell's own padding, which the redirected setPadding leaves
      // unchanged, not the 17dp on contentView.
      canvas.drawLine(
          CommonUtil.dip2px(getContext(), getResources().getInteger(R.integer.seperate_left_padding)),
          getHeight() - 1,
          getWidth() - getPaddingRight(),
          getHeight() - 1,
          dividerPaint);
    }
  }

  public ImageView getIvIcon() {
    return iconView;
  }

  public ImageView getIvValue() {
    return valueIconView;
  }

  public TextView getTvSubTitle() {
    return subTitleView;
  }

  public String getValue() {
    // Returns "" when there is no value view, otherwise the trimmed text, e.g. "  5 MB " gives "5
    // MB".
    if (valueView == null)
      return "";
    return valueView.getText().toString().trim();
  }

  public ImageView getValueIcon() {
    return valueIconView;
  }

  public void setArrowEnable(boolean visible) {
    if (visible) {
      arrowView.setVisibility(View.VISIBLE);
    } else {
      arrowView.setVisibility(View.GONE);
    }
  }

  public void setPadding(int padding) {
    // Goes through the overridden four-argument version, so uniform padding also lands on
    // contentView.
    setPadding(padding, padding, padding, padding);
  }

  // Padding is applied to the inflated content, not to the cell itself.
  @Override
  public void setPadding(int left, int top, int right, int bottom) {
    if (contentView != null) {
      contentView.setPadding(left, top, right, bottom);
    }
  }

  public void setHeight(int height) {
    // Only contentView's height changes; the cast needs its params to be
    // LinearLayout.LayoutParams, as set by addView in initViews.
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView
        .getLayoutParams();
    params.height = height;
    contentView.setLayoutParams(params);
  }

  /**
   * @param top
   *          TextItemCell距离顶部高度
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

  public void setNumsRemind(int nums) {
    // Zero or negative hides the badge; 1 to 99 show as digits, e.g. 7 shows "7", and anything
    // above 99, e.g. 150, shows "99+".
    if (nums > 0) {
      String sNums = "" + nums;
      if (nums > 99) {
        sNums = "99+";
      }
      numsView.setText(sNums);
      numsView.setVisibility(VISIBLE);
      return;
    }
    numsView.setVisibility(GONE);
  }

  public void setSeperatorEnable(boolean enabled) {
    // The flag alone decides whether draw() paints the line; willNotDraw is kept in step so the
    // framework knows whether this view has its own content.
    showSeperator = enabled;
    setWillNotDraw(!enabled);
  }

  public void setSubTitleText(String content) {
    // This always makes the subtitle visible, even for empty text; hideSubTitle undoes it.
    subTitleView.setVisibility(VISIBLE);
    subTitleView.setText(content);
  }

  public void setSubTitleTextSize(int size) {
    // Sizes here are in SP, unlike the constructor, which sets the title size in PX.
    subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
  }

  public void setTextValueText(String text) {
    // Like setTextValueTextColor, this quietly does nothing without a value view; it also makes
    // the value visible.
    if (valueView != null) {
      valueView.setVisibility(View.VISIBLE);
      valueView.setText(text);
    }
  }

  public void setTextValueTextColor(int color) {
    if (valueView != null) {
      valueView.setTextColor(color);
    }
  }

  public void setTitleText(String text) {
    titleView.setText(text);
  }

  public void setTitleTextColor(int color) {
    titleView.setTextColor(color);
  }

  public void setTitleTextSize(int size) {
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
  }

}
