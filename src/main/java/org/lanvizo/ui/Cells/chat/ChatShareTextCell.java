/*
 * Renders a shared-text message with an optional title and caps the text width at 60% of the
 * screen width. createView computes the cap once. bindData fills the text and title only when the
 * message's media type is ShareText, then styles the title and background for the message's
 * direction. A tap runs the base handling and then scrolls the chat to the message's referenced
 * message.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.mindmatrix.mp.R;

import app.chat2.MessageActionMenu;

import app.chat.text.BackgroundResources;

import org.mp.dao.dialogs.ChatFragment;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.foundation.utils.CommonUtil;

public class ChatShareTextCell extends ChatMsgCellWrapper {
    private TextView textContent;
    private TextView titleView;
    /**
     * Width cap computed in createView. For a screen width of 1080, (int) (1080 * 0.6f) = 648.
     */
    private int maxWidth2;

    public ChatShareTextCell(Context context, int type) {
        super(context, type);
    }

    @Override
    public void onContentClick(Context context, int position, LMessage message) {
        super.onContentClick(context, position, message);
        // Jump to the quoted message in the open chat
        if (context instanceof MPChatActivity) {
            ((ChatFragment) ((MPChatActivity) context).getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName())).scrollToMessage(message.referenceMsg.msgId);
        }
    }

    /**
     * Unlike the other cells, multiple-select here depends only on the burn flag and not on send
     * or receive state. Example: an incoming burn-after-reading message gets delete only.
     */
    @Override
    public boolean fillMenu(Context context, int position, LMessage message, MessageActionMenu actionMenu) {
        if (!message.burnAfterReadingFlag && (message.sendState == 1 || message.receiveState == 1)) {
            actionMenu.addCollection(null);
        }
        if (message.isOut && message.sendState == 1) {
            actionMenu.addRecall();
            if (canRevoke()) {
                actionMenu.addSpacer();
            }
        }
        actionMenu.addDelete();
        if (!message.burnAfterReadingFlag) {
            actionMenu.addMultiple();
        }
        actionMenu.show();
        return true;
    }

    @Override
    public View createView(Context context, ViewGroup viewGroup) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.cell_chat_share_text, null);
        this.textContent = (TextView) rootView.findViewById(R.id.text_content);
        this.titleView = (TextView) rootView.findViewById(R.id.text_title);
        // The cap is computed once at creation, so it keeps the screen width measured when the
        // view was created.
        this.maxWidth2 = (int) (CommonUtil.getScreenWidth(context) * 0.6f);
        this.textContent.setMaxWidth(this.maxWidth2);
        return rootView;
    }

    @Override
    public void bindData(int position, LMessage message) {
        // For any other media type the text and title keep whatever the last bind set, while the
        // title style and background are still applied.
        if (message.mediaConstructor == ACMediaObject.ShareText.constructor) {
            ACMediaObject.ShareText info = (ACMediaObject.ShareText) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
            this.textContent.setText(info.text);
            if (!TextUtils.isEmpty(info.title)) {
                this.titleView.setText(info.title);
                this.titleView.setVisibility(View.VISIBLE);
            } else {
                this.titleView.setVisibility(View.GONE);
            }
        }
        BackgroundResources.applyTitleStyle(message.isOut, this.titleView);
        if (message.isOut) {
            setContentBackgroundResource(R.drawable.selector_bg_chat_out_special);
        } else {
            setContentBackgroundResource(R.drawable.selector_bg_chat_in);
        }
    }
}
