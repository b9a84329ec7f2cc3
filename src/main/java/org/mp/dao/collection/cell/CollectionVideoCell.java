/*
 * Shows a collected video as an encrypted cover thumbnail with its duration text. bindItem
 * deserializes the media into a video and writes its during string unchanged. It then asks
 * ACImageLoader to load the thumbnail from the collection path using the video's encryption key.
 * Taps open the shared detail screen.
 */
package org.mp.dao.collection.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.teldetix.aclib.util.image.ACImageLoader;
import com.teldetix.aclib.util.image.module.CryptoImage;
import com.teldetix.aclib.util.image.module.CryptoImageAdapter;
import com.mindmatrix.mp.R;

import org.mp.foundation.db.greendao.bean.Collection;

public class CollectionVideoCell extends CollectionBaseCell {

    private ImageView coverView;
    private TextView durationView;

    /**
     * Replaced on each bind and null after a failed decode.
     */
    private ACMediaObject.Video video;

    public CollectionVideoCell(Context context) {
        super(context);

    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.collection_video_cell, parent, false);
        coverView = view.findViewById(R.id.iv_collection_video_view);
        durationView = view.findViewById(R.id.tv_collection_video_duing);
        return view;
    }

    @Override
    public void bindItem(int position, Collection message) {
        video = (ACMediaObject.Video) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
        // A null result clears the previous cover and duration.
        if (video == null) {
            durationView.setText(null);
            coverView.setImageDrawable(null);
            return;
        }
        // during is already a string, so it is shown without conversion, unlike the audio cell's
        // millisecond rounding.
        durationView.setText(video.during);

        // The cover comes from collection path kind 1 for the thumbnail key, decrypted with
        // encryptKey, with nophotos as the placeholder.
        CryptoImage cryptoImage = CryptoImageAdapter.getDefaultCryptoImage(FileLoader.getInstance().getCollectionPath(1, video.thumbnailObjectKey), video.encryptKey);
        ACImageLoader.getInstance().displayImage(coverView.getContext(), cryptoImage, coverView, R.drawable.nophotos, 0, null);
    }

    @Override
    public void openDetail(Context context, int position, Collection summary) {
        super.openDetail(context, position, summary);
    }
}
