/*
 * Binds a list of chat messages to a RecyclerView, giving each message a view type from its
 * displayType or from ChatHelper. It then builds the matching cell for each type and passes every
 * cell its own message and the one before it. It also tracks a multi-select state:
 * setMultiSelectState stores the result and marks every message as not selectable, blocked,
 * selectable or pre-selected, and updateMessages applies the same marking to newly added messages.
 * The message list is the caller's own list object, so the caller changes it and sends
 * notifications; highlightItem briefly tints a visible row.
 */
package app.chat2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teldetix.aclib.foundation.bean.ACMoreMode;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.mindmatrix.mp.R;

import java.util.ArrayList;
import java.util.List;

import app.chat3.ChatMessageSummary;
import app.chat3.MessageResult;
import app.chat4.ChatHelper;
import org.lanvizo.ui.Cells.chat.BurnAfterReadToggleNotificationCell;
import org.lanvizo.ui.Cells.chat.ChatAudioCell;
import org.lanvizo.ui.Cells.chat.ChatChatRecordCell;
import org.lanvizo.ui.Cells.chat.ChatContactCell;
import org.lanvizo.ui.Cells.chat.ChatFileCell;
import org.lanvizo.ui.Cells.chat.ChatGroupInvitationCell;
import org.lanvizo.ui.Cells.chat.ChatImageCell;
import org.lanvizo.ui.Cells.chat.ChatLinkCell;
import org.lanvizo.ui.Cells.chat.ChatLocationCell;
import org.lanvizo.ui.Cells.chat.ChatNotificationAddFriendCell;
import org.lanvizo.ui.Cells.chat.ChatNotificationOpenRedPacketCell;
import org.lanvizo.ui.Cells.chat.ChatNotificationWalletCell;
import org.lanvizo.ui.Cells.chat.ChatRedPacketCell;
import org.lanvizo.ui.Cells.chat.ChatReplyAudioCell;
import org.lanvizo.ui.Cells.chat.ChatReplyChatRecordCell;
import org.lanvizo.ui.Cells.chat.ChatReplyContactCell;
import org.lanvizo.ui.Cells.chat.ChatReplyFileCell;
import org.lanvizo.ui.Cells.chat.ChatReplyImageCell;
import org.lanvizo.ui.Cells.chat.ChatReplyLinkCell;
import org.lanvizo.ui.Cells.chat.ChatReplyLocationCell;
import org.lanvizo.ui.Cells.chat.ChatReplyTextCell;
import org.lanvizo.ui.Cells.chat.ChatReplyThirdImgCell;
import org.lanvizo.ui.Cells.chat.ChatReplyVideoCell;
import org.lanvizo.ui.Cells.chat.ChatShareLinkCell;
import org.lanvizo.ui.Cells.chat.ChatShareOpenCardCell;
import org.lanvizo.ui.Cells.chat.ChatShareTextCell;
import org.lanvizo.ui.Cells.chat.ChatSystemTextCell;
import org.lanvizo.ui.Cells.chat.ChatTextCell;
import org.lanvizo.ui.Cells.chat.ChatThirdImgCell;
import org.lanvizo.ui.Cells.chat.ChatThreeNotificationCell;
import org.lanvizo.ui.Cells.chat.ChatTransferCell;
import org.lanvizo.ui.Cells.chat.ChatUnknowCell;
import org.lanvizo.ui.Cells.chat.ChatUnreadMsgCell;
import org.lanvizo.ui.Cells.chat.ChatVideoCell;
import org.lanvizo.ui.Cells.chat.ChatVoiceVideoChatCell;
import org.lanvizo.ui.Cells.chat.EncryptNotificationCell;
import org.lanvizo.ui.Cells.chat.NormalNotificationCell;
import org.lanvizo.ui.Cells.chat.SendFailNoFriendCell;
import org.lanvizo.ui.Cells.chat.SendFailNotificationCell;
import org.lanvizo.ui.Cells.chat.StrangerTipsNotificationCell;
import org.lanvizo.ui.Cells.chat.SystemMsgNotificationCell;
import org.lanvizo.ui.Cells.chat.interfaces.MsgBaseCell;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ChatMessageAdapter extends RecyclerView.Adapter {
    private final Activity activity;
    // The same list object the caller passed in, not a copy; items are cast to LMessage wherever
    // they are read.
    private ArrayList messages;
    private LDialog dialog;
    private int conversationType;

    private long guildId;
    private long dialogId;
    private RecyclerView recyclerView;

    // Null, or a result with success false, means multi-select is off; its message, if any, marks
    // the row that starts out selected.
    private MessageResult multiSelectState;

    public ChatMessageAdapter(Activity context, ArrayList chatMessages, LDialog dialog1, RecyclerView recyclerView) {
        activity = context;
        messages = chatMessages;
        dialog = dialog1;
        conversationType = dialog1.conversationType;

        guildId = dialog.getGuildId();
        dialogId = dialog.dialogId;
        this.recyclerView=recyclerView;
    }

    private LMessage getMessage(int i) {
        return ((LMessage) messages.get(i));
    }

    // Position 0 has no predecessor, so the first cell is bound with null as the previous message.
    private LMessage getPreviousMessage(int i) {
        if (i == 0) return null;
        else return ((LMessage) messages.get(i - 1));
    }

    // Only rows that currently have a bound view holder can be tinted; for an off-screen position
    // the lookup returns null and nothing happens.
    public void highlightItem(int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            // 将颜色转换为带有透明度的颜色
            int colorWithAlpha = Color.argb(51, Color.red(ContextCompat.getColor(activity,R.color.main_color)), Color.green(ContextCompat.getColor(activity,R.color.main_color)), Color.blue(ContextCompat.getColor(activity,R.color.main_color)));
            holder.itemView.setBackgroundColor(colorWithAlpha);

            // The no-argument Handler uses the calling thread's looper, so this needs to run on
            // the main thread. After 1000 ms the tint is cleared on the same view, even if that
            // view has since been rebound to another row.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.itemView.setBackgroundColor(Color.TRANSPARENT);
                }
            }, 1000);
        }
    }

    public boolean isMultiSelectActive() {
        return multiSelectState != null && multiSelectState.success;
    }

    public void setMultiSelectState(MessageResult result) {
        // Re-marks every message already in the list, so turning multi-select on or off takes
        // effect for all rows at once.
        multiSelectState = result;
        for (Object objectMessage : messages) {
            LMessage message = (LMessage) objectMessage;
            updateMessageMoreMode(message);
        }
    }

    // The checks run in a set order: multi-select off gives NO; otherwise a blocked message gives
    // BAN before any selection test; only then can the starting message become SELECTED.
    public void updateMessageMoreMode(LMessage message) {
        if (multiSelectState == null || !multiSelectState.success) {
            message.moreModeState = ACMoreMode.NO;
            return;
        }

        // A message is blocked if it is burn-after-reading, is outgoing with sendState other than
        // 1, is incoming with receiveState other than 1, or resolves to the unknown type
        // Integer.MAX_VALUE.
        if (message.burnAfterReadingFlag
                || (message.isOut && message.sendState != 1)
                || (!message.isOut && message.receiveState != 1)
                || ChatHelper.resolveDisplayType(message) == Integer.MAX_VALUE) {
            message.moreModeState = ACMoreMode.BAN;
            return;
        }

        // Messages are matched by localId. Every time a message is marked SELECTED here, the
        // static selectLimit counter shared through ChatMessageSummary goes up by one.
        if (multiSelectState.message != null && multiSelectState.message.localId == message.localId) {
            message.moreModeState = ACMoreMode.SELECTED;
            ChatMessageSummary.selectLimit += 1;
        } else {
            message.moreModeState = ACMoreMode.NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        LMessage message = (LMessage) messages.get(position);
        // A stored displayType of 0 or more is used as is; a negative value, for example -1, falls
        // back to ChatHelper.resolveDisplayType for that message.
        if (message.displayType >= 0) {
            return message.displayType;
        }
        return ChatHelper.resolveDisplayType(message);
    }

    // Only sets the multi-select marking on the given messages; it neither adds them to the list
    // nor notifies the adapter.
    public void updateMessages(List newMessages) {
        for (LMessage message : (List<LMessage>) newMessages) {
            updateMessageMoreMode(message);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Resetting the background on every bind clears any highlight tint a reused view still
        // carries from its earlier row.
        viewHolder.itemView.setBackgroundColor(0x00000000);
        // Only views that implement MsgBaseCell are bound. All cells created below are expected to
        // implement it, but a view that does not is shown without a message.
        if (viewHolder.itemView instanceof MsgBaseCell) {
            ((MsgBaseCell) viewHolder.itemView).bindMessage(getPreviousMessage(position), getMessage(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = null;
        // Integer.MAX_VALUE, and any type not listed below, gets the unknown-message cell. Types
        // 1500 and 1600, 1700 and 1702, and 10001 and 10801 share a cell. Notification-style cells
        // are built without the conversation type.
        if (viewType == Integer.MAX_VALUE) {
            view = new ChatUnknowCell(activity, conversationType);
        } else if (viewType == 100) {
            view = new ChatTextCell(activity, conversationType);
        } else if (viewType == 102) {
            view = new ChatReplyTextCell(activity, conversationType);
        } else if (viewType == 103) {
            view = new ChatShareTextCell(activity, conversationType);
        } else if (viewType == 200) {
            view = new ChatImageCell(activity, conversationType);
        } else if (viewType == 202) {
            view = new ChatReplyImageCell(activity, conversationType);
        } else if (viewType == 300) {
            view = new ChatAudioCell(activity, conversationType);
        } else if (viewType == 302) {
            view = new ChatReplyAudioCell(activity, conversationType);
        } else if (viewType == 700) {
            view = new ChatContactCell(activity, conversationType);
        } else if (viewType == 702) {
            view = new ChatReplyContactCell(activity, conversationType);
        } else if (viewType == 4000) {
            view = new ChatShareOpenCardCell(activity, conversationType);
        } else if (viewType == 400) {
            view = new ChatVideoCell(activity, conversationType);
        } else if (viewType == 402) {
            view = new ChatReplyVideoCell(activity, conversationType);
        } else if (viewType == 502) {
            view = new ChatReplyLocationCell(activity, conversationType);
        } else if (viewType == 1000) {
            view = new ChatLinkCell(activity, conversationType);
        } else if (viewType == 500) {
            view = new ChatLocationCell(activity, conversationType);
        } else if (viewType == 1002) {
            view = new ChatReplyLinkCell(activity, conversationType);
        } else if (viewType == 900) {
            view = new ChatGroupInvitationCell(activity, conversationType);
        } else if (viewType == 1500 || viewType == 1600) {
            view = new ChatVoiceVideoChatCell(activity, conversationType);
        } else if (viewType == 1200) {
            view = new ChatShareLinkCell(activity, conversationType);
        } else if (viewType == 600) {
            view = new ChatFileCell(activity, conversationType);
        } else if (viewType == 602) {
            view = new ChatReplyFileCell(activity, conversationType);
        } else if (viewType == 1950) {
            view = new ChatChatRecordCell(activity, conversationType);
        } else if (viewType == 1952) {
            view = new ChatReplyChatRecordCell(activity, conversationType);
        } else if (viewType == 1700 || viewType == 1702) {
            view = new ChatSystemTextCell(activity, conversationType);
        } else if (viewType == 1701) {
            view = new SystemMsgNotificationCell(activity);
        } else if (viewType == 10001 || viewType == 10801) {
            view = new NormalNotificationCell(activity);
        } else if (viewType == 10901) {
            view = new EncryptNotificationCell(activity);
        } else if (viewType == 10301) {
            view = new BurnAfterReadToggleNotificationCell(activity);
        } else if (viewType == 10401) {
            view = new StrangerTipsNotificationCell(activity);
        } else if (viewType == 10701) {
            view = new SendFailNotificationCell(activity);
        } else if (viewType == 10702) {
            view = new SendFailNoFriendCell(activity);
        } else if (viewType == 11000) {
            view = new ChatUnreadMsgCell(activity);
        } else if (viewType == 208) {
            view = new ChatReplyThirdImgCell(activity, conversationType);
        } else if (viewType == 206) {
            view = new ChatThirdImgCell(activity, conversationType);
        } else if (viewType == 10402) {
            view = new ChatNotificationAddFriendCell(activity);
        } else if (viewType == 13000) {
            view = new ChatTransferCell(activity, conversationType);
        } else if (viewType == 13001) {
            view = new ChatRedPacketCell(activity, conversationType);
        } else if (viewType == 10501) {
            view = new ChatNotificationOpenRedPacketCell(activity);
        } else if (viewType == 8888) {
            view = new ChatNotificationWalletCell(activity);
        } else if (viewType == 1703) {
            view = new ChatThreeNotificationCell(activity);
        } else {
            view = new ChatUnknowCell(activity, conversationType);
        }
        // Each row fills the list's width and sizes its height to its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new MessageViewHolder(view);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
        // Text cells stop their particle effect when recycled so it does not keep running on a
        // view that will be rebound to another message.
        if (viewHolder.itemView instanceof ChatTextCell) {
            ((ChatTextCell) viewHolder.itemView).stopParticles();
        }
    }

    // A plain holder; all per-message state lives in the cell view, which onBindViewHolder binds
    // directly.
    private class MessageViewHolder extends RecyclerView.ViewHolder {

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


}
