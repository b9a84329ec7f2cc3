/*
 * List adapter that shows LocationBean suggestions as rows with a title and a description. It uses
 * the same row layout as the place picker, with the icon always hidden. Rows are inflated once and
 * then recycled through a ViewHolder kept in the view's tag.
 */
package app.places;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mindmatrix.mp.R;

import app.location.LocationBean;

import java.util.List;

public class PlaceSuggestionAdapter extends BaseAdapter {

    private final Context context;
    private LayoutInflater inflater;
    /**
     * Raw list whose elements must be LocationBean instances, or the cast in getView throws
     * ClassCastException.
     */
    private List items;
    private int selected;

    public PlaceSuggestionAdapter(Context c, List items) {
        this.items = items;
        inflater = LayoutInflater.from(c);
        context = c;
        selected = 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so row ids are not unique.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlaceSuggestionViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.picker_item_place, parent, false);
            holder = new PlaceSuggestionViewHolder();
            holder.title = (TextView) convertView.findViewById(androidx.media.R.id.title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
            holder.icon = (ImageView) convertView.findViewById(R.id.iconView);
            convertView.setTag(holder);
        } else
            holder = (PlaceSuggestionViewHolder) convertView.getTag();
        holder.title.setText(((LocationBean) items.get(position)).getTitle());
        holder.subtitle.setText(((LocationBean) items.get(position)).getDesc());
        // Hidden on every bind, so suggestion rows never show the selection icon even when a
        // recycled view had it visible.
        holder.icon.setVisibility(View.GONE);
        return convertView;
    }

    static class PlaceSuggestionViewHolder {
        TextView title;
        TextView subtitle;
        ImageView icon;
    }

}
