/*
 * Draws the letters in equal-height cells from top to bottom and maps the y position of a touch to
 * a cell. choose is the cell under the finger and selected is the one set from outside; the
 * highlight uses choose and falls back to selected. dispatchTouchEvent handles every touch itself,
 * reports a letter only when the finger enters a new cell, and clears choose on release.
 */
package org.mp.foundation.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z index along the side of a list. Touching or dragging over it reports the letter under
 * the finger and shows it in the given TextView while the finger is down.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * choose is -1 while no finger is down; selected is -1 when no letter matches.
     */
    private int choose = -1;
    private int selected = -1;
    private TextView textDialog;
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty array is ignored; both indexes are reset because they point into the old
     * array.
     */
    public void setLetters(String[] letters) {
        if (letters == null || letters.length == 0) return;
        this.letters = letters;
        choose = -1;
        selected = -1;
        invalidate();
    }

    /** Marks the letter of the section shown at the top of the list. */
    public void setSelectedLetter(String letter) {
        selected = -1;
        for (int i = 0; i < letters.length; i++) {
            // With no match, selected stays at -1, so nothing is highlighted while the finger is
            // up.
            if (letters[i].equals(letter)) {
                selected = i;
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) return;
        int height = getHeight();
        int width = getWidth();
        // Each letter gets an equal cell: 540px shared among 27 letters gives 20px each.
        float cell = height / (float) letters.length;
        for (int i = 0; i < letters.length; i++) {
            boolean active = i == choose || (choose < 0 && i == selected);
            paint.setColor(active ? 0xFF2F7CF6 : 0xFF666666);
            paint.setTypeface(active ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // Subtracting half of descent plus ascent shifts the baseline so each glyph sits
            // centred in its cell rather than resting on the cell's middle line.
            float y = cell * i + cell / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(letters[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Scales y to a cell index: y = 100 on a 540px bar with the 27 default letters gives 5,
        // the letter F.
        int index = (int) (event.getY() / getHeight() * letters.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            setBackgroundColor(Color.TRANSPARENT);
            if (textDialog != null) textDialog.setVisibility(View.INVISIBLE);
            invalidate();
            return true;
        }
        setBackgroundColor(0x22000000);
        // Moves within one cell report nothing, and indexes outside the array, from a finger
        // dragged off the bar, are skipped.
        if (index != choose && index >= 0 && index < letters.length) {
            if (listener != null) listener.onTouchingLetterChanged(letters[index]);
            if (textDialog != null) {
                textDialog.setText(letters[index]);
                textDialog.setVisibility(View.VISIBLE);
            }
            choose = index;
            invalidate();
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
