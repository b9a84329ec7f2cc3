/*
 * Abstract base for cells whose text holds clickable spans. Subclasses return that TextView, and
 * every onBindMessage installs a fresh ClickableSpanTouchListener on it. The listener's pending
 * click is performed by onContentClick after the base handling and cleared by recycle.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.widget.TextView;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;

public abstract class ChatSpanClickCell extends ChatMsgCellWrapper {
    private ClickableSpanTouchListener spanClickHelper;

    protected abstract TextView getSpanClickView();

    public ChatSpanClickCell(Context context, int classGuid) {
        super(context, classGuid);
    }

    @Override
    public void recycle() {
        super.recycle();
        this.spanClickHelper.clearPending();
    }

    @Override
    public void onContentClick(Context context, int position, LMessage message) {
        super.onContentClick(context, position, message);
        this.spanClickHelper.performPendingClick(getSpanClickView());
    }

    /**
     * Overridden with an empty body and no super call, so these cells do nothing on double tap.
     */
    @Override
    public void onContentDoubleTap(Context context, int position, LMessage message) {
    }

    @Override
    public void onBindMessage(int pos, LMessage message) {
        super.onBindMessage(pos, message);
        // Route touches on the text view through the span click listener
        if (getSpanClickView() != null) {
            // A new listener replaces the previous one on every bind. The true argument is passed
            // to its constructor as given.
            this.spanClickHelper = new ClickableSpanTouchListener(true);
            getSpanClickView().setOnTouchListener(this.spanClickHelper);
        }
    }
}
