package org.belrovo.libeasyemoji.emojicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.text.Spanned;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.emoji.people.EmojiRegistry;

/**
 * Emoji in a message's text are drawn as the app's emoji pictures: each emoji (one code point, or
 * a sequence with a selector or skin tone) is covered by one span with the picture that the
 * emoji table gives for it; plain text and digits get none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmojiconTextViewTest {

    @Test
    public void emojiOfTheTextBecomeEmojiPictures() {
        EmojiconTextView view = new EmojiconTextView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        String grin = new String(Character.toChars(0x1F600));
        String heart = "\u2764\uFE0F";
        view.setText("Hi " + grin + " 42 " + heart);

        Spanned text = (Spanned) view.getText();
        EmojiconHandler.EmojiconSpan[] spans = text.getSpans(0, text.length(), EmojiconHandler.EmojiconSpan.class);
        assertEquals(2, spans.length);
        EmojiconHandler.EmojiconSpan first = text.getSpanStart(spans[0]) < text.getSpanStart(spans[1]) ? spans[0] : spans[1];
        EmojiconHandler.EmojiconSpan second = first == spans[0] ? spans[1] : spans[0];

        assertEquals(3, text.getSpanStart(first));
        assertEquals(5, text.getSpanEnd(first));
        assertEquals(text.length() - 2, text.getSpanStart(second));
        assertEquals(text.length(), text.getSpanEnd(second)); // the selector belongs to the emoji
        assertNotNull(first.getDrawable());
        assertEquals(EmojiRegistry.emojiMap.get(grin).intValue(), resourceIdOf(first));
    }

    private static int resourceIdOf(EmojiconHandler.EmojiconSpan span) {
        try {
            java.lang.reflect.Field field = EmojiconHandler.EmojiconSpan.class.getDeclaredField("resourceId");
            field.setAccessible(true);
            return field.getInt(span);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
