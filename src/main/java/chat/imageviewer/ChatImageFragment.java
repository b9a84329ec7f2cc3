/*
 * Shows one chat image in a pinch-zoom view inside a drag-to-dismiss photo pager. initData tries
 * three sources in turn: the cached original file read through a CryptoImage built with the
 * image's encrypt key, then the plain source file, and otherwise the small cached image while the
 * original is downloaded from OSS into a temp file. When that download completes, a
 * GetObjectResult event is posted on EventBus, and handleEvent loads the original into the same
 * view and reveals the save and rotate buttons. Any load failure hides the image, shows the
 * failure overlay and marks the ImageInfo as failed.
 */
package chat.imageviewer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.chat4.AppUtils;
import app.data.DataRepository;
import app.forward.MessageFactory;

import com.teldetix.aclib.aliyun.ACAliyunManager;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.foundation.net.http.download.DownLoadObserver;
import com.teldetix.aclib.foundation.net.http.download.DownloadInfo;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.util.image.ACBitmapUtils;
import com.teldetix.aclib.util.image.ACImageLoader;
import com.teldetix.aclib.util.image.module.CryptoImage;
import com.teldetix.aclib.util.image.module.CryptoImageAdapter;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.mindmatrix.mp.R;

import io.reactivex.functions.Consumer;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.mp.foundation.photoViewer.DragViewActivity;
import org.mp.foundation.photoViewer.PinchImageView;
import org.mp.foundation.utils.ConsumerSubscriber;
import org.mp.foundation.utils.FileUtil;
import org.mp.foundation.utils.LogUtil;

public class ChatImageFragment extends PhotoViewerBase implements View.OnClickListener, View.OnLongClickListener {
    private PinchImageView pinchImageView;
    @Override
    public View getDisplayView() {
        return pinchImageView;
    }

    @Override
    public void onPhotoLoaded() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_drag_image;
    }

    @Override
    public void onBindViews() {
        // The base-class view fields are bound before the listeners are set and before initData,
        // because both of them dereference these views.
        pinchImageView = rootView.findViewById(R.id.drag_view);
        this.progressBar = (ProgressBar)rootView.findViewById(R.id.pb_browse);
        this.contentView = rootView.findViewById(R.id.layout_chatfile_expired);
        this.messageText = (TextView)rootView.findViewById(R.id.tv_chat_file_expired_tip);
        this.imageView = rootView.findViewById(R.id.iv_save_img);
        this.overlayImageView = rootView.findViewById(R.id.iv_rotate_img);

        pinchImageView.setOnClickListener(this);
        contentView.setOnClickListener(this);
        imageView.setOnClickListener(this);
        overlayImageView.setOnClickListener(this);
        pinchImageView.setOnLongClickListener(this);
        initData();
    }

    private void initData() {
        // Without an ImageInfo nothing is loaded and the view stays empty.
        if(imageInfo == null)return;
        if(message == null) {
            // The message comes either straight from the affiliated chat item or from an async
            // lookup by local id, so in the second case it may still be null until the callback
            // assigns it.
            if(imageInfo.getAffiliated() != null)message = MessageFactory.createMessageFromItem(imageInfo.getDialogId(), (ACMediaObject.ChatMsgItem) imageInfo.getAffiliated());
            else DataRepository.getInstance().getMessageByLocalIdAsync(imageInfo.getLocalMsgId()).subscribe(new ConsumerSubscriber(new Consumer<LMessage>() {
                @Override
                public void accept(LMessage data) {
                    message = data;
                }
            }));
        }
        // imageUrl is the cache path for the small key and localFilePath the path for the original
        // key; handleEvent later checks localFilePath to decide whether the download has arrived.
        imageUrl = FileLoader.getInstance().getMediaFilePath(imageInfo.getDialogId(), 1, imageInfo.getSmallKey());
        localFilePath = FileLoader.getInstance().getMediaFilePath(imageInfo.getDialogId(), 0, imageInfo.getOriginalKey());
        // A cached original wins, and the return skips both the small image and the download.
        if(FileUtil.isFileExist(localFilePath)) {
            CryptoImage cryptoImage = CryptoImageAdapter.getDefaultCryptoImage(localFilePath, imageInfo.getEncryptKey());
            ACImageLoader.getInstance().displayImageCustom(getActivity(), cryptoImage, pinchImageView, R.drawable.nophotos, 0, new ACImageLoader.DisplayListener() {
                @Override
                public void onLoadFailed(String tag, ImageView view) {
                    contentView.setVisibility(View.VISIBLE);
                    showLoadFailure(false);
                    pinchImageView.setVisibility(View.GONE);
                    imageInfo.setDisplayFailed(true);
                }

                @Override
                public void onLoadCompleted(String tag, ImageView view, Bitmap bitmap) {
                    pinchImageView.setImageBitmap(bitmap);
                    contentView.setVisibility(View.GONE);
                    imageLoaded = true;
                    // The save and rotate buttons appear 500 ms after the bitmap is set; the save
                    // button stays hidden for burn-after-read images.
                    pinchImageView.postDelayed(() -> {
                        if(!imageInfo.isBurnAfterReadFlag()) imageView.setVisibility(View.VISIBLE);
                        overlayImageView.setVisibility(View.VISIBLE);
                    }, 500);
                }
            });
            return;
        }
        // A local source file is shown directly, with no listener, so imageLoaded is not set and
        // the buttons are not revealed on this path.
        if(FileUtil.isFileExist(imageInfo.getFileSourcePath())) {
            ACImageLoader.getInstance().displayImageAsBitmap(getActivity(), imageInfo.getFileSourcePath(), pinchImageView, 0);
            return;
        }
        LogUtil.e("mainActivity", "smallPath file exits : "+FileUtil.isFileExist(imageUrl)+" / "+imageUrl);
        // The small image is displayed first so something is visible while the original downloads.
        CryptoImage cryptoImage = CryptoImageAdapter.getDefaultCryptoImage(imageUrl, imageInfo.getEncryptKey(), imageInfo.getSmallKey(), false);
        ACImageLoader.getInstance().displayImage(getActivity(), cryptoImage, pinchImageView, 0, 0, new ACImageLoader.DisplayListener() {
            @Override
            public void onLoadFailed(String tag, ImageView view) {
                contentView.setVisibility(View.VISIBLE);
                showLoadFailure(false);
                pinchImageView.setVisibility(View.GONE);
                imageInfo.setDisplayFailed(true);
            }
            @Override
            public void onLoadCompleted(String tag, ImageView view, Bitmap bitmap) {

            }
        });
        // download the original image into a temp file, then move it into place
        pinchImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Downloading to localFilePath plus "temp" means a partial file never makes
                // isFileExist(localFilePath) true, so handleEvent cannot pick up an incomplete
                // original.
                String tempPath = localFilePath + "temp";
                progressBar.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                // downloadUrl doubles as a guard: once asyncDownloadOssFile has returned a value,
                // a later run of this block does not start a second download.
                if(TextUtils.isEmpty(downloadUrl)) {
                    downloadUrl = ACAliyunManager.getInstance().asyncDownloadOssFile(imageInfo.getOriginalKey(), tempPath, new DownLoadObserver() {

                        @Override
                        public void onComplete() {
                            // The rename happens before the event is posted so the receiving
                            // handleEvent finds the finished file; deleting tempPath afterwards
                            // removes the temp file if the rename left it in place.
                            new File(tempPath).renameTo(new File(localFilePath));
                            EventBus.getDefault().post(new GetObjectResult());
                            FileUtil.deleteFile(tempPath);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            LogUtil.e("Aaliyun", e.toString());
                            // Errors are handled on the main thread, and only while the activity
                            // is alive, because the callback touches views.
                            AppUtils.postOnMainThread(() -> {
                                if (getActivity() != null && !getActivity().isFinishing()
                                        && !getActivity().isDestroyed()) {
                                    pinchImageView.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                    // An OSS ServiceException with error code NoSuchKey is
                                    // reported through showLoadFailure(true); every other error
                                    // uses showLoadFailure(false).
                                    if (e != null && e instanceof ServiceException &&
                                            "NoSuchKey".equals(((ServiceException)e).getErrorCode())) {
                                        showLoadFailure(true);
                                    } else {
                                        showLoadFailure(false);
                                    }
                                    contentView.setVisibility(View.VISIBLE);
                                    imageInfo.setDisplayFailed(true);
                                }
                            });
                        }

                        @Override
                        public void onNext(DownloadInfo downloadInfo) {
                            super.onNext(downloadInfo);
                            // Despite the names, count holds the progress and current the total,
                            // so 250 of 1000 gives 0.25 * 100 = 25; with a total of 0 the float
                            // division yields Infinity or NaN, which the int cast turns into
                            // Integer.MAX_VALUE or 0.
                            float count = (float) downloadInfo.getProgress();
                            float current = (float) downloadInfo.getTotal();
                            int progress = (int) (count / current * 100);
                            LogUtil.e("Aliyun", "download progress : "+progress);
                        }
                    });
                }
            }
        }, 250);
    }


    @Override
    public void onPageChanged(int position) {
    }

    @Override
    protected Bitmap getBitmap(){
        // Returns null whenever the view holds no BitmapDrawable.
        if (pinchImageView.getDrawable() instanceof BitmapDrawable) {
            return ((BitmapDrawable)pinchImageView.getDrawable()).getBitmap();
        }
        return null;
    }

    protected void rotateImage() {
        Bitmap sourceBitmap;
        Drawable drawable = pinchImageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            sourceBitmap = ((BitmapDrawable)drawable).getBitmap();
        } else {
            // A drawable that is not a bitmap is rendered into a new bitmap at its intrinsic size,
            // using ARGB_8888 when it is not opaque to keep transparency and RGB_565 when it is
            // opaque.
            sourceBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(sourceBitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        try {
            // Each tap rotates the current image by 90 degrees, so four taps bring it back to the
            // start; if the rotation throws, the view keeps its previous image and a garbage
            // collection is requested.
            pinchImageView.setImageBitmap(ACBitmapUtils.adjustPhotoRotation(sourceBitmap, 90));
        } catch (Exception e) {
            System.gc();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(GetObjectResult start) {
        // Every registered fragment receives each GetObjectResult, so each one proceeds only when
        // its own original file now exists.
        if(imageInfo == null || !FileUtil.isFileExist(localFilePath)) return;
        progressBar.setVisibility(View.GONE);
        CryptoImage cryptoImage = CryptoImageAdapter.getDefaultCryptoImage(localFilePath, imageInfo.getEncryptKey());
        ACImageLoader.getInstance().displayImageCustom(getActivity(), cryptoImage, pinchImageView, 0, 0, new ACImageLoader.DisplayListener() {
            @Override
            public void onLoadFailed(String tag, ImageView view) {
                pinchImageView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                showLoadFailure(false);
                imageInfo.setDisplayFailed(true);
            }

            @Override
            public void onLoadCompleted(String tag, ImageView view, Bitmap bitmap) {
                // The view is made visible again because an earlier failure may have set it to
                // GONE.
                pinchImageView.setVisibility(View.VISIBLE);
                pinchImageView.setImageBitmap(bitmap);
                contentView.setVisibility(View.GONE);
                imageLoaded = true;
                pinchImageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!imageInfo.isBurnAfterReadFlag()) imageView.setVisibility(View.VISIBLE);
                        overlayImageView.setVisibility(View.VISIBLE);
                    }
                }, 500);
            }
        });
    }

    @Override
    public boolean onLongClick(View v) {
        showOptionsDialog();
        // Returning true consumes the long press, so no click is delivered after the options
        // dialog opens.
        return true;
    }

    @Override
    public void onClick(View view) {
        // The image view is the only registered view without its own case, so a tap on the image
        // falls to default and closes the viewer through onBackPressed when the host is a
        // DragViewActivity.
        switch (view.getId()) {
            case R.id.layout_chatfile_expired:
                if(getActivity() != null && getActivity() instanceof DragViewActivity) {
                    ((DragViewActivity)getActivity()).onExpiredViewClick();
                }
                break;
            case R.id.iv_save_img:
                savePhoto(getActivity());
                break;
            case R.id.iv_rotate_img:
                rotateImage();
                break;
            default:
                if(getActivity() != null && getActivity() instanceof DragViewActivity) {
                    getActivity().onBackPressed();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isRegistered check stops a second registration when the fragment's view is created
        // again.
        if(!EventBus.getDefault().isRegistered(this))EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
