/*
 * Keeps the cursor out of coloured spans. Each new collapsed cursor position is checked, and a
 * cursor that falls strictly inside a ForegroundColorSpan is moved to the end of that span.
 */
package org.mp.foundation.ui.widget;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The chat input box. Coloured spans (the "@name" mentions) are kept whole: a cursor placed
 * inside one moves to its end.
 */
public class SelectionEditText extends EditText {

    public SelectionEditText(Context context) {
        super(context);
    }

    public SelectionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Range selections are left alone, so part of a mention can still be selected.
        if (selStart != selEnd || getText() == null) {
            return;
        }
        Spanned text = getText();
        ForegroundColorSpan[] spans = text.getSpans(selStart, selEnd, ForegroundColorSpan.class);
        for (ForegroundColorSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // Strict bounds let the cursor rest at either edge of a span. For a span over 3 to 7,
            // a cursor at 5 moves to 7, while a cursor at 3 or 7 stays. The setSelection call
            // comes back here with 7, which is not inside the span, so the moving stops there.
            if (selStart > start && selStart < end) {
                setSelection(end);
                return;
            }
        }
    }
}
