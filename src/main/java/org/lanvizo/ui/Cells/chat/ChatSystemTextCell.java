/*
 * Renders system notification messages as linkified text in a chat list and gives them a
 * long-press menu. bindData deserializes the message's notification payload by its constructor and
 * chooses one of three rendering paths. The click callbacks it installs use the stored Context to
 * launch screens. fillMenu builds and shows its own MessageActionMenu through showMessageMenu,
 * whose listener dispatches on the clicked item's localized label. The text view is assigned only
 * in createView, so bindData and span clicks depend on createView having run first.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.ClipData;
import org.greenrobot.eventbus.EventBus;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.xlnet.ACXLNotificationObject;
import com.teldetix.aclib.xlnet.ACXLNotificationStore;
import com.mindmatrix.mp.R;

import app.chat2.MessageActionMenu;
import app.chat3.MessageResult;
import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.chat.text.ChatTextUtils;
import app.data.DialogCache;
import app.forward.MessageFactory;
import app.user2.ContactsManager;

import java.util.ArrayList;

import org.mp.base.core.MPApplication;
import org.mp.dao.common.ForwardActivity;
import org.mp.dao.dialogs.ChatFragment;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.dao.user.AssistantInfoActivity;
import org.mp.dao.user.UserRequestActivity;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.ui.widget.MPAlertDialog;
import org.mp.foundation.utils.CommonUtil;
import org.lanvizo.xlnet.XLNotificationObject;
import org.belrovo.libeasyemoji.emojicon.EmojiconTextView;

public class ChatSystemTextCell extends ChatSpanClickCell {

    /**
     * Context from the constructor, used to resolve colors, start activities and find the chat
     * fragment; Reply only reaches the chat screen when this is an MPChatActivity.
     */
    private Context context;
    /**
     * Upper bound for the bubble width, fixed at construction as 65% of the screen width; for a
     * 1080-pixel-wide screen, (int)(1080 * 0.65f) gives 702.
     */
    private int contentMaxWidth;

    public ChatSystemTextCell(Context context, int type) {
        super(context, type);
        this.context = context;
        int screenWidth = CommonUtil.getScreenWidth(context);
        contentMaxWidth = (int) (screenWidth * 0.65f);
    }

    /**
     * Text view from the inflated layout; assigned in createView and returned by getSpanClickView
     * so the base class can handle clicks on its spans.
     */
    private EmojiconTextView contentView;

    /**
     * Every profile tap on this cell opens AssistantInfoActivity, whatever the action type and
     * message.
     */
    @Override
    public void openUserProfile(Context v, int actionType, LMessage msg) {
        v.startActivity(new Intent(v, AssistantInfoActivity.class));
    }

    /**
     * Shows a menu the cell builds itself in showMessageMenu, then returns true.
     */
    @Override
    public boolean fillMenu(Context v, int actionType, final LMessage msg, MessageActionMenu menu) {
        showMessageMenu(msg);
        return true;
    }

    /**
     * A fresh menu is built on each long press. The listener compares the clicked text with each
     * localized label in turn, so an item whose label differs from these strings reaches no
     * branch.
     */
    private void showMessageMenu(final LMessage message) {
        MessageActionMenu messageMenu = new MessageActionMenu(context);
        messageMenu.setItemClickListener(new MPAlertDialog.DiaLogItemClick() {
            @Override
            public void onItemClick(int position, String text) {
                if (text.equals(LocaleTimeFormatter.getStringOrError("Reply", R.string.Reply))) {
                    if (context instanceof MPChatActivity) {
                        // The chat fragment is looked up by its simple class name as tag. Reply
                        // hands it the result of MessageFactory.createCopiedMessage rather than
                        // the bound message itself.
                        ChatFragment chatFragment = (ChatFragment) ((MPChatActivity) context).getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName());
                        LMessage replyMessage = MessageFactory.createCopiedMessage(message);
                        chatFragment.showReference(replyMessage);
                    }
                } else if (text.equals(LocaleTimeFormatter.getStringOrError("Forward", R.string.Forward))) {
                    // Forward packs a one-element list under "data" together with mode 1 into the
                    // bundle for ForwardActivity.
                    Bundle bundle = new Bundle();
                    bundle.putInt("mode", 1);
                    ArrayList<LMessage> messages = new ArrayList<>();
                    messages.add(MessageFactory.createCopiedMessage(message));
                    bundle.putParcelableArrayList("data", messages);
                    Intent intent = new Intent(context, ForwardActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (text.equals(LocaleTimeFormatter.getStringOrError("Copy", R.string.Copy))) {
                    // Copy places the same notification text that the cell renders on the
                    // clipboard as plain text, using the application context rather than the
                    // cell's context.
                    String label = ChatHelper.getNotificationText(message);
                    ClipboardManager clipboard = (ClipboardManager) MPApplication.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", label);
                    clipboard.setPrimaryClip(clip);
                } else if (text.equals(LocaleTimeFormatter.getStringOrError("Delete", R.string.Delete))) {
                    DialogCache.getInstance().deleteMessage(message);
                } else if (text.equals(LocaleTimeFormatter.getStringOrError("Multiple", R.string.Multiple))) {
                    // Multiple posts a MessageResult carrying true and the message on the default
                    // EventBus, leaving multi-selection to its subscribers.
                    MessageResult dialogMessage = new MessageResult(true, message);
                    EventBus.getDefault().post(dialogMessage);
                }
            }
        });
        messageMenu.addDelete();
        messageMenu.show();
    }

    @Override
    public View createView(Context ctx, ViewGroup parent) {
        View contentLayout = LayoutInflater.from(ctx).inflate(R.layout.cell_chat_system_text, parent, false);
        contentView = contentLayout.findViewById(R.id.tv_chat_text_content);
        return contentLayout;
    }

    @Override
    protected TextView getSpanClickView() {
        return contentView;
    }

    @Override
    public void bindData(int actionType, LMessage msg) {
        setMaxWidth(contentMaxWidth);
        // Link color follows direction: outgoing messages use text_link, incoming ones use
        // text_link_in.
        if (msg.isOut) {
            contentView.setLinkTextColor(context.getResources().getColor(R.color.text_link));
        } else {
            contentView.setLinkTextColor(context.getResources().getColor(R.color.text_link_in));
        }

        // preContent holds the serialized notification and mediaConstructor selects its type; desc
        // is the notification text rendered by the first and last branches.
        String preContent = msg.msgPreContent;
        int constructor = msg.mediaConstructor;
        String desc = ChatHelper.getNotificationText(msg);

        // Both friend-related notification types share this path, but only the unregistered-mobile
        // type supplies a phone and a user id; an AddFriendNotification leaves phone empty and uin
        // at 0.
        if (constructor == XLNotificationObject.AddFriendNotification.constructor || constructor == XLNotificationObject.ThoseUserWithUnregisteredMobileNotification.constructor) {
            ACXLNotificationObject obj = ACXLNotificationStore.Instance().SGdeserialize(constructor, preContent);
            String phone;
            long uin;
            if (obj instanceof XLNotificationObject.ThoseUserWithUnregisteredMobileNotification) {
                XLNotificationObject.ThoseUserWithUnregisteredMobileNotification notification = ((XLNotificationObject.ThoseUserWithUnregisteredMobileNotification) obj);
                // The phone is the first entry of params, so params must hold at least one element
                // for this notification type.
                phone = notification.params.get(0);
                uin = notification.userId;
            } else {
                phone = "";
                uin = 0;
            }
            // The callback ignores the clicked text and uin it receives and uses the uin captured
            // from the notification. If ContactsManager has no such user, it opens
            // UserRequestActivity with from_where set to byte 1. Otherwise it starts an implicit
            // intent with action org.mp.dao.user.UserInfoActivity. Both intents pass userId.
            SpannableString span = ChatTextUtils.linkifyWithCallback(desc, phone, new ChatTextUtils.ClickCallback() {
                @Override
                public void onClick(String clickedText, long clickedUin) {
                    User tmpUser = ContactsManager.getInstance().getUser(uin);
                    Intent intent = new Intent();
                    if (tmpUser == null) {
                        intent.setClass(context, UserRequestActivity.class);
                        intent.putExtra("userId", uin);
                        intent.putExtra("from_where", (byte) 1);
                    } else {
                        intent.setAction("org.mp.dao.user.UserInfoActivity");
                        intent.putExtra("userId", uin);
                    }
                    context.startActivity(intent);
                }
            });
            contentView.setText(span);
        } else if (constructor == XLNotificationObject.SystemTemplateTwoNotification.constructor) {
            // Template-two notifications render their own content instead of desc. When urlFlag is
            // set, the url goes on a new line, so content "Hi" and url "x" become "Hi\nx" before
            // linkifyText. The cast assumes SGdeserialize returns this type for this constructor.
            XLNotificationObject.SystemTemplateTwoNotification obj = (XLNotificationObject.SystemTemplateTwoNotification) ACXLNotificationStore.Instance().SGdeserialize(constructor, preContent);
            String contentStr = obj.getContent();
            if (obj.urlFlag) {
                contentStr = new StringBuffer().append(contentStr).append("\n").append(obj.url).toString();
            }
            CharSequence span = ChatTextUtils.linkifyText(context, contentStr, msg.burnAfterReadingFlag);
            contentView.setText(span);
        } else {
            // Every other constructor renders desc, linkified with the message's
            // burn-after-reading flag.
            CharSequence span = ChatTextUtils.linkifyText(context, desc, msg.burnAfterReadingFlag);
            contentView.setText(span);
        }
    }

}
