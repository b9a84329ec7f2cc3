/*
 * List adapter that shows Place entries as rows with the place name and address, marking one
 * chosen row with a visible icon. Rows are inflated once and then recycled through a ViewHolder
 * kept in each view's tag. The selection starts at index 0, so the first row shows the icon until
 * setSelectedIndex changes it.
 */
package app.places;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.libraries.places.api.model.Place;
import com.mindmatrix.mp.R;

import java.util.List;

public class PlacePickerAdapter extends BaseAdapter {

    private final Context context;
    private LayoutInflater inflater;
    /**
     * Raw list whose elements must be Place instances, or the cast in getView throws
     * ClassCastException; the caller's list reference is stored as given.
     */
    private List places;
    private int selectedIndex;

    public PlacePickerAdapter(Context c, List places) {
        this.places = places;
        inflater = LayoutInflater.from(c);
        context = c;
        selectedIndex = 0;
    }

    public void setSelectedIndex(int index) {
        // Only stores the index; each row reflects it the next time getView binds that row.
        selectedIndex = index;
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public Object getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.picker_item_place, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(androidx.media.R.id.title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
            holder.icon = (ImageView) convertView.findViewById(R.id.iconView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        holder.title.setText(((Place) places.get(position)).getName());
        holder.subtitle.setText(((Place) places.get(position)).getAddress());

        // Visibility is set on both branches because a recycled row may still show the icon from
        // the position it held before.
        if (selectedIndex == position) {
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView subtitle;
        ImageView icon;
    }

}
