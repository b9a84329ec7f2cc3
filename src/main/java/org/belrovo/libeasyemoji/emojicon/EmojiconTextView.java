package org.belrovo.libeasyemoji.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import org.belrovo.libeasyemoji.R;

/**
 * A TextView that shows the emojis of its text as the app's emoji pictures. The emojicon
 * attributes give the picture size (default: the text size), its alignment, the part of the text
 * to look at and whether to leave emojis to the system font.
 */
public class EmojiconTextView extends TextView {
    private int emojiconSize;
    private int emojiconAlignment;
    private int textStart = 0;
    private int textLength = -1;
    private boolean useSystemDefault = false;

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Emojicon);
        emojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
        emojiconAlignment = a.getInt(R.styleable.Emojicon_emojiconAlignment, 0);
        textStart = a.getInteger(R.styleable.Emojicon_emojiconTextStart, 0);
        textLength = a.getInteger(R.styleable.Emojicon_emojiconTextLength, -1);
        useSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
        a.recycle();
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null && text.length() > 0) {
            // The super constructor sets the text before the fields above are read: size 0 there
            // means the text size.
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            EmojiconHandler.addEmojis(getContext(), builder,
                    emojiconSize > 0 ? emojiconSize : (int) getTextSize(), emojiconAlignment,
                    textStart, textLength, useSystemDefault);
            text = builder;
        }
        super.setText(text, type);
    }

    /**
     * Sets the size of the emoji pictures in pixels.
     */
    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
        setText(getText());
    }
}
