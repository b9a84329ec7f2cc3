/*
 * Base for chat message cells. Subclasses supply the concrete views through the ChatCellView
 * getters, and this class drives those views when a message is bound and when the cell is tapped
 * in multi-select mode. bindMessage stores the message and position, then lets the subclass show
 * or clear its burn-after-reading marker. It then passes the send or receive state to setTopMargin
 * and sets the selection icon and touch handling from moreModeState. onClick toggles between
 * NORMAL and SELECTED and keeps the static ChatMessageSummary.selectLimit, shared by all cells, in
 * step, so bindMessage must run before any click.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teldetix.aclib.foundation.bean.ACMoreMode;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.mindmatrix.mp.R;

import app.chat.cell.ChatCellView;
import app.chat3.ChatMessageSummary;

import app.chat4.LocaleTimeFormatter;

import org.mp.base.core.BaseActivity;

public abstract class ChatMessageCell implements ChatCellView, View.OnClickListener {
    protected Context context;
    /**
     * Chat type given by the creator; InChatCell compares it with the group chat code to decide
     * whether the sender name is shown.
     */
    protected int cellType;
    /**
     * Set by bindMessage; onClick reads and writes its moreModeState.
     */
    protected LMessage message;
    protected int position;


    public ChatMessageCell(Context context, int chatType) {
        this.context = context;
        this.cellType = chatType;
    }

    /**
     * For the BAN state the icon stays visible and the root intercepts touches, so the content
     * below gets none. With no click listener, a tap cannot change the state.
     */
    private void disableSelection() {
        getAvatarView().setVisibility(View.VISIBLE);
        getRootLayout().setInterceptTouchEvent(true);
        getRootLayout().setOnClickListener(null);
    }

    /**
     * Hands touch handling back to the content views when multi-select mode is off.
     */
    private void resetSelection() {
        getRootLayout().setInterceptTouchEvent(false);
        getRootLayout().setClickable(false);
    }

    /**
     * For NORMAL and SELECTED the root intercepts touches and routes taps to onClick, which
     * toggles the selection.
     */
    private void enableSelection() {
        getAvatarView().setVisibility(View.VISIBLE);
        getRootLayout().setInterceptTouchEvent(true);
        getRootLayout().setOnClickListener(this);
    }

    @Override
    public void recycle() {
        TextView timeView = getTimeView();
        if (timeView != null) {
            timeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void addContent(View content) {
        getBubbleLayout().addView(content);
    }

    @Override
    public void setText(String text) {
        TextView timeView = getTimeView();
        if (timeView == null) return;
        timeView.setText(text);
        timeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindMessage(int position, LMessage message) {
        this.message = message;
        this.position = position;

        // In InChatCell hideLoading shows the flame marker and resetLayout hides it, so a reused
        // cell does not keep the marker of an earlier message.
        if (message.burnAfterReadingFlag) {
            hideLoading();
        } else {
            resetLayout();
        }
        if (this.message.isOut) {
            setTopMargin(this.message.sendState);
        } else {
            setTopMargin(this.message.receiveState);
        }
        // Any state outside the four listed falls to the default branch and is treated like NO.
        switch (message.moreModeState) {
            case NO:
                hideStatus();
                resetSelection();
                break;
            case NORMAL:
                getAvatarView().setImageResource(R.drawable.ic_chat_select);
                enableSelection();
                break;
            case SELECTED:
                getAvatarView().setImageResource(R.drawable.ic_chat_selected);
                enableSelection();
                break;
            case BAN:
                getAvatarView().setImageResource(R.drawable.ic_chat_select_ban);
                disableSelection();
                break;
            default:
                hideStatus();
                resetSelection();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == getRootLayout()) {
            ACMoreMode state = message.moreModeState;
            if (state == ACMoreMode.NORMAL) {
                // At the limit the dialog is shown and the method returns, leaving state, icon and
                // counter unchanged; the context must be a BaseActivity or the cast fails.
                if (ChatMessageSummary.isSelectLimitReached()) {
                    ((BaseActivity) context).showAlertDialog(null,ChatMessageSummary.getRestrictTips(),LocaleTimeFormatter.getStringOrError("OK",R.string.OK), null);
                    return;
                }
                message.moreModeState = ACMoreMode.SELECTED;
                getAvatarView().setImageResource(R.drawable.ic_chat_selected);
                // Example: with selectLimit at 2 and the limit not reached, tapping a NORMAL cell
                // makes it SELECTED and the counter 3. Tapping it again takes the else branch and
                // restores NORMAL and 2.
                ChatMessageSummary.selectLimit++;
            } else {
                message.moreModeState = ACMoreMode.NORMAL;
                getAvatarView().setImageResource(R.drawable.ic_chat_select);
                ChatMessageSummary.selectLimit--;
            }
        }
    }

    @Override
    public void setContentBackgroundColor(int color) {
        getBubbleLayout().setBackgroundColor(color);
    }

    @Override
    public void setContentBackgroundResource(int resourceId) {
        getBubbleLayout().setBackgroundResource(resourceId);
    }

    @Override
    public void setMaxWidth(int size) {
        getBubbleLayout().setMaxWidth(size);
    }
}
