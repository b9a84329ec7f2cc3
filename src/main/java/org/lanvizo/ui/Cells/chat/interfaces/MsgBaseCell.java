/*
 * Base FrameLayout for message cells: bindMessage records the message's dialog, lets the subclass
 * bind it, sets the day or time label from the previous message, then calls bindData. Touches are
 * intercepted, and so kept from the children, while DialogCache reports the current dialog as
 * kicked.
 */
package org.lanvizo.ui.Cells.chat.interfaces;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;

import app.chat4.LocaleTimeFormatter;
import app.data.DialogCache;

import org.lanvizo.mpnet.MPLocalRPC;

import app.chat.cell.CellView;
import app.chat.cell.ChatCellFactory;

public abstract class MsgBaseCell extends FrameLayout implements CellView, ChatCellFactory {
    private long currentDialogId;
    /**
     * Static, so it applies to every cell at once; when true, each message after the first gets a
     * time label instead of the day rules.
     */
    public static boolean alwaysShowTime = false;

    public MsgBaseCell(Context context) {
        super(context);
    }

    @Override
    public abstract void setContentBackgroundColor(int color);

    @Override
    public abstract void setContentBackgroundResource(int resId);

    @Override
    public abstract void setMaxWidth(int maxWidth);

    public abstract void onBindMessage(int position, LMessage msg);

    private void setTimeText(long timeMillis) {
        // msgSendTime is in milliseconds and formatSmartDate gets seconds, e.g. 90500 becomes 90;
        // the label then appends the raw millisecond value.
        String dateString = LocaleTimeFormatter.formatSmartDate(timeMillis / 1000);
        setText(dateString + " " + timeMillis);
    }

    private void setDateText(long timeMillis) {
        String dateString = LocaleTimeFormatter.formatRelativeDay(timeMillis);
        setText(dateString);
    }

    private void updateTimeLabel(LMessage prevMsg, LMessage currentMsg) {
        // Handle null previous message (first message in chat)
        if (prevMsg == null) {
            // Only an encryption notice gets a day label as the first message; any other first
            // message leaves the label untouched.
            if (currentMsg.mediaConstructor == MPLocalRPC.EncryptNotification.constructor) {
                setDateText(currentMsg.msgSendTime);
            }
            return;
        }

        boolean sameDay = LocaleTimeFormatter.isSameDay(prevMsg.msgSendTime, currentMsg.msgSendTime);

        // Checked after the null case, so alwaysShowTime never applies to the first message.
        if (alwaysShowTime) {
            setTimeText(currentMsg.msgSendTime);
            return;
        }

        // If messages are from different days, show the date
        if (!sameDay) {
            setDateText(currentMsg.msgSendTime);
            return;
        }
        recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (DialogCache.getInstance().isKicked(currentDialogId))
            return true;
        else
            return super.onInterceptTouchEvent(event);
    }


    protected boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public void bindMessage(LMessage prevMsg, LMessage currMsg, int position) {
        // Set before binding so onInterceptTouchEvent checks the new message's dialog.
        currentDialogId = currMsg.dialogId;
        onBindMessage(position, currMsg);
        updateTimeLabel(prevMsg, currMsg);
        bindData(position, currMsg);
    }
}
