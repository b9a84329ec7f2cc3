/*
 * Builds in code a fixed-height row: a checkbox that takes no clicks, an avatar, a column with a
 * title and a single-line subtitle, and an arrow icon. bind fills the avatar and texts from an
 * LDialog plus a caller-given title, and stores a size that getSize returns later. onDraw adds a
 * bottom divider when the last bind asked for one, and setChecked is the only way the checkbox
 * changes state.
 */
package org.lanvizo.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.mindmatrix.mp.R;

import app.chat4.AppUtils;
import app.chat4.ChatHelper;

import app.dialog2.LayoutParamsFactory;

public class CacheCell extends LinearLayout {

    /**
     * Static and shared by every CacheCell: the first constructor call creates it, and later
     * instances reuse the same color and 1px stroke.
     */
    private static Paint dividerPaint;
    private CheckBox checkBox;
    private ImageView avatarView;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView arrowView;
    private boolean showDivider;
    /**
     * Only stored by bind and returned by getSize; the cell never displays it.
     */
    private long size;

    public CacheCell(Context context) {
        super(context);
        if (dividerPaint == null) {
            dividerPaint = new Paint();
            dividerPaint.setStrokeWidth(1);
            dividerPaint.setColor(0xffd9d9d9);
        }
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.list_selector_white);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppUtils.dpToPx(10);
        setPadding(padding, padding, padding, padding);

        // checkBox
        checkBox = new CheckBox(context);
        // Not clickable, so taps go to the row itself and the checked state changes only through
        // setChecked.
        checkBox.setClickable(false);
        checkBox.setButtonDrawable(R.drawable.checkbox_states_normal);
        checkBox.setChecked(false);
        checkBox.setBackgroundColor(Color.TRANSPARENT);
        addView(checkBox, LayoutParamsFactory.createLinearParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // avatar
        avatarView = new ImageView(context);
        addView(avatarView, LayoutParamsFactory.createLinearParamsWithMargins(50, 50, 10, 0, 0, 0));

        LinearLayout msgLayout = new LinearLayout(context);
        msgLayout.setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(0xff000000);
        msgLayout.addView(titleView, LayoutParamsFactory.createLinearParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        subtitleView = new TextView(context);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        subtitleView.setTextColor(0xff888888);
        subtitleView.setSingleLine(true);
        msgLayout.addView(subtitleView, LayoutParamsFactory.createLinearParamsWithMargins(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 10, 0, 0));
        // The zero width with weight 1.0 lets the text column take the width the checkbox, avatar
        // and arrow leave over.
        addView(msgLayout, LayoutParamsFactory.createLinearParamsWithWeightAndMargins(0, LayoutParams.MATCH_PARENT, 1.0f, 10, 0, 0, 0));

        // arrow
        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.ic_list);
        addView(arrowView, LayoutParamsFactory.createLinearParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void bind(LDialog ldialog, long size, String title, boolean showDivider) {
        // Picks loadAvatar's default drawable: the group icon when conversationType equals the
        // GroupChat code, the user icon for any other type.
        int defaultDrawable = ldialog.conversationType == ACConversation.ACConversationType.GroupChat.getCode() ? R.drawable.default_group_icon : R.drawable.default_user_icon;
        ChatHelper.loadAvatar(avatarView, ldialog.smallAvatarUrl, defaultDrawable);
        // The subtitle shows the dialog's own title, while the title line shows the caller's title
        // argument.
        subtitleView.setText(ldialog.dialogTitle);
        this.size = size;
        titleView.setText(title);
        // Only stored; bind does not call invalidate itself, so the divider changes on the next
        // onDraw.
        this.showDivider = showDivider;
    }

    public long getSize() {
        return size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showDivider) {
            int height = getMeasuredHeight();
            float padding = AppUtils.dpToPx(getResources().getInteger(R.integer.seperate_left_padding));
            // One pixel above the bottom edge, so the 1px stroke stays inside the view; the line
            // runs from the configured left inset to the full width.
            float y = height - 1;
            canvas.drawLine(padding, y, getMeasuredWidth(), y, dividerPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is forced to 70dp whatever the parent asks, and width takes the spec's size
        // whatever its mode; super has already measured the children with the original specs.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), AppUtils.dpToPx(70));
    }

    public void setChecked(boolean checked) {
        // Skips the call when the state already matches, so repeated binds with the same value do
        // not touch the checkbox.
        if (checked == checkBox.isChecked()) return;
        checkBox.setChecked(checked);
    }
}
