/*
 * Turns a view click into an item callback by passing the holder and position stored at
 * construction to onItemClick.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemClickListener implements View.OnClickListener {

    RecyclerView.ViewHolder viewHolder;
    int   position;

    public ItemClickListener(RecyclerView.ViewHolder viewHolder, int position) {
        this.viewHolder = viewHolder;
        this.position   = position;
    }

    public abstract void onItemClick(RecyclerView.ViewHolder viewHolder, int position);

    @Override
    public void onClick(View view) {
        // The position is the value fixed at construction and is not read again at click time.
        onItemClick(viewHolder, position);
    }
}
