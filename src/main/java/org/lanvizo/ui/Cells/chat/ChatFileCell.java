/*
 * Shows a file attachment bubble with a type icon, title, formatted size and an origin row, and
 * opens FileInfoActivity on tap. bindData deserializes the file metadata into a field that
 * onContentClick passes to the activity as the "result" extra, so a tap sends whatever the last
 * bind produced. fillMenu builds the long-press menu from the message's burn-after-reading flag
 * and its send or receive state.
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
import app.chat.text.BackgroundResources;
import app.ossconfig.MessageViewUtil;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.mindmatrix.mp.R;

import org.mp.dao.common.FileInfoActivity;

/**
 * 文件类型的Cell
 */

public class ChatFileCell extends ChatMsgCellWrapper {

    private TextView titleText;
    private TextView sizeText;
    private ImageView stateIcon;
    private TextView timeText;
    private View fromLayout;
    private ImageView iconView;
    private View lineView;

    /**
     * Null when the last deserialization returned nothing; a tap then passes a null "result"
     * extra.
     */
    private ACMediaObject.File fileInfo;

    public ChatFileCell(Context context, int uin) {
        super(context, uin);
    }

    @Override
    public void onContentClick(Context context, int uin, LMessage messageData) {
        super.onContentClick(context, uin, messageData);
        Intent intent = new Intent(context, FileInfoActivity.class);
        intent.putExtra("dialogId",messageData.dialogId);
        // As an intent extra, the File object must be Serializable or Parcelable.
        intent.putExtra("result",fileInfo);
        context.startActivity(intent);
    }

    @Override
    public boolean fillMenu(Context context, int uin, LMessage messageData, MessageActionMenu menu) {

        // Reply, forward and collection share one condition: the message is not burn-after-reading
        // and has sendState 1 or receiveState 1.
        if (!messageData.burnAfterReadingFlag && (messageData.sendState == 1 || messageData.receiveState == 1)) {
            menu.addReply();
            menu.addForward();
            menu.addCollection(null);
        }

        // Recall is offered only for outgoing messages with sendState 1, followed by a spacer when
        // canRevoke is true. Delete is always added.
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
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cell_chat_file, null);
        iconView = view.findViewById(R.id.iv_chat_file_icon);
        titleText = view.findViewById(R.id.tv_chat_file_title);
        sizeText = view.findViewById(R.id.tv_chat_file_size);
        fromLayout = view.findViewById(R.id.layout_chat_file_from);
        stateIcon = view.findViewById(R.id.img_msg_state);
        timeText = view.findViewById(R.id.tv_msg_time);
        lineView = view.findViewById(R.id.view_line);
        return view;
    }

    @Override
    public void bindData(int uin, LMessage messageData) {
        fileInfo = (ACMediaObject.File) ACMediaStore.Instance().MPDeserialize(messageData.mediaConstructor, messageData.mediaAttribute);
        // With null metadata, the title, size and icon keep whatever the previous bind set.
        if (fileInfo != null) {
            titleText.setText(fileInfo.title);
            sizeText.setText(FileLoader.getInstance().formatFileSize(fileInfo.size));
            // The icon resource is picked from the file extension.
            iconView.setImageResource(BackgroundResources.getFileIconRes(fileInfo.extension));
        }

        // The origin row is hidden only for files flagged fromOtherApp; null metadata falls into
        // the else branch, so the row is shown.
        if (fileInfo != null && fileInfo.fromOtherApp) {
            fromLayout.setVisibility(View.GONE);
        } else {
            fromLayout.setVisibility(View.VISIBLE);
        }
        // 根据消息的发送接收方设置消息框背景
        if (messageData.isOut) {
            setContentBackgroundResource(R.drawable.selector_bg_chat_out_special);
        } else {
            setContentBackgroundResource(R.drawable.selector_bg_chat_in);
        }
        // 填充发送状态以及时间
        MessageViewUtil.setStatusIcon(messageData, stateIcon);
        MessageViewUtil.setSendTime(messageData, timeText);
        BackgroundResources.updateLineView(messageData.isOut, lineView);
    }


}
