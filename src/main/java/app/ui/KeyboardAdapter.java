/*
 * Backs a keypad grid in which each key is a map whose "name" entry is its label. Clicks are
 * passed with the key's position to an optional listener. Position 11 shows the deleteIcon image
 * with no label. Position 9 uses the alternate background and can be disabled through
 * dotKeyEnabled.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mindmatrix.mp.R;

import java.util.ArrayList;
import java.util.Map;

public class KeyboardAdapter extends RecyclerView.Adapter {
    public interface OnKeyClickListener {
        void onKeyClick(View key, int position);
    }

    public OnKeyClickListener listener;
    private ArrayList keys;
    private Context context;
    private boolean dotKeyEnabled;

    public KeyboardAdapter(Context context, ArrayList keys, boolean dotKeyEnabled) {
        this.context = context;
        this.keys = keys;
        this.dotKeyEnabled = dotKeyEnabled;
    }

    public void setOnKeyClickListener(OnKeyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        KeyViewHolder holder = (KeyViewHolder) viewHolder;

        // Position 11 never reads its map, so that entry needs no "name"; every other position
        // must hold a Map that has one.
        if (position == 11) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.keyLabel.setVisibility(View.GONE);
            holder.itemView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.selector_key_board_two));
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
            holder.keyLabel.setVisibility(View.VISIBLE);
            holder.keyLabel.setText((CharSequence) ((Map) keys.get(position)).get("name"));
            if (position == 9) {
                holder.itemView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.selector_key_board_two));
            } else {
                holder.itemView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.selector_key_board));
            }
        }

        // Rows are recycled, so the enabled state is reset on every bind. A disabled view does not
        // fire its click listener, so with dotKeyEnabled false, position 9 shows blank and ignores
        // taps.
        if (position == 9 && !dotKeyEnabled) {
            holder.itemView.setEnabled(false);
            holder.keyLabel.setText("");
        } else {
            holder.itemView.setEnabled(true);
        }

        // A new listener is attached on each bind and captures that bind's position. The listener
        // field is read at click time, so a later setOnKeyClickListener also applies to rows
        // already shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onKeyClick(v, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_keyboard, parent, false);
        return new KeyViewHolder(itemView);
    }

    private class KeyViewHolder extends RecyclerView.ViewHolder {
        TextView keyLabel;
        ImageView deleteIcon;

        KeyViewHolder(View itemView) {
            super(itemView);
            // item_keyboard must contain both btn_key and img_delete, because bind uses each
            // without a null check.
            keyLabel = (TextView) itemView.findViewById(R.id.btn_key);
            deleteIcon = (ImageView) itemView.findViewById(R.id.img_delete);
        }
    }
}
