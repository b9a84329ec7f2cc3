/*
 * Shows a placeholder for a message the app cannot display, either because it failed to decrypt or
 * because its type is unknown. For unknown types the text holds a tappable span that opens
 * GeneralActivity. The long-press menu offers only delete.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chat4.LocaleTimeFormatter;
import app.chat2.MessageActionMenu;
import app.chat.text.ChatTextUtils;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.mindmatrix.mp.R;

import org.mp.dao.setting.GeneralActivity;

/**
 * 未知消息组件
 */
public class ChatUnknowCell extends ChatSpanClickCell {
    /**
     * Returned by getSpanClickView so the span-click base class handles taps on the linked text in
     * this view.
     */
    private TextView contentView;

    public ChatUnknowCell(Context context, int chatViewType) {
        super(context, chatViewType);
    }

    @Override
    public boolean fillMenu(Context context, int position, LMessage msg, MessageActionMenu menu) {
        // Unlike richer cells, no reply, forward or copy is offered; the menu is shown here and
        // true is returned.
        menu.addDelete();
        menu.show();
        return true;
    }

    @Override
    public View createView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_chat_unknown, null);
        contentView = view.findViewById(R.id.tv_chat_unknown_content);

        return view;
    }

    @Override
    protected TextView getSpanClickView() {
        return contentView;
    }

    @Override
    public void bindData(int position, LMessage msg) {
        // Overwrites displayType on the passed message object itself on every bind.
        msg.displayType = Integer.MAX_VALUE;
        // A decryption failure takes precedence: its text has no clickable part.
        if (msg.decryptFailFlag) {
            contentView.setText(LocaleTimeFormatter.getStringOrError("DecryptMsgFail", R.string.DecryptMsgFail));
        } else {
            // The second string is the part of the first that becomes tappable; the callback's
            // clicked text and start index are ignored.
            SpannableString s = ChatTextUtils.linkifyWithCallback(
                    LocaleTimeFormatter.getStringOrError("UnknownTypeMsg", R.string.UnknownTypeMsg),
                    LocaleTimeFormatter.getStringOrError("UnknownTypeMsgClickableText", R.string.UnknownTypeMsgClickableText),
                    new ChatTextUtils.ClickCallback() {
                @Override
                public void onClick(String clickedText, long startIndex) {
                    Intent intent = new Intent(context, GeneralActivity.class);
                    // The integer 5 is passed under the key "GeneralActivity" for that screen to
                    // read.
                    intent.putExtra("GeneralActivity", 5);
                    getContext().startActivity(intent);
                }
            });
            contentView.setText(s);
        }
    }
}
