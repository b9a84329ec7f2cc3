/*
 * Shows an add-friend notification with the sender's avatar and nickname. bindData deserializes
 * the notification from the message's preview content into a field that onCellClicked later reads,
 * so a click depends on a prior bind. A click opens a request screen for users unknown to
 * ContactsManager and a profile screen for known ones, and a long press offers only delete.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.xlnet.ACXLNotificationStore;
import com.mindmatrix.mp.R;

import app.chat2.MessageActionMenu;
import app.user2.ContactsManager;
import app.chat4.ChatHelper;

import org.mp.dao.user.UserInfoActivity;
import org.mp.dao.user.UserRequestActivity;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.utils.CommonUtil;
import org.lanvizo.xlnet.XLNotificationObject;

public class ChatNotificationAddFriendCell extends NotificationBaseCellImpl{

    /**
     * Replaced on each bindData call; it is null before the first bind.
     */
    XLNotificationObject.AddFriendNotification notification;
    private TextView idView;
    private TextView nickView;
    private TextView detailView;
    private TextView typeView;
    private ImageView avatarView;

    public ChatNotificationAddFriendCell(Context context) {
        super(context);
    }



    @Override
    public void onCellClicked(Context context, int position, LMessage message) {
        super.onCellClicked(context,position,message);

        User user = ContactsManager.getInstance().getUser(notification.userId);
        Intent intent = new Intent();
        // A user not found in ContactsManager goes to UserRequestActivity with from_where set to
        // the byte 1, and a found user opens UserInfoActivity; both screens get the notification's
        // userId.
        if(user==null){
            intent.setClass(context, UserRequestActivity.class);
            intent.putExtra("userId", notification.userId);
            intent.putExtra("from_where", (byte) 1);
        }else{
            intent.setClass(context, UserInfoActivity.class);
            intent.putExtra("userId", notification.userId);
        }
        context.startActivity(intent);


    }

    /**
     * A double tap on this cell has no action.
     */
    @Override
    public void onCellTapped(Context context, int position, LMessage message) {

    }

    @Override
    public boolean onCellLongClicked(Context context, int position, LMessage message, MessageActionMenu menu) {
        menu.addDelete();
        menu.show();
        return true;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {

        // The cell spans the full screen width instead of the bubble limit set by the base class.
        setMaxWidth(CommonUtil.getScreenWidth(context));
        // Inflated against the parent so layout params apply, but not attached, which leaves
        // attachment to the caller.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_add_friend_notify, parent, false);
        avatarView =  view.findViewById(R.id.icon);
        nickView = view.findViewById(R.id.tv_nick);
        detailView = view.findViewById(R.id.tv_detail);
        idView = view.findViewById(R.id.tv_liaotianId);
        typeView = view.findViewById(R.id.tv_type);
        bindClickListener();
        bindLongClickListener();
        return view;
    }

    @Override
    public void bindData(int position, LMessage message) {
        String content = message.msgPreContent;
        int contentType = message.mediaConstructor;
        // The notification is rebuilt from msgPreContent using mediaConstructor as its type; the
        // cast assumes an add-friend notification.
        notification = (XLNotificationObject.AddFriendNotification) ACXLNotificationStore.Instance().SGdeserialize(contentType,content);


        ChatHelper.loadAvatar(avatarView, notification.smallAvatarUrl, R.drawable.default_user_icon);

        // The nickname is taken from the first entry of params, so the list must hold at least one
        // element.
        nickView.setText(notification.params.get(0));

    }


}
