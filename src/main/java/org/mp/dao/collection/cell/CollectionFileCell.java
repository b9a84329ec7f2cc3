/*
 * Shows a collected file as an icon, title and formatted size, using the same layout as the
 * location cell. bindItem deserializes the stored media into a file object and keeps it in a
 * field, and openDetail passes that object to FileInfoActivity. The detail screen therefore always
 * reflects the last item bound to this row.
 */
package org.mp.dao.collection.cell;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.mindmatrix.mp.R;

import app.chat.text.BackgroundResources;

import org.mp.dao.common.FileInfoActivity;
import org.mp.foundation.db.greendao.bean.Collection;

public class CollectionFileCell extends CollectionBaseCell {

    private ImageView iconView;
    private TextView titleView;
    private TextView descView;

    /**
     * Replaced on each bind and null when deserialization fails; openDetail reads it.
     */
    private ACMediaObject.File file;

    public CollectionFileCell(Context context) {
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

        file = (ACMediaObject.File) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
        // A null result clears the previous row's text and icon.
        if (file != null) {

            titleView.setText(file.title);
            // The size goes through FileLoader.formatFileSize, and the icon is chosen from the
            // file extension by BackgroundResources.
            descView.setText(FileLoader.getInstance().formatFileSize(file.size));
            iconView.setImageResource(BackgroundResources.getFileIcon(file.extension));
        } else {
            titleView.setText("");
            descView.setText("");
            iconView.setImageDrawable(null);
        }
    }


    @Override
    public void openDetail(Context context, int position, Collection summary) {
        // With no decoded file a tap does nothing.
        if (file == null) {
            return;
        }

        Intent intent = new Intent(context, FileInfoActivity.class);
        // The whole file object travels as the result extra.
        intent.putExtra("result", file);
        context.startActivity(intent);
    }
}
