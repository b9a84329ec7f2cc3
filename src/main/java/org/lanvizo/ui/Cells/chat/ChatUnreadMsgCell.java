/*
 * Shows the unread-messages divider row, limited to the full screen width on each bind.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.mindmatrix.mp.R;

import org.mp.foundation.utils.CommonUtil;

public class ChatUnreadMsgCell extends NotificationBaseCellImpl {

    public ChatUnreadMsgCell(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context, ViewGroup group) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_unread_msg, null);
    }

    @Override
    public void bindData(int position, LMessage msg) {
        // The width is re-read on every bind, so a changed screen width, e.g. after rotation, is
        // picked up.
        int screenWidth = CommonUtil.getScreenWidth(getContext());
        setMaxWidth(screenWidth);
    }
}
