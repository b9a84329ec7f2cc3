/*
 * Shows one emoji page in a grid, taking the emojis, the column count and the delete-button flag
 * from the PeoplePageEmojiStyle passed to setPageStyle. That style must be set before
 * onCreateView, since setupRecyclerView and every adapter method read it. A tap on an emoji cell
 * sends the emoji text to the inherited listener and records the emoji in RecentEmojiStore, and a
 * tap on the delete cell calls onDeleteClicked instead.
 */
package app.emoji.people;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.emoji.RecentEmojiStore;

import org.mp.foundation.R;
import org.mp.foundation.emoji.peopleEmoji.Emoji;
import org.mp.foundation.emoji.peopleEmoji.PeoplePageEmojiStyle;
import org.belrovo.libeasyemoji.emoji.interfaces.PageEmojiStyle;
import org.belrovo.libeasyemoji.emojicon.EmojiconTextView;

import app.emoji.page.BaseEmojiFragment;

public class PeopleEmojiFragment<T extends Emoji> extends BaseEmojiFragment {
    private EmojiAdapter emojiAdapter;
    /**
     * Set only through setPageStyle and never null-checked afterwards.
     */
    private PeoplePageEmojiStyle<T> emojiStyle;
    private RecyclerView recyclerView;

    private class EmojiAdapter extends RecyclerView.Adapter {

        class EmojiViewHolder extends RecyclerView.ViewHolder {
            EmojiconTextView emojiText;
            /**
             * Remembers the type given at creation so binding knows whether emojiText exists;
             * delete-cell holders leave emojiText null.
             */
            int viewType;

            public EmojiViewHolder(View view) {
                super(view);
            }
        }

        private EmojiAdapter() {
        }

        @Override
        public int getItemCount() {

            // With 20 emojis and a delete button there are 21 cells, positions 0 to 19 for emojis
            // and 20 for delete; without the button there are 20.
            return PeopleEmojiFragment.this.emojiStyle.isDeleteButton() ? 1 + PeopleEmojiFragment.this.emojiStyle.getEmojis().size() : PeopleEmojiFragment.this.emojiStyle.getEmojis().size();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1, the delete cell, is returned only for the last position and only when the
            // style shows a delete button; every other position is type 0.
            if (!PeopleEmojiFragment.this.emojiStyle.isDeleteButton() || position != getItemCount() - 1) {
                return 0;
            }
            return 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            EmojiViewHolder emojiViewHolder = (EmojiViewHolder) viewHolder;
            // Delete cells have no emojiText, so text is set only on emoji cells.
            if (emojiViewHolder.viewType == 0) {
                Emoji emoji = (Emoji) PeopleEmojiFragment.this.emojiStyle.getEmojis().get(position);
                emojiViewHolder.emojiText.setText(emoji.getText());
            }
            // The click listener is replaced on each bind and captures the position given to this
            // bind.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PeopleEmojiFragment.this.listener == null) {
                        return;
                    }
                    // The last cell is the delete button only when the style shows one.
                    if (PeopleEmojiFragment.this.emojiStyle.isDeleteButton() && position == EmojiAdapter.this.getItemCount() - 1) {
                        PeopleEmojiFragment.this.listener.onDeleteClicked();
                    } else {
                        PeopleEmojiFragment.this.listener.onEmojiClicked(((Emoji) PeopleEmojiFragment.this.emojiStyle.getEmojis().get(position)).text);
                        RecentEmojiStore.getInstance(PeopleEmojiFragment.this.getActivity()).addRecent(PeopleEmojiFragment.this.getActivity(), (Emoji) PeopleEmojiFragment.this.emojiStyle.getEmojis().get(position));
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            EmojiViewHolder emojiViewHolder;
            if (viewType == 0) {
                // Type 0 inflates the emoji item layout and keeps its icon view; any other type
                // inflates the delete layout, both without a parent.
                View viewInflate = View.inflate(PeopleEmojiFragment.this.getContext(), R.layout.emojicon_item, null);
                emojiViewHolder = new EmojiViewHolder(viewInflate);
                emojiViewHolder.emojiText = (EmojiconTextView) viewInflate.findViewById(R.id.emojicon_icon);
            } else {
                emojiViewHolder = new EmojiViewHolder(View.inflate(PeopleEmojiFragment.this.getContext(), R.layout.item_emoji_delete, null));
            }
            emojiViewHolder.viewType = viewType;
            return emojiViewHolder;
        }
    }

    private void setupRecyclerView() {
        // The grid's span count comes from the style, so the style must already be set when this
        // runs.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), this.emojiStyle.getColumnCount()));
        EmojiAdapter emojiAdapter = new EmojiAdapter();
        this.emojiAdapter = emojiAdapter;
        this.recyclerView.setAdapter(emojiAdapter);
    }

    @Override
    public void setPageStyle(PageEmojiStyle pageEmojiStyle) {
        // The cast means any PageEmojiStyle that is not a PeoplePageEmojiStyle throws
        // ClassCastException here.
        this.emojiStyle = (PeoplePageEmojiStyle) pageEmojiStyle;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View viewInflate = layoutInflater.inflate(R.layout.fragment_people_emoji, viewGroup, false);
        this.recyclerView = (RecyclerView) viewInflate.findViewById(R.id.recycler);
        setupRecyclerView();
        return viewInflate;
    }
}
