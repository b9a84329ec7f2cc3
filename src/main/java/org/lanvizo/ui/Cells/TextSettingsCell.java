/*
 * Builds a fixed-height settings row in code: a title on the start side, an optional value on the
 * end side and an end-side arrow, mirrored when LocaleTimeFormatter.isRtl is true. setContent and
 * setSpannableContent fill the texts, hide the arrow, hide the value when it is null and store the
 * divider flag. onMeasure makes the row 48dp tall, plus one pixel when a divider shows. It
 * measures the value first, at up to half the free width, then gives the title exactly what
 * remains. onDraw paints the divider along the bottom.
 */
package org.lanvizo.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mindmatrix.mp.R;

import app.chat4.AppUtils;
import app.chat4.LocaleTimeFormatter;
import app.dialog2.LayoutParamsFactory;

public class TextSettingsCell extends FrameLayout {
  /**
   * Shared by all instances and created by the first constructor call.
   */
  private static Paint dividerPaint;
  private TextView titleView;
  private TextView valueView;
  private ImageView arrowView;
  private boolean showDivider;

  public TextSettingsCell(Context context) {
    super(context);

    if (dividerPaint == null) {
      dividerPaint = new Paint();
      dividerPaint.setColor(-2500135);
      dividerPaint.setStrokeWidth(1);
    }
    // This integer resource is passed as the side margins of all three children.
    int padding = getResources().getInteger(R.integer.content_horizontal_padding);

    titleView = new TextView(context);
    titleView.setTextColor(ContextCompat.getColor(context, R.color.dominant_color));
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    titleView.setTypeface(AppUtils.getTypeface("fonts/rmedium.ttf"));
    titleView.setLines(1);
    titleView.setMaxLines(1);
    titleView.setSingleLine(true);
    titleView.setEllipsize(TextUtils.TruncateAt.END);
    titleView.setGravity((LocaleTimeFormatter.isRtl ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
    // The title is laid out full width, but onMeasure narrows it so it ends before the value.
    addView(titleView, LayoutParamsFactory.createFrameParamsWithMargins(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, (LocaleTimeFormatter.isRtl ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, padding, 0, padding, 0));

    valueView = new TextView(context);
    valueView.setTextColor(-13660983);
    valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    valueView.setLines(1);
    valueView.setMaxLines(1);
    valueView.setSingleLine(true);
    valueView.setEllipsize(TextUtils.TruncateAt.END);
    valueView.setGravity((LocaleTimeFormatter.isRtl ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL);
    addView(valueView, LayoutParamsFactory.createFrameParamsWithMargins(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, (LocaleTimeFormatter.isRtl ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP, padding, 0, padding, 0));

    arrowView = new ImageView(context);
    arrowView.setScaleType(ImageView.ScaleType.CENTER);
    // The arrow starts invisible with no image set here, and both content setters set it invisible
    // again.
    arrowView.setVisibility(INVISIBLE);
    addView(arrowView, LayoutParamsFactory.createFrameParamsWithMargins(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (LocaleTimeFormatter.isRtl ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL, padding, 0, padding, 0));
  }

  public void setSpannableContent(SpannableString title, String value, boolean divider) {
    titleView.setText(title);
    arrowView.setVisibility(INVISIBLE);
    // A null value makes the view INVISIBLE rather than GONE; onMeasure checks for VISIBLE, so the
    // title then gets the whole free width.
    if (value != null) {
      valueView.setText(value);
      valueView.setVisibility(VISIBLE);
    } else {
      valueView.setVisibility(INVISIBLE);
    }
    showDivider = divider;
    // Drawing is enabled only while a divider is wanted, and layout is requested because the
    // height depends on the divider.
    setWillNotDraw(!showDivider);
    requestLayout();
  }
  public void setContent(String title, String value, boolean divider) {
    titleView.setText(title);
    arrowView.setVisibility(INVISIBLE);
    if (value != null) {
      valueView.setText(value);
      valueView.setVisibility(VISIBLE);
    } else {
      valueView.setVisibility(INVISIBLE);
    }
    showDivider = divider;
    setWillNotDraw(!showDivider);
    requestLayout();
  }
  public void setTextColor(int color) {
    titleView.setTextColor(color);
  }

  public void setTextValueColor(int color) {
    valueView.setTextColor(color);
  }

  // Gravity is fixed by the layout set up in the constructor; this is a no-op.
  public void setGravity(Gravity gravity) {
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (showDivider) {
      // The line runs 1px above the bottom, from the left inset (a dp value from an integer
      // resource) to the width minus the right padding.
      canvas.drawLine(
          AppUtils.dpToPx(getResources().getInteger(R.integer.seperate_left_padding)),
          getHeight() - 1,
          getWidth() - getPaddingRight(), getHeight() - 1, dividerPaint);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The height spec is ignored: the row is always 48dp, plus 1px for the divider, and the width
    // is the spec's size.
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), AppUtils.dpToPx(48) + (showDivider ? 1 : 0));
    // 34dp is reserved beyond the padding. E.g. 1080px wide at density 3 with no padding leaves
    // 1080 - 102 = 978; the value may take up to 489.
    int availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - AppUtils.dpToPx(34);
    if (arrowView.getVisibility() == VISIBLE) {
      arrowView.measure(MeasureSpec.makeMeasureSpec(availableWidth / 2, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }
    if (valueView.getVisibility() == VISIBLE) {
      valueView.measure(MeasureSpec.makeMeasureSpec(availableWidth / 2, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
      // The value's width and an 8dp gap come off the title's share; e.g. a 300px value at density
      // 3 leaves 978 - 300 - 24 = 654 for the title.
      availableWidth -= valueView.getMeasuredWidth() + AppUtils.dpToPx(8);
    }

    titleView.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
  }

}
