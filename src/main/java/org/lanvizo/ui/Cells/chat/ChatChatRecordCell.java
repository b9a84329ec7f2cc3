/*
 * Shows a forwarded chat-history bundle as a bubble with a title and a one-line-per-message
 * summary, and opens the full record on tap. bindData deserializes the record, builds one
 * "nickname：content" line per brief message and styles the bubble by direction. It also downloads
 * the record's data file in the background when it is not stored locally, recording the outcome in
 * the message's send and receive state. onContentClick hands the message to
 * ChatRecordDetailActivity, and fillMenu builds the long-press menu.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat2.MessageActionMenu;
import app.chat4.ChatHelper;
import app.chat.text.BackgroundResources;
import app.data.DataRepository;
import app.ossconfig.MessageViewUtil;

import com.teldetix.aclib.aliyun.ACAliyunManager;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.foundation.net.http.download.DownLoadObserver;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.mindmatrix.mp.R;

import java.util.ArrayList;
import java.util.List;

import org.mp.dao.dialogs.view.ChatRecordDetailActivity;
import org.mp.foundation.utils.FileUtil;

/**
 * 聊天记录的Cell
 */
public class ChatChatRecordCell extends ChatMsgCellWrapper {

    private TextView titleText;
    private TextView descText;
    private ImageView stateIcon;
    private TextView timeText;
    private View lineView;

    /**
     * Kept from the latest bindData; null when deserialization returned nothing.
     */
    private ACMediaObject.ChatRecord chatRecord;
    /**
     * Distinct sender nicknames in order of first appearance, rebuilt on each bind.
     */
    private List nicknames = new ArrayList(2);

    public ChatChatRecordCell(Context context, int uin) {
        super(context, uin);
    }

    @Override
    public void onContentClick(Context context, int uin, LMessage messageData) {
        super.onContentClick(context, uin, messageData);
        Intent intent = new Intent(context,ChatRecordDetailActivity.class);
        intent.putExtra("dialogId",messageData.dialogId);
        // The whole LMessage goes into the intent as an extra, so the class must be Serializable
        // or Parcelable.
        intent.putExtra("extra",messageData);
        context.startActivity(intent);
    }

    @Override
    public boolean fillMenu(Context context, int uin, LMessage messageData, MessageActionMenu menu) {
        // Reply, forward and multi-select need a message that is not burn-after-reading and has
        // sendState 1 or receiveState 1. Recall is limited to outgoing messages with sendState 1.
        if (!messageData.burnAfterReadingFlag && (messageData.sendState == 1 || messageData.receiveState == 1)) {
            menu.addReply();
            menu.addForward();
        }

        if (messageData.isOut && messageData.sendState == 1) {
            menu.addRecall();
            if (canRevoke()) {
                menu.addSpacer();
            }
        }
        menu.addDelete();

        // 创建多选状态的触发
        if (!messageData.burnAfterReadingFlag && (messageData.sendState == 1 || messageData.receiveState == 1)) {
            menu.addMultiple();
        }
        menu.show();
        return true;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        // Inflated with a null parent, so layout_* attributes on the layout's root element are
        // ignored when the view is created.
        View contentView = LayoutInflater.from(context).inflate(R.layout.cell_chat_chatrecord, null);
        titleText = contentView.findViewById(R.id.tv_chatrecord_title);
        descText = contentView.findViewById(R.id.tv_chatrecord_desc);
        stateIcon = contentView.findViewById(R.id.img_msg_state);
        timeText = contentView.findViewById(R.id.tv_msg_time);
        lineView = contentView.findViewById(R.id.view_line);
        return contentView;
    }

    @Override
    public void bindData(int uin, LMessage messageData) {
        chatRecord = (ACMediaObject.ChatRecord) ACMediaStore.Instance().MPDeserialize(messageData.mediaConstructor, messageData.mediaAttribute);
        // If deserialization yields null, binding stops here and the views keep whatever they
        // showed before.
        if (chatRecord == null) {
            return;
        }
        nicknames.clear();

        StringBuilder tmpContentText = new StringBuilder();
        // A null or empty message list leaves the description empty.
        if (chatRecord.msgList != null && chatRecord.msgList.isEmpty() == false) {
            // 组织聊天记录的摘要信息
            int count = chatRecord.msgList.size();
            for (int i = 0; i < count; ++i) {
                // Lines are joined with newlines, so two items give "A：hi\nB：…" with no trailing
                // newline.
                if (i != 0) {
                    tmpContentText.append("\n");
                }
                ACMediaObject.BriefChatMsgItem item = chatRecord.msgList.get(i);
                tmpContentText.append(item.senderNickname);
                tmpContentText.append("：");
                int type = item.mediaConstructor;

                // Items with a non-zero mediaConstructor show a preview string built from the
                // mapped display type; items with 0 show msgPostContent.
                if (type != 0) {
                    int displayType = ChatHelper.mapMediaTypeToDisplay(type);
                    String displayText = ChatHelper.buildMediaPreview(displayType, item.mediaConstructor, "");
                    tmpContentText.append(displayText);
                } else {
                    tmpContentText.append(item.msgPostContent);
                }
                // The contains check keeps each nickname once, even when the same sender appears
                // on several lines.
                if (nicknames.contains(item.senderNickname) == false) {
                    nicknames.add(item.senderNickname);
                }
            }
        }

        // 显示标题以及描述摘要信息
        titleText.setText(chatRecord.chatTitle);
        descText.setText(tmpContentText.toString());

        // 填充发送状态以及时间
        MessageViewUtil.setStatusIcon(messageData, stateIcon);
        MessageViewUtil.setSendTime(messageData, timeText);

        BackgroundResources.updateLineView(messageData.isOut, lineView);

        // 根据消息的发送接收方设置消息框背景
        if (messageData.isOut) {
            setContentBackgroundResource(R.drawable.selector_bg_chat_out_special);
        } else {
            setContentBackgroundResource(R.drawable.selector_bg_chat_in);
        }

        // 异步下载聊天记录并缓存至本地
        String filename = FileLoader.getInstance().getMediaFilePath(messageData.dialogId, 12, chatRecord.msgDataFileKey);
        if (FileUtil.isFileExist(filename)==false) {
            ACAliyunManager.getInstance().asyncDownloadFile(chatRecord.msgDataFileKey, (byte) 2,filename, new DownLoadObserver() {

                @Override
                public void onComplete() {
                    // Both outcomes set send and receive state together and refresh the progress
                    // view, but only the receive state is persisted: 1 on completion, 2 on error.
                    messageData.receiveState = 1;
                    messageData.sendState = 1;
                    setProgress(1);
                    DataRepository.getInstance().updateReceiveStateAsync(messageData.localId, 1);
                }

                @Override
                public void onError(Throwable param) {
                    messageData.receiveState = 2;
                    messageData.sendState = 2;
                    setProgress(2);
                    DataRepository.getInstance().updateReceiveStateAsync(messageData.localId, 2);
                }
            });
        }
    }
}
