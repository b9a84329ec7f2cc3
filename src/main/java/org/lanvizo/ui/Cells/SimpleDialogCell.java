/*
 * Shows one conversation as a list row with an avatar and a title, inflated from a layout and
 * filled by bindDialog (setData is the same with no divider). Group chats get the group
 * placeholder avatar. Other chats get the user placeholder, and the contact's alias replaces the
 * title when it is non-empty. A static paint shared by all cells draws an optional bottom divider
 * in onDraw, using the flag stored at bind time.
 */
package org.lanvizo.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.mindmatrix.mp.R;

import app.chat4.AppUtils;
import app.chat4.ChatHelper;
import app.dialog2.LayoutParamsFactory;
import app.user2.ContactsManager;

import org.mp.foundation.db.greendao.bean.User;

public class SimpleDialogCell extends FrameLayout {
  /**
   * Shared by every instance and created by the first constructor call; later cells reuse it.
   */
  private static Paint dividerPaint;
  private TextView titleView;
  private ImageView avatarView;
  private boolean drawDivider;

  public SimpleDialogCell(Context context) {
    super(context);

    View content = LayoutInflater.from(context).inflate(R.layout.cell_simple_dialog_item, null);

    avatarView = content.findViewById(R.id.iv_simple_dialog_cell_avatar);
    titleView = content.findViewById(R.id.tv_simple_dialog_cell_title);

    addView(content, LayoutParamsFactory.createFrameParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

    if (dividerPaint == null) {
      dividerPaint = new Paint();
      dividerPaint.setColor(-2302756);
    }
  }

  public void bindDialog(LDialog dialog, boolean drawDivider) {
    // A null dialog returns early, so the cell keeps its previous title, avatar and divider flag.
    if (dialog == null) return;
    this.drawDivider = drawDivider;

    setBackgroundResource(R.drawable.list_selector);
    titleView.setText(dialog.dialogTitle);

    if (dialog.conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
      ChatHelper.loadAvatar(avatarView, dialog.smallAvatarUrl, R.drawable.default_group_icon);
    } else {
      ChatHelper.loadAvatar(avatarView, dialog.smallAvatarUrl, R.drawable.default_user_icon);
      // The alias lookup runs after the title was set from dialogTitle, so a found alias overrides
      // it; group chats never look one up.
      User user = ContactsManager.getInstance().getUser(dialog.dialogId);
      if (user != null && !TextUtils.isEmpty(user.alias)) {
        titleView.setText(user.alias);
      }
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (drawDivider) {
      // The line sits 1px above the bottom edge, inset 10dp from both sides.
      canvas.drawLine(AppUtils.dpToPx(10), getMeasuredHeight() - 1, getMeasuredWidth() - AppUtils.dpToPx(10), getMeasuredHeight() - 1, dividerPaint);
    }
  }

  public void setData(LDialog dialog) {
    bindDialog(dialog, false);
  }
}
