/*
 * Shows one chat image in a BrowsePicFragment page. newInstance stores an ImageInfo under "image",
 * and initData reads it back and loads the image into photoView. A successful load hides the exit
 * view, enables saving and, after 500 ms, shows the save button unless the image is
 * burn-after-read. A failed load shows the exit view on a black background and marks the ImageInfo
 * as failed. The save button opens a menu offering Forward, which launches ForwardActivity with a
 * ShareImage, or SavePhoto. SavePhoto downloads the URL to a temporary file, gives it an extension
 * and copies it into a public directory.
 */
package app.picture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.teldetix.aclib.bean.ImageInfo;
import com.teldetix.aclib.foundation.net.http.DownloadFactory;
import com.teldetix.aclib.foundation.net.http.download.DownLoadObserver;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.util.image.ACBitmapUtils;
import com.teldetix.aclib.util.image.ACImageLoader;
import com.mindmatrix.mp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import app.chat4.LocaleTimeFormatter;

import org.mp.base.core.MPApplication;
import org.mp.dao.common.ForwardActivity;
import org.mp.dao.common.browsepic.BrowsePicFragment;
import org.mp.foundation.ui.widget.MPAlertDialog;
import org.mp.foundation.utils.ImageUtils;

public class PicturePreviewFragment extends BrowsePicFragment {
    /**
     * imageInfo is assigned in initData and stays null before that; forwarding, saving and
     * resetBackground all read it.
     */
    private  ImageInfo imageInfo;
    private  Bitmap bitmap;
    /**
     * ForwardActivity receives the "mode" and "data" extras; the data carries only the image URL,
     * not the loaded bitmap.
     */
    private void forwardImage() {
        Bundle args = new Bundle();
        args.putInt("mode", 5);
        ACMediaObject.ShareImage data = new ACMediaObject.ShareImage();
        data.imageUrl = imageInfo.getImageUrl();
        args.putSerializable("data", data);
        Intent intent = new Intent(requireActivity(), ForwardActivity.class);
        intent.putExtras(args);
        startActivity(intent);
    }
    /**
     * The "image" key must match the one initData reads.
     */
    public static PicturePreviewFragment newInstance(ImageInfo imageInfo) {
        PicturePreviewFragment fragment = new PicturePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("image",imageInfo);
        fragment.setArguments( bundle );
        return fragment;
    }

    private class ItemClickHandler implements MPAlertDialog.DiaLogItemClick {
        @Override
        public void onItemClick(int which, String text) {
            // The choice is made by comparing the displayed label, not the index, so the menu and
            // these checks must resolve labels through the same keys.
            if (LocaleTimeFormatter.getStringOrError("Forward", R.string.Forward).equals(text)) {
                forwardImage();
            }else if (LocaleTimeFormatter.getStringOrError("SavePhoto", R.string.SavePhoto).equals(text)) {
                shareImage(getActivity());
            }
        }
    }

    @Override
    protected void saveImage() {
        ArrayList<String> menuItems = new ArrayList<>();
        menuItems.add(LocaleTimeFormatter.getStringOrError( "Forward", R.string.Forward ));
        menuItems.add(LocaleTimeFormatter.getStringOrError( "SavePhoto", R.string.SavePhoto));
        MPAlertDialog dialog = new MPAlertDialog(getActivity(),menuItems);
        dialog.setDiaLogItemClick(new ItemClickHandler());
        dialog.show();
    }

    @Override
    protected void resetBackground(){
        // The base background is restored only after a failed load, which is the case that painted
        // it black.
        if (imageInfo.isDisplayFailed())
            super.resetBackground();
    }

    @Override
    public void shareImage(final Context context) {
        // A random UUID gives each download its own name with no extension, so concurrent saves do
        // not overwrite each other.
        final String path = FileLoader.getInstance().getDirectoryPath(7) + UUID.randomUUID();
        DownloadFactory.getInstance().download(imageInfo.getImageUrl(),path,new DownLoadObserver(){
            @Override
            public void onComplete() {
                // The detected type becomes the file extension: an empty result becomes ".jpg",
                // "png" becomes ".png", and ".gif" is kept as it is.
                String mime = ACBitmapUtils.getImageFileType(path, null);
                if (TextUtils.isEmpty(mime)) {
                    mime = ".jpg";
                } else if (!mime.startsWith(".")){
                    mime = "." + mime;
                }

                String newPath = path + mime;
                File file = new File(path);
                // The rename happens only if the download produced a file; newPath is then handed
                // on as the source to save.
                if (file.exists()) {
                    file.renameTo(new File(newPath));
                }

                // An empty result from the copy counts as a failure and produces the failure
                // toast.
                String result = ImageUtils.saveImageToPublicDirectory(context,newPath,true);

                if (TextUtils.isEmpty(result))
                {
                    // The toast uses the application context, so it does not rely on the context
                    // passed in for saving.
                    Toast.makeText(MPApplication.getInstance(), LocaleTimeFormatter.getStringOrError("SaveFail",R.string.SaveFail), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MPApplication.getInstance(), LocaleTimeFormatter.getStringOrError("SaveSuccess",R.string.SaveSuccess), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Toast.makeText(MPApplication.getInstance(), LocaleTimeFormatter.getStringOrError("SaveFail",R.string.SaveFail), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void initData() {
        Bundle args = getArguments();
        // Without arguments, nothing is loaded and the page stays empty.
        if(args != null){
            imageInfo = args.getParcelable("image");
            // The thumbnail rectangle is passed only when the ImageInfo carries bounds.
            if(imageInfo!=null && imageInfo.getBounds()!=null) {
                photoView.setThumbRect(imageInfo.getBounds());
            }
            ACImageLoader.getInstance().displayImage(getActivity(), imageInfo.getImageUrl(), photoView, 0, 0,
                    new ACImageLoader.DisplayListener(){
                        @Override
                        public void onLoadCompleted(String url, ImageView imageView, Bitmap bitmap) {
                            PicturePreviewFragment.this.bitmap = bitmap;
                            exitView.setVisibility(View.GONE);
                            saveEnabled = true;
                            // The save button appears 500 ms after the load finishes;
                            // burn-after-read images never show it, although saveEnabled is still
                            // set.
                            photoView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!imageInfo.isBurnAfterReadFlag())
                                        saveButton.setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }

                        @Override
                        public void onLoadFailed(String imageUri, ImageView imageView) {
                            exitView.setVisibility(View.VISIBLE);
                            photoView.setVisibility(View.GONE);
                            backgroundView.setBackgroundColor(Color.BLACK);
                            // This flag is what resetBackground checks later to decide whether to
                            // restore the base background.
                            imageInfo.setDisplayFailed(true);
                        }
                    });
        }
    }

}
