/*
 * EmojiconEditText subclass whose context-menu handling passes straight to the parent class; it
 * also exposes a paste-callback type and setter.
 */
package org.lanvizo.ui.Components;

import android.content.Context;
import android.util.AttributeSet;

import org.belrovo.libeasyemoji.emojicon.EmojiconEditText;

public class MpEmojiEditText extends EmojiconEditText {
    public MpEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        return super.onTextContextMenuItem(id);
    }

    public interface PasteCallback {
    }

    public void setOnPasteCallback(PasteCallback newCallback) {
    }
}
