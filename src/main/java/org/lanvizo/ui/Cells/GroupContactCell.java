/*
 * Shows one group as a list row with an avatar and a title, and prefers the cached dialog's title
 * and avatar over the group record's own. The constructor inflates the row layout once.
 * bindContact, or setData, which passes no divider, then fills the row and stores the divider flag
 * that onDraw later reads to draw a bottom line.
 */
package org.lanvizo.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.mindmatrix.mp.R;

import app.chat4.AppUtils;
import app.chat4.ChatHelper;

import app.data.DialogCache;

import org.mp.foundation.db.greendao.bean.GroupContact;

import app.dialog2.LayoutParamsFactory;

public class GroupContactCell extends FrameLayout {
    private ImageView avatarView;    //群组头像
    private TextView titleView;     //群组标题
    private boolean showDivider;
    /**
     * Shared by every instance. The first constructor that runs creates and colours it, and later
     * cells reuse it.
     */
    private static Paint dividerPaint;

    public GroupContactCell(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.cell_group_contact_item, null);
        avatarView = contentView.findViewById(R.id.iv_cell_group_contact_avatar);
        titleView = contentView.findViewById(R.id.tv_cell_group_contact_title);
        addView(contentView, LayoutParamsFactory.createFrameParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.drawable.list_selector_white);
        //分割线
        if(dividerPaint == null){
            dividerPaint = new Paint();
            dividerPaint.setColor(context.getResources().getColor(R.color.divide_line));
        }
    }

    public void setData(GroupContact group) {
        bindContact(group, false);
    }

    public void bindContact(GroupContact group, boolean showDivider) {
        if (group == null) {
            // A null group leaves the row showing whatever it last bound, including the old
            // divider flag.
            return;
        }

        this.showDivider = showDivider;


        //查询是否使用备注
        LDialog dialog = DialogCache.getInstance().getCachedDialog(group.groupId);
        if (dialog != null) {
            // An empty cached title, such as a dialog with no remark, falls back to the group's
            // own title.
            if (TextUtils.isEmpty(dialog.dialogTitle))
                titleView.setText(group.groupTitle);
            else
                titleView.setText(dialog.dialogTitle);

            ChatHelper.loadAvatar(avatarView, dialog.smallAvatarUrl, R.drawable.default_group_icon);
        } else {
            titleView.setText(group.groupTitle);
            ChatHelper.loadAvatar(avatarView, group.smallAvatarUrl, R.drawable.default_group_icon);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(showDivider){
            // Draws on the last pixel row, at the measured height minus one, inset 10dp from both
            // sides.
            canvas.drawLine(AppUtils.dpToPx(10), getMeasuredHeight() - 1, getMeasuredWidth() - AppUtils.dpToPx(10), getMeasuredHeight() - 1, dividerPaint);
        }
    }

}
