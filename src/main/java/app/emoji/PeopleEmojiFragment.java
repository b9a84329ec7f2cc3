/*
 * Shows one page of emojis in a grid whose column count, emoji list and optional trailing delete
 * cell all come from the style passed to setPageStyle. setPageStyle must run before onCreateView,
 * because setupRecycler reads the column count from the style and the adapter reads the style on
 * every count and bind. Each cell gets a click listener that reports to the inherited listener.
 * The delete cell calls onDeleteClicked, and an emoji cell calls onEmojiClicked with that emoji's
 * text.
 */
package app.emoji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.mp.foundation.R;
import org.mp.foundation.emoji.peopleEmoji.Emoji;
import org.mp.foundation.emoji.peopleEmoji.PeoplePageEmojiStyle;
import org.belrovo.libeasyemoji.emoji.interfaces.PageEmojiStyle;
import org.belrovo.libeasyemoji.emojicon.EmojiconTextView;

import app.emoji.page.BaseEmojiFragment;

public class PeopleEmojiFragment<T extends Emoji> extends BaseEmojiFragment {

    private PeoplePageEmojiStyle emojiStyle;
    private RecyclerView recyclerView;
    private EmojiAdapter adapter;

    @Override
    public void setPageStyle(PageEmojiStyle pageEmojiStyle) {
        // A style of any other type throws ClassCastException here.
        this.emojiStyle = (PeoplePageEmojiStyle) pageEmojiStyle;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_people_emoji, container, false);
        recyclerView = view.findViewById(R.id.recycler);
        setupRecycler();
        return view;
    }

    private void setupRecycler() {
        // The column count is read once, when the view is built.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), emojiStyle.getColumnCount()));
        adapter = new EmojiAdapter();
        recyclerView.setAdapter(adapter);
    }

    private class EmojiAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            // Example: 20 emojis with the delete button gives 21 items, with emojis at positions 0
            // to 19 and the delete cell at 20.
            if (emojiStyle.isDeleteButton()) return emojiStyle.getEmojis().size() + 1;
            else return emojiStyle.getEmojis().size();
        }

        // view type 1 is the trailing delete button, 0 an emoji
        @Override
        public int getItemViewType(int position) {
            if (emojiStyle.isDeleteButton() && position == getItemCount() - 1) return 1;
            else return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder returns only EmojiViewHolder instances.
            EmojiViewHolder viewHolder = (EmojiViewHolder) holder;
            // The delete cell has no emojiText to bind, so only emoji cells get text.
            if (viewHolder.viewType == 0) {
                Emoji emoji = (Emoji) emojiStyle.getEmojis().get(position);
                viewHolder.emojiText.setText(emoji.getText());
            }

            // A new listener is set on every bind and it captures the bound position, so a click
            // looks up the emoji at that position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While no listener is set, clicks do nothing.
                    if (listener != null) {
                        if (viewHolder.viewType == 1) {
                            listener.onDeleteClicked();
                        } else {
                            Emoji emoji = (Emoji) emojiStyle.getEmojis().get(position);
                            listener.onEmojiClicked(emoji.text);
                        }
                    }
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            EmojiViewHolder holder;
            if (viewType == 0) {
                // The view is inflated with a null parent, so the layout params of the XML root
                // are not applied.
                View itemView = View.inflate(getContext(), R.layout.emojicon_item, null);
                holder = new EmojiViewHolder(itemView);
                // emojiText is set only for emoji cells and stays null in delete holders, which is
                // why binding checks viewType first.
                holder.emojiText = itemView.findViewById(R.id.emojicon_icon);
            } else {
                View itemView = View.inflate(getContext(), R.layout.item_emoji_delete, null);
                holder = new EmojiViewHolder(itemView);
            }
            // The stored viewType lets bind and click tell the cells apart without calling
            // getItemViewType again.
            holder.viewType = viewType;
            return holder;
        }

        class EmojiViewHolder extends RecyclerView.ViewHolder {
            EmojiconTextView emojiText;
            int viewType;

            public EmojiViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
}
