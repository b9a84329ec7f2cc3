/*
 * EditText that draws a length/limit counter such as "12/100" near its bottom-right corner, and
 * shows a right clear icon whose strip clears the text on touch. A text watcher invalidates on
 * every change so the counter is redrawn. maxCount only feeds the counter text.
 */
package org.lanvizo.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.mindmatrix.mp.R;

public class CustomEditText extends AppCompatEditText {

    private int maxCount = 100;
    private Paint countPaint;
    private int bottomOffset = 10;
    private int rightPadding = 20;
    private boolean showClearButton = true;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        countPaint = new Paint();
        countPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.character_count_text_size));
        countPaint.setColor(getResources().getColor(R.color.color_767e8b));
        countPaint.setTextAlign(Paint.Align.RIGHT);

        int paddingRight = getResources().getDimensionPixelSize(R.dimen.character_count_padding_right);
        // Replaces any right padding from XML with the dimension value; the counter's x position
        // uses rightPadding instead.
        setPadding(getPaddingLeft(), getPaddingTop(), paddingRight, getPaddingBottom());

        // showClearButton still holds its initial true here, so the icon and touch listener are
        // always installed; later setShowClearButton calls only swap the drawable.
        if (showClearButton) {
            final Drawable clearIcon = getResources().getDrawable(R.drawable.ic_clear);
            setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);

            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // This drawable check is what disables the strip after
                    // setShowClearButton(false), since the listener itself stays installed.
                    if (getCompoundDrawables()[2] != null) {
                        // Example: width 500, right padding 40 and a 24 px icon make any x past
                        // 436 a hit. Any action there, DOWN included, clears at once, and
                        // returning true keeps the EditText from seeing the event.
                        if (event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
                            setText("");
                            return true;
                        }
                    }
                    return false;
                }
            });
        }

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                invalidate();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        String countText = getText().length() + "/" + maxCount;
        int lineCount = getLayout().getLineCount();
        int selectionStart = getSelectionStart();
        int currentLine = getLayout().getLineForOffset(selectionStart);
        float yPosition;
        // Past seven lines, draw the counter under the cursor's line when it is the last one
        if (7 < lineCount && currentLine == lineCount - 1)
            yPosition = getLayout().getLineBaseline(currentLine) + getTextSize() - countPaint.descent() - bottomOffset;
        else
            yPosition = getHeight() - getPaddingBottom() + getTextSize() - countPaint.descent() - bottomOffset;

        // With RIGHT alignment the text ends rightPadding px from the edge; in the bottom case,
        // height 200, bottom padding 40, text size 30 and descent 5 give a baseline of 200 - 40 +
        // 30 - 5 - 10 = 175.
        canvas.drawText(countText, getWidth() - rightPadding, (int) yPosition, countPaint);
    }

    public void setMaxCharacterCount(int maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    /**
     * Unlike setMaxCharacterCount this does not invalidate, so the new limit shows on the next
     * redraw.
     */
    public void setMaxLength(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setShowClearButton(boolean show) {
        this.showClearButton = show;
        if (show) {
            Drawable clearIcon = getResources().getDrawable(R.drawable.ic_clear);
            setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}
