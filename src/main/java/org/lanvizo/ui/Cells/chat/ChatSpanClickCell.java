package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.widget.TextView;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;

/**
 * Base for cells whose text holds clickable spans. Subclasses name that text view through
 * getSpanClickView.
 */
public abstract class ChatSpanClickCell extends ChatMsgCellWrapper {
    private ClickableSpanTouchListener spanClickHelper;

    protected abstract TextView getSpanClickView();

    public ChatSpanClickCell(Context context, int classGuid) {
        super(context, classGuid);
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // The listener is reset when the cell is recycled, so no span state carries into the next
        // bind.
        this.spanClickHelper.reset();
    }

    @Override
    public void onContentClick(Context context, int position, LMessage message) {
        super.onContentClick(context, position, message);
        this.spanClickHelper.performSpanClick(getSpanClickView());
    }

    @Override
    public void onContentDoubleClick(Context context, int position, LMessage message) {
    }

    @Override
    public void onBindCell(int pos, LMessage message) {
        super.onBindCell(pos, message);
        // Route touches on the text view through the span click listener
        if (getSpanClickView() != null) {
            // A new listener is created on each bind, so reset in onRecycle acts on the most
            // recent one.
            this.spanClickHelper = new ClickableSpanTouchListener(true);
            getSpanClickView().setOnTouchListener(this.spanClickHelper);
        }
    }
}
