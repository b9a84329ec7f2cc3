package org.lanvizo.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a single uppercase character centred on a filled circle.
 */
public class CircularTextView extends View {
    private Paint bgPaint;
    private Paint textPaint;
    private String text = "A";
    private int bgColor = Color.BLUE;
    private int textColor = Color.WHITE;
    private float textSize = 50;

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Initialize the background paint
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Initialize the text paint
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Get the width and height of the view
        int width = getWidth();
        int height = getHeight();
        // The radius comes from the smaller side, e.g. 120x80 gives a radius of 40.
        int radius = Math.min(width, height) / 2;

        // Draw the circular background
        bgPaint.setColor(bgColor);
        canvas.drawCircle(width / 2f, height / 2f, radius, bgPaint);

        // Calculate text position to center it
        float textHeight = textPaint.descent() + textPaint.ascent();
        // ascent is negative, e.g. descent 10 and ascent -40 give -30. The baseline then sits 15
        // px below the centre, which centres the glyph box.
        canvas.drawText(text, width / 2f, height / 2f - textHeight / 2, textPaint);
    }

    // Set the background color
    @Override
    public void setBackgroundColor(int color) {
        this.bgColor = color;
        invalidate(); // Redraw the view
    }

    // Set the text (only single character will be used)
    public void setText(String text) {
        // Null or empty input is ignored and the previous letter stays (initially "A").
        if (text != null && text.length() > 0) {
            this.text = text.substring(0, 1).toUpperCase(); // Use only the first letter
            invalidate(); // Redraw the view
        }
    }

    // Set the text color
    public void setTextColor(int color) {
        this.textColor = color;
        textPaint.setColor(color);
        invalidate(); // Redraw the view
    }

    // Set the text size
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        invalidate(); // Redraw the view
    }
}
