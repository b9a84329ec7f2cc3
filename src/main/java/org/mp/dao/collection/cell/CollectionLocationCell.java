/*
 * Shows a collected location as a fixed pin icon with its title and description, using the same
 * layout as the file cell. bindItem keeps the decoded location, and openDetail converts its
 * coordinates with CoordinateTransform.gcj02ToBd09 before opening GoogleMarkerActivity.
 */
package org.mp.dao.collection.cell;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.mindmatrix.mp.R;

import app.geo.CoordinateTransform;

import org.mp.dao.dialogs.location.GoogleMarkerActivity;
import org.mp.foundation.db.greendao.bean.Collection;

public class CollectionLocationCell extends CollectionBaseCell {

    private ImageView iconView;
    private TextView titleView;
    private TextView descView;

    /**
     * Decoded on each bind; openDetail depends on it, and a null value blocks the tap.
     */
    private ACMediaObject.Location location;

    public CollectionLocationCell(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.collection_game_invitation, parent, false);
        iconView = (ImageView) view.findViewById(R.id.img);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        descView = (TextView) view.findViewById(R.id.tv_des);
        return view;
    }

    @Override
    public void bindItem(int position, Collection message) {
        location = (ACMediaObject.Location) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
        // Only a successful decode writes the views.
        if (location != null) {
            titleView.setText(location.title);
            descView.setText(location.desc);
            iconView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.collect_ic_position));
        }
    }

    @Override
    public void openDetail(Context context, int position, Collection summary) {
        // Locations of type 1 open nothing, the same as a missing location.
        if (location == null || location.locationType == 1) {
            return;
        }
        Intent intent = new Intent(context, GoogleMarkerActivity.class);
        // The converted array holds latitude at index 0 and longitude at index 1, which are sent
        // as the latitude and longitude extras.
        double[] bd09 = CoordinateTransform.gcj02ToBd09(location.lat, location.lon);
        intent.putExtra("latitude", bd09[0]);
        intent.putExtra("longitude", bd09[1]);
        context.startActivity(intent);
    }
}
