package org.belrovo.libeasyemoji.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import org.belrovo.libeasyemoji.R;

/**
 * An EditText that shows the emojis typed or inserted into it as the app's emoji pictures, at
 * emojiconSize (default: the text size).
 */
public class EmojiconEditText extends EditText {
    private int emojiconSize;
    private int emojiconAlignment;
    private boolean useSystemDefault = false;

    public EmojiconEditText(Context context) {
        this(context, null);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Emojicon);
        emojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
        emojiconAlignment = a.getInt(R.styleable.Emojicon_emojiconAlignment, 0);
        useSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
        a.recycle();
        setText(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Called by the super constructor too, before the fields are set: size 0 means the text
        // size there.
        EmojiconHandler.addEmojis(getContext(), getText(),
                emojiconSize > 0 ? emojiconSize : (int) getTextSize(), emojiconAlignment,
                0, -1, useSystemDefault);
    }

    /**
     * Sets the size of the emoji pictures in pixels.
     */
    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
        EmojiconHandler.addEmojis(getContext(), getText(), emojiconSize, emojiconAlignment, 0, -1,
                useSystemDefault);
    }
}
