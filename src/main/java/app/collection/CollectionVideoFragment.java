/*
 * Displays a saved video item as its thumbnail and opens the player screen on tap. initData
 * decodes the stored media into a video, loads the thumbnail from the collection path with the
 * video's key, and attaches the click handler only when decoding succeeds.
 */
package app.collection;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.teldetix.aclib.util.image.ACImageLoader;
import com.teldetix.aclib.util.image.module.CryptoImage;
import com.teldetix.aclib.util.image.module.CryptoImageAdapter;
import com.mindmatrix.mp.R;

import org.mp.dao.collection.CollectionVideoPlayActivity;

public class CollectionVideoFragment extends CollectionDetailFragment {

    private View playRoot;
    private ImageView thumbnail;

    /**
     * Stays null if decoding fails, and in that case no click handler is set.
     */
    private ACMediaObject.Video video;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        playRoot = inflater.inflate(R.layout.fragment_collection_video_play, parent, false);
        thumbnail = playRoot.findViewById(R.id.img);
        return playRoot;
    }

    @Override
    public void initData() {
        super.initData();
        if (collection != null) {
            // The cast expects the stored media to be a video, and a null result leaves the
            // thumbnail unloaded.
            video = (ACMediaObject.Video) ACMediaStore.Instance().MPDeserialize(collection.mediaConstructor, collection.mediaAttribute);
            if(null == video) {
                return;
            }
            // Only the thumbnail object key is used here; the video itself is not loaded by this
            // fragment.
            String imagePath =  FileLoader.getInstance().getCollectionPath(1, video.thumbnailObjectKey);
            CryptoImage cryptoImage = CryptoImageAdapter.getDefaultCryptoImage(imagePath, video.encryptKey);
            ACImageLoader.getInstance().displayImage(thumbnail.getContext(), cryptoImage, thumbnail, R.drawable.nophotos, 0, null);

            // The whole root reacts to taps and passes the collection as "data", leaving playback
            // to the player activity.
            playRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CollectionVideoPlayActivity.class);
                    intent.putExtra("data", collection);
                    startActivity(intent);
                }
            });
        }

    }
}
