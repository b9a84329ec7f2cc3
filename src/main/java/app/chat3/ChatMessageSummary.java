/*
 * Builds a plain-text summary of selected chat messages and tracks how many are selected.
 * toSummary renders each message in list order as a timestamped line naming its sender via
 * resolveNickName, with a body chosen by display media type; the static selectLimit is checked
 * against MAX_SELECT.
 */
package app.chat3;

import android.text.TextUtils;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.xlnet.ACXLNotificationStore;
import com.mindmatrix.mp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.data.UserManager;
import app.user2.ContactsManager;
import org.mp.foundation.db.greendao.bean.User;
import org.lanvizo.xlnet.XLNotificationObject;

public class ChatMessageSummary {
    public static final int MAX_SELECT = 20;
    public String title;
    public SelectState selectState = SelectState.SELECT_OK;
    public static volatile int selectLimit = 0;
    public List<LMessage> messages = new ArrayList<>();

    public enum SelectState {
        SELECT_ERR,
        SELECT_NULL,
        SELECT_LIMIT,
        SELECT_OK
    }

    public static String getRestrictTips() {
        return LocaleTimeFormatter.getStringFormatted("select_msg_restrict_tips", R.string.select_msg_restrict_tips, MAX_SELECT);
    }

    public String toSummary() {
        // A single message is returned as its raw content, with no timestamp or nickname prefix.
        if (messages.size() == 1) {
            return messages.get(0).msgPostContent;
        }
        //时间之间空一格
        SimpleDateFormat sdf = new SimpleDateFormat("[MM/dd HH:mm]");
        //昵称与内容使用":"间隔
        StringBuilder sb = new StringBuilder();
        for (LMessage message : messages) {
            int mediaType = ChatHelper.mapMediaTypeToDisplay(message.mediaConstructor);
            sb.append(sdf.format(new Date(message.msgSendTime)));
            sb.append(" " + resolveNickName(message.srcUin) + ": ");
            // Body source depends on the mapped media type: 1700 uses the notification text
            // helper, 1702 deserializes a notification object, anything else uses msgPostContent.
            if (mediaType == 1700) {
                sb.append(ChatHelper.getNotificationText(message));
            } else if (mediaType == 1702) {
                XLNotificationObject.SystemTemplateTwoNotification notification = (XLNotificationObject.SystemTemplateTwoNotification) ACXLNotificationStore.Instance()
                        .SGdeserialize(message.mediaConstructor, message.mediaAttribute);
                if (notification != null) {
                    sb.append(notification.content);
                }
            } else {
                sb.append(message.msgPostContent);
            }
            sb.append("\n");
        }

        // Drops the newline after the last line, so two messages give two lines joined by one
        // newline.
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * The current user's name comes from their own config; others come from contacts, falling back
     * to an empty string when unknown or blank.
     */
    private static String resolveNickName(long srcUin) {
        if (UserManager.getInstance().getUin() == srcUin) {
            return UserManager.getInstance().getUserConfig().nickName;
        } else {
            User cr = ContactsManager.getInstance().getUser(srcUin);
            if (cr != null && !TextUtils.isEmpty(cr.nickName)) {
                return cr.nickName;
            } else {
                return "";
            }
        }
    }

    /**
     * True once selectLimit reaches MAX_SELECT: 19 gives false, 20 or more gives true.
     */
    public static boolean isSelectLimitReached() {
        return selectLimit >= MAX_SELECT;
    }
}
