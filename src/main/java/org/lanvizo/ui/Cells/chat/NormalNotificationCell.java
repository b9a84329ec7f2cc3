/*
 * Shows a one-line system notice in a chat, such as a friend-added tip or a server notification,
 * with tappable names that open a group or user page. bindData treats NewFriendTips locally from
 * the cached user. Any other constructor is deserialized from msgPreContent into a notification
 * object. Clickable names split by id: ids below a threshold go to openGroupManage, the rest to
 * openUserPage. Both of those start activities from the context given to the constructor.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chat4.ChatConstants;
import app.chat4.LocaleTimeFormatter;
import app.user2.ContactsManager;
import app.data.DialogCache;
import app.data.UserManager;

import com.teldetix.aclib.constant.SDKConstants;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.xlnet.ACXLNotificationObject;
import com.teldetix.aclib.xlnet.ACXLNotificationStore;
import com.mindmatrix.mp.R;

import org.mp.dao.dialogs.view.GroupManageActivity;
import org.mp.dao.user.UserInfoActivity;
import org.mp.dao.user.UserRequestActivity;
import org.mp.foundation.db.greendao.bean.GroupMember;
import org.lanvizo.mpnet.MPLocalRPC;

/*
 * 聊天通知
 *
 */
public class NormalNotificationCell extends NotificationBaseCellImpl {
    private TextView textView;
    /**
     * Kept to start activities from the click callbacks, which run long after bind.
     */
    private Context cellContext;

    public NormalNotificationCell(Context context) {
        super(context);
        this.cellContext = context;
    }

    @Override
    public View createView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cell_normal_notification, null);
        textView = view.findViewById(R.id.tv_normal_notification_text);
        // LinkMovementMethod is needed for clickable spans in the text to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    @Override
    public void bindData(int position, LMessage msg) {
        int constructor = msg.mediaConstructor;
        // A new-friend tip is built locally from the destination user, not from msgPreContent.
        if (constructor == MPLocalRPC.NewFriendTips.constructor) {
            MPLocalRPC.LUser user = DialogCache.getInstance().getCachedUser(msg.destUin);
            String name;
            // An uncached user gives an empty name, e.g. "%s" formats to an empty string in the
            // tip.
            if (user == null) {
                name = "";
            } else {
                // The user's alias wins over the name when it is set.
                name = TextUtils.isEmpty(user.alias) ? user.name : user.alias;
            }
            String tip = String.format(LocaleTimeFormatter.getStringRes(R.string.FriendAddedByYouTip), name);
            textView.setText(tip);
            return;
        }
        // Every other notice is rebuilt from the serialized text with its constructor.
        String data = msg.msgPreContent;
        ACXLNotificationObject object = ACXLNotificationStore.Instance().SGdeserialize(constructor, data);
        if (object instanceof ACXLNotificationObject.BaseClickableNotify) {
            ACXLNotificationObject.BaseClickableNotify notify = (ACXLNotificationObject.BaseClickableNotify) object;
            CharSequence charSequence = notify.getClickableText(new ACXLNotificationObject.ClickableCallback() {
                @Override
                public void clickItemText(long id, String name) {
                    // The clicked id is compared with defaultCount: lower ids are handled as group
                    // targets, higher ones as user ids.
                    if (id < ChatConstants.DefaultValues.defaultCount) {//group
                        onGroupTextClick(NormalNotificationCell.this, msg.dialogId, id, name);
                    } else {
                        long userId = id;
                        onUserTextClick(NormalNotificationCell.this, msg.dialogId, userId);
                    }

                }
            });
            textView.setText(charSequence);
        } else {
            String text = object.getText();
            textView.setText(text);
        }
    }

    /**
     * Acts only when the clicked id equals defaultPage; the name argument is not read.
     */
    private void openGroupManage(long groupId, long userId, String name) {
                if (userId != ChatConstants.DefaultValues.defaultPage){
                    return;
                }
                MPLocalRPC.LGroupChatDialogDetail groupDetail = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(groupId);
                // Admin rights default to false when the group detail is not cached.
                boolean auth = groupDetail == null ? false : groupDetail.groupAuthFlag;
                Intent intent = new Intent(cellContext, GroupManageActivity.class);
                intent.putExtra("dialogId", groupId);
                intent.putExtra("result", auth);
                if(null != cellContext){
                    cellContext.startActivity(intent);
                }
    }

    /**
     * groupId is the dialog the notice belongs to, which may be a one-to-one dialog.
     */
    private void openUserPage(long groupId, long userId){
        Intent intent = new Intent();
        intent.putExtra("userId", userId);
        // dialog ids above this value belong to group chats
        boolean clickGroup = groupId > SDKConstants.UI.MIN_GROUP_UIN;
        MPLocalRPC.LGroupChatDialogDetail groupDetail = null;
        GroupMember groupmember = null;
        if (clickGroup){
            groupDetail = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(groupId);
            if (groupDetail != null) {
                // Member info is available only when the group detail is cached and contains this
                // user.
                groupmember = groupDetail.members.get(userId);
            }
        }
        // Friends and self go to UserInfoActivity, carrying the group alias when known.
        // Everyone else goes to UserRequestActivity.
        if (ContactsManager.getInstance().isFriend(userId) || userId == UserManager.getInstance().getUin()) {
            if (groupmember != null) {
                intent.putExtra("UserParams.GroupAlias", groupmember.memberAlias);
            }
            intent.setClass(cellContext, UserInfoActivity.class);
            cellContext.startActivity(intent);
        } else {
            if (clickGroup) {
                // from_where is 2 for group context with the member's name, avatar and alias, and
                // 1 for a direct chat with the sender name and cached avatar.
                intent.putExtra("from_where", (byte) 2);
                if (groupmember != null) {
                    intent.putExtra("USER.KEY_NAME", groupmember.memberName);
                    intent.putExtra("USER.KEY_AVATAR", groupmember.memberSmallAvatarUrl);
                    intent.putExtra("extra", groupmember.memberAlias);
                }
            } else {
                intent.putExtra("from_where", (byte) 1);
                intent.putExtra("USER.KEY_NAME", DialogCache.getInstance().getSenderName(groupId, userId));
                MPLocalRPC.LUser user = DialogCache.getInstance().getCachedUser(userId);
                // An uncached user passes an empty avatar URL.
                intent.putExtra("USER.KEY_AVATAR", user != null ? user.smallAvatarUrl : "");
            }
            intent.setClass(cellContext, UserRequestActivity.class);
            cellContext.startActivity(intent);
        }
    }

    /**
     * Static helpers let the anonymous click callback reach the private page-opening methods.
     */
    static void onUserTextClick(NormalNotificationCell view, long dialogId, long userId) {
        view.openUserPage(dialogId, userId);
    }
    /**
     * The clicked id is forwarded as openGroupManage's userId argument and checked there against
     * defaultPage.
     */
    static void onGroupTextClick(NormalNotificationCell view, long dialogId, long userId, String name) {
        view.openGroupManage(dialogId, userId, name);
    }
}
