/*
 * Shows a collected image or GIF as a thumbnail loaded through ACImageLoader from encrypted
 * storage. Each bind deserializes the media into an image object and builds a CryptoImage carrying
 * its key, a remote URL from ACAliyunManager and a local collection path. The runtime type of the
 * image then picks the GIF loader or the still-image loader. Taps fall through to the base detail
 * screen.
 */
package org.mp.dao.collection.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldetix.aclib.aliyun.ACAliyunManager;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.teldetix.aclib.util.image.ACImageLoader;
import com.teldetix.aclib.util.image.module.CryptoImage;
import com.teldetix.aclib.util.image.module.CryptoImageAdapter;
import com.mindmatrix.mp.R;

import org.mp.foundation.db.greendao.bean.Collection;
import org.mp.foundation.utils.LogUtil;

public class CollectionImageCell extends CollectionBaseCell {

    private ImageView imageView;

    /**
     * Replaced on every bind and null when deserialization fails.
     */
    private ACMediaObject.Image image;

    public CollectionImageCell(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.collection_img_cell, parent, false);
        imageView = (ImageView) view.findViewById(R.id.img);
        return view;
    }

    @Override
    public void bindItem(int position, Collection message) {

        image = (ACMediaObject.Image) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
        if (image == null) {
            // Clears the previous row's picture before returning.
            imageView.setImageDrawable(null);
            return;
        }
        CryptoImage img = CryptoImageAdapter.getDefaultCryptoImage();
        img.cryptoKey = image.encryptKey;
        // The remote URL always uses the original object key, while the local path below differs
        // by branch.
        img.aliyunPath = ACAliyunManager.getInstance().getFileUrl(false, image.originalObjectKey);
        // GIFs load from the original object key with collection path kind 0; still images load
        // from the thumbnail key with kind 1.
        if (image instanceof ACMediaObject.GifImage) {
            img.cryptoPath = FileLoader.getInstance().getCollectionPath(0, image.originalObjectKey);
            ACImageLoader.getInstance().displayGifImage(imageView.getContext(), img, imageView, R.drawable.icon_default_gif, null);
        } else {
            String fileLoaderCollectionPath = FileLoader.getInstance().getCollectionPath(1, image.thumbnailObjectKey);
            LogUtil.e("mainActivity","collection "+fileLoaderCollectionPath);
            img.cryptoPath = fileLoaderCollectionPath;
            // icon_default_image_out is the placeholder; the listener only logs the decoded bitmap
            // size and ignores failures.
            ACImageLoader.getInstance().displayImage(imageView.getContext(), img, imageView,
                    R.drawable.icon_default_image_out, new ACImageLoader.DisplayListener() {
                        @Override
                        public void onLoadCompleted(String mUrl, ImageView imageView, Bitmap bitmap) {
                            LogUtil.e("mainActivity","collection width = " + bitmap.getWidth() + " / height = " + bitmap.getHeight());
                        }

                        @Override
                        public void onLoadFailed(String url, ImageView imageView) {
                        }
                    });
        }
    }

    @Override
    public void openDetail(Context context, int position, Collection summary) {
        super.openDetail(context, position, summary);
    }

}
