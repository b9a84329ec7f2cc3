/*
 * Builds a centered, pill-shaped notification row that shows a fire icon, an underlined blue
 * "Open" label and a yellow tip text side by side. createView assembles the whole view tree once
 * and keeps only the "Open" label in a field. bindData and onCellTapped leave the built views
 * unchanged, so the row looks the same for every message it is bound to.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat4.AppUtils;
import app.chat4.LocaleTimeFormatter;
import app.dialog2.LayoutParamsFactory;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.mindmatrix.mp.R;

import org.mp.foundation.utils.CommonUtil;

/**
 * 阅后即焚功能开启或关闭的通知Cell
 */
public class BurnAfterReadToggleNotificationCell extends NotificationBaseCellImpl {

    private boolean switchOn = false;// 开启或关闭
    /**
     * Held as a field so the click listener attached at the end of createView is bound to this
     * same label instance.
     */
    private TextView openTextView;

    public interface BurnStateListener {
    }

    public BurnAfterReadToggleNotificationCell(Context context) {
        super(context);
    }

    @Override
    public View createView(final Context context, ViewGroup parent) {
        FrameLayout rootLayout = new FrameLayout(context);

        LinearLayout linearLayout = new LinearLayout(context);
        // The row wraps its content and is centered horizontally, so the background fits tightly
        // around the icon and both texts; the vertical margins of 5 keep stacked notification rows
        // apart.
        rootLayout.addView(linearLayout, LayoutParamsFactory.createFrameParamsWithMargins(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 0, 5, 0, 5));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setBackgroundResource(R.drawable.bg_encrypt_notification_cell);
        // Horizontal padding of 10 dp is twice the vertical 5 dp, which gives the background more
        // room at the sides than above and below.
        final int padding1 = AppUtils.dpToPx(10);
        final int padding2 = AppUtils.dpToPx(5);
        linearLayout.setPadding(padding1, padding2, padding1, padding2);

        ImageView iconImageView = new ImageView(context);
        iconImageView.setImageResource(R.drawable.icon_chat_fire_pressed);
        // The icon gets a fixed 11 by 13 size plus a small margin that spaces it from the "Open"
        // label.
        linearLayout.addView(iconImageView, LayoutParamsFactory.createLinearParamsWithMargins(11, 13, 0, 0, 5, 0));

        // 打开文本
        openTextView = new TextView(context);
        openTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        openTextView.setTextColor(0xFF007EE5);
        // Underline is added to the existing paint flags.
        openTextView.getPaint().setFlags(openTextView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        openTextView.setText(LocaleTimeFormatter.getStringOrError("Open", R.string.Open));
        linearLayout.addView(openTextView, LayoutParamsFactory.createLinearParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 提示文本
        TextView closeTextView = new TextView(getContext());
        closeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        closeTextView.setTextColor(getResources().getColor(R.color.notification_yellow_textcolor));
        // The tip is capped at 70% of the screen width so long text wraps instead of pushing the
        // row past the screen edge; for example, on a 1080 px wide screen it wraps at 756 px.
        closeTextView.setMaxWidth((int) (CommonUtil.getScreenWidth(context) * 0.7f));
        closeTextView.setText(LocaleTimeFormatter.getStringOrError("BurnAfterReadToggleTips", R.string.BurnAfterReadToggleTips));
        linearLayout.addView(closeTextView, LayoutParamsFactory.createLinearParamsWithMargins(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 2, 0, 0, 0));

        // Setting a click listener makes the label clickable, so taps on it are consumed by the
        // label rather than passed on to the row.
        openTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return rootLayout;
    }

    @Override
    public void onCellTapped(Context context, int msgLocalId, LMessage messageData) {

    }

    @Override
    public void bindData(int position, LMessage messageData) {

    }

    public void setOnSwitchBurnState(BurnStateListener listener) {
    }
}
