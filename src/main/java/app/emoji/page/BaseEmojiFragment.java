package app.emoji.page;

import androidx.fragment.app.Fragment;

import org.belrovo.libeasyemoji.emoji.interfaces.PageEmojiStyle;

/**
 * One page of the emoji picker: shows the emoji of its page style and reports taps to its
 * listener.
 */
public abstract class BaseEmojiFragment extends Fragment {

    /** Told when an emoji or the delete key of the page is tapped. */
    public interface OnEmojiClickListener {
        void onEmojiClicked(String emojiText);

        void onDeleteClicked();
    }

    protected OnEmojiClickListener listener;

    public void setOnEmojiClickListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    public abstract void setPageStyle(PageEmojiStyle pageEmojiStyle);
}
