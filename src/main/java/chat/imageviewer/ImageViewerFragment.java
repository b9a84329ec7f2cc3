/*
 * Shows one chat image in a zoomable, drag-to-dismiss viewer. initView binds the views and calls
 * initData. If the encrypted original is already on disk, initData decrypts and shows it.
 * Otherwise it shows the thumbnail and, 250 ms later, downloads the original into a "temp" file.
 * When the download completes, the temp file is renamed to localFilePath and a GetObjectResult is
 * posted on the EventBus; handleEvent then shows the original. Each successful display also
 * decodes a plain Bitmap in the background, which getBitmap crops to the visible area.
 */
package chat.imageviewer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldetix.aclib.aliyun.ACAliyunManager;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.foundation.net.http.download.DownLoadObserver;
import com.teldetix.aclib.foundation.net.http.download.DownloadInfo;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.util.image.ACImageLoader;
import com.teldetix.aclib.util.image.module.CryptoImage;
import com.teldetix.aclib.util.image.module.CryptoImageAdapter;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.mindmatrix.mp.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.BigDecimal;

import org.greenrobot.eventbus.ThreadMode;
import org.mp.foundation.photoViewer.DragViewActivity;
import org.mp.foundation.photoViewer.ScaleImageView;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.ConsumerSubscriber;
import org.mp.foundation.utils.FileProvider7;
import org.mp.foundation.utils.FileUtil;
import org.mp.foundation.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ImageViewerFragment extends PhotoViewerBase implements View.OnClickListener, View.OnLongClickListener {
    private ScaleImageView scaleView;
    /**
     * Read only by onLongClick: the default -1 and position 0 allow the options dialog, and any
     * higher position blocks it.
     */
    private int position = -1;
    private Bitmap bitmap;
    /**
     * Starts at 1.0 and is applied in initView. setScaledImage lowers it for portrait images wider
     * than the screen. It is never reset, so a lowered value carries over to later images shown in
     * this fragment.
     */
    private float minScale = 1.0f;

    @Override
    public View getDragView() {
        return this.scaleView;
    }

    @Override
    public void onPhotoLoaded() {
    }

    @Override
    public void initView() {
        this.scaleView = (ScaleImageView) this.rootView.findViewById(R.id.scale_view);
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.pb_browse);
        this.contentView = this.rootView.findViewById(R.id.layout_chatfile_expired);
        this.messageText = (TextView) this.rootView.findViewById(R.id.tv_chat_file_expired_tip);
        this.imageView = (ImageView) this.rootView.findViewById(R.id.iv_save_img);
        this.overlayImageView = (ImageView) this.rootView.findViewById(R.id.iv_rotate_img);
        this.scaleView.setOnClickListener(this);
        this.contentView.setOnClickListener(this);
        this.imageView.setOnClickListener(this);
        this.overlayImageView.setOnClickListener(this);
        this.scaleView.setOnLongClickListener(this);
        this.scaleView.setMinimumScaleType(1);
        // Applies the starting minimum before any image is set.
        this.scaleView.setMinScale(this.minScale);
        // Must run after the views are bound, because initData and its callbacks use scaleView,
        // contentView and the buttons.
        initData();
    }

    @Override
    public void setPosition(int i) {
        // Stored for the long-press check in onLongClick.
        this.position = i;
    }

    // Shows the original image when it is cached; otherwise shows the thumbnail and downloads the original.
    private void initData() {
        // Without a media item there is no key or path, so nothing is shown.
        if (this.data == null) {
            return;
        }
        // A message built from the attached chat item is available at once. The database lookup by
        // local id sets the field later, so message can still be null while the image loads.
        if (this.message == null) {
            if (this.data.getAffiliated() != null) {
                this.message = app.forward.MessageFactory.createMessageFromItem(this.data.getDialogId(), (ACMediaObject.ChatMsgItem) this.data.getAffiliated());
            } else {
                app.data.DataRepository.getInstance().getMessageByLocalIdAsync(this.data.getLocalMsgId()).subscribe(new ConsumerSubscriber(new Consumer<LMessage>() {
                    @Override
                    public void accept(LMessage lMessage) {
                        ImageViewerFragment.this.message = lMessage;
                    }
                }));
            }
        }

        // Cache path of the thumbnail, derived from the dialog id and the small key.
        this.imageUrl = FileLoader.getInstance().getMediaFilePath(this.data.getDialogId(), 1, this.data.getSmallKey());

        // Cache path of the original, derived from the original key. Its existence decides between
        // showing at once and downloading.
        this.localFilePath = FileLoader.getInstance().getMediaFilePath(this.data.getDialogId(), 0, this.data.getOriginalKey());
        // A cached original is decrypted with the item's key and shown, and the method returns
        // without starting any download.
        if (FileUtil.isFileExist(this.localFilePath)) {
            CryptoImage decrypted = CryptoImageAdapter.getDefaultCryptoImage(this.localFilePath, this.data.getEncryptKey());
            ACImageLoader.getInstance().displayImageFile(getActivity(), decrypted, null, R.drawable.nophotos, 0, new ACImageLoader.DisplayListener() {
                @Override
                public void onLoadCompleted(String path, ImageView view, Bitmap bitmap) {
                    ImageViewerFragment.this.decodeBitmapAsync(path);
                    ImageViewerFragment.this.setScaledImage(path);
                    ImageViewerFragment.this.contentView.setVisibility(View.GONE);
                    ImageViewerFragment.this.imageLoaded = true;
                    // The save and rotate buttons appear 500 ms after loading. Save stays hidden
                    // for burn-after-read items.
                    ImageViewerFragment.this.scaleView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!ImageViewerFragment.this.data.isBurnAfterReadFlag()) {
                                ImageViewerFragment.this.imageView.setVisibility(View.VISIBLE);
                            }
                            ImageViewerFragment.this.overlayImageView.setVisibility(View.VISIBLE);
                        }
                    }, 500L);
                }

                @Override
                public void onLoadFailed(String path, ImageView view) {
                    // On a decode or display failure the failure layout replaces the image, and
                    // the item is flagged so other code can see the display failed.
                    ImageViewerFragment.this.contentView.setVisibility(View.VISIBLE);
                    ImageViewerFragment.this.showLoadFailure(false);
                    ImageViewerFragment.this.scaleView.setVisibility(View.GONE);
                    ImageViewerFragment.this.data.setDisplayFailed(true);
                }
            });
            return;
        }
        LogUtil.e("mainActivity", "smallPath file exits : " + FileUtil.isFileExist(this.imageUrl) + " / " + this.imageUrl);
        CryptoImage thumbnail = CryptoImageAdapter.getDefaultCryptoImage(this.imageUrl, this.data.getEncryptKey(), this.data.getSmallKey(), false);
        ACImageLoader.getInstance().displayImageFile(getActivity(), thumbnail, null, 0, 0, new ACImageLoader.DisplayListener() {
            @Override
            public void onLoadCompleted(String path, ImageView view, Bitmap bitmap) {
                // The thumbnail is shown and decoded, but imageLoaded stays false and the buttons
                // stay hidden until the original arrives through handleEvent.
                ImageViewerFragment.this.decodeBitmapAsync(path);
                ImageViewerFragment.this.setScaledImage(path);
            }

            @Override
            public void onLoadFailed(String path, ImageView view) {
                ImageViewerFragment.this.contentView.setVisibility(View.VISIBLE);
                ImageViewerFragment.this.showLoadFailure(false);
                ImageViewerFragment.this.scaleView.setVisibility(View.GONE);
                ImageViewerFragment.this.data.setDisplayFailed(true);
            }
        });
        // The download starts 250 ms after the thumbnail request and shows the progress bar.
        this.scaleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Downloading to a sibling "temp" path means localFilePath holds only the renamed
                // file after onComplete.
                final String tempPath = ImageViewerFragment.this.localFilePath + "temp";
                ImageViewerFragment.this.progressBar.setVisibility(View.VISIBLE);
                ImageViewerFragment.this.contentView.setVisibility(View.GONE);
                // A non-empty downloadUrl means this fragment has already started a download, so a
                // second one is not started.
                if (TextUtils.isEmpty(ImageViewerFragment.this.downloadUrl)) {
                    ImageViewerFragment.this.downloadUrl = ACAliyunManager.getInstance().asyncDownloadOssFile(ImageViewerFragment.this.data.getOriginalKey(), tempPath, new DownLoadObserver() {
                        @Override
                        public void onError(final Throwable throwable) {
                            super.onError(throwable);
                            LogUtil.e("Aaliyun", throwable.toString());
                            app.chat4.AppUtils.postOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The error can arrive after the host activity has finished or
                                    // been destroyed; in that case the views are left alone.
                                    if (ImageViewerFragment.this.getActivity() == null || ImageViewerFragment.this.getActivity().isFinishing() || ImageViewerFragment.this.getActivity().isDestroyed()) {
                                        return;
                                    }
                                    ImageViewerFragment.this.scaleView.setVisibility(View.GONE);
                                    ImageViewerFragment.this.progressBar.setVisibility(View.GONE);
                                    // A ServiceException with error code "NoSuchKey" calls
                                    // showLoadFailure(true); any other error, including a null
                                    // one, calls showLoadFailure(false).
                                    if (throwable != null && (throwable instanceof ServiceException) && "NoSuchKey".equals(((ServiceException) throwable).getErrorCode())) {
                                        ImageViewerFragment.this.showLoadFailure(true);
                                    } else {
                                        ImageViewerFragment.this.showLoadFailure(false);
                                    }
                                    ImageViewerFragment.this.contentView.setVisibility(View.VISIBLE);
                                    ImageViewerFragment.this.data.setDisplayFailed(true);
                                }
                            });
                        }

                        @Override
                        public void onNext(DownloadInfo downloadInfo) {
                            super.onNext(downloadInfo);
                            // Progress is logged as a whole percentage, for example 256 of 1024
                            // bytes gives 25.
                            LogUtil.e("Aliyun", "download progress : " + ((int) ((downloadInfo.getProgress() * 1.0f) / ((float) downloadInfo.getTotal()) * 100.0f)));
                        }

                        @Override
                        public void onComplete() {
                            File temp = new File(tempPath);
                            // The rename comes before the post, so handleEvent's existence check
                            // on localFilePath can find the finished file.
                            temp.renameTo(new File(ImageViewerFragment.this.localFilePath));
                            EventBus.getDefault().post(new GetObjectResult());
                            // Removes whatever is still at the temp path after the rename.
                            FileUtil.deleteFile(tempPath);
                        }
                    });
                }
            }
        }, 250L);
    }

    private void setScaledImage(String path) {
        // A detached fragment has no context for the content URI, so nothing is set.
        if (getContext() == null) {
            return;
        }
        int[] bitmapSize = image.BitmapUtil.getImageSize(path);
        // Images wider than they are tall are shown with the current minimum scale and no
        // centring.
        if (bitmapSize[0] > bitmapSize[1]) {
            this.scaleView.setImage(ImageSource.uri(FileProvider7.getUriForFile(getContext(), new File(path))));
            return;
        }
        // A portrait or square image wider than the screen gets minScale = screen width / image
        // width, rounded to two decimals with mode 4 (half-up). For example, a 1080 px screen and
        // a 1500x3000 image give 0.72.
        if (CommonUtil.getScreenWidth(getContext()) < bitmapSize[0]) {
            float scale = CommonUtil.getScreenWidth(getContext()) * 1.0f;
            float width = bitmapSize[0];
            this.minScale = new BigDecimal(scale / width).setScale(2, 4).floatValue();
            this.scaleView.setMinScale(this.minScale);
        }
        this.scaleView.setImage(ImageSource.uri(FileProvider7.getUriForFile(getContext(), new File(path))));
        // Scale and centre are set after setImage, using the minimum just computed and the image
        // origin as the centre point.
        this.scaleView.setScaleAndCenter(this.minScale, new PointF(0.0f, 0.0f));
    }

    @Override
    protected Bitmap getBitmap() {
        // Returns null until decodeBitmapAsync has stored a bitmap, when that bitmap has been
        // recycled, or when the view reports no centre yet.
        if (this.bitmap == null || this.scaleView.getCenter() == null || this.bitmap.isRecycled()) {
            return null;
        }
        PointF center = this.scaleView.getCenter();
        // The crop starts at the centre minus half the view size, clamped so the crop stays inside
        // the bitmap, and its size is capped by the bitmap size. For example, centre (600, 800)
        // with a 1080x1920 view gives x=60 and y=0.
        int cropWidth = Math.min(this.scaleView.getWidth(), this.bitmap.getWidth());
        int cropHeight = Math.min(this.scaleView.getHeight(), this.bitmap.getHeight());
        return Bitmap.createBitmap(this.bitmap, Math.min(this.bitmap.getWidth() - cropWidth, Math.max(0, (int) (center.x - (this.scaleView.getWidth() / 2.0f)))), Math.min(this.bitmap.getHeight() - cropHeight, Math.max(0, (int) (center.y - (this.scaleView.getHeight() / 2.0f)))), cropWidth, cropHeight);
    }

    /**
     * EventBus calls this on the main thread for every GetObjectResult, including ones posted by
     * other viewers' downloads. The existence check on this fragment's own localFilePath filters
     * those out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(GetObjectResult o) {
        if (!FileUtil.isFileExist(this.localFilePath)) {
            return;
        }
        this.progressBar.setVisibility(View.GONE);
        CryptoImage decrypted = CryptoImageAdapter.getDefaultCryptoImage(this.localFilePath, this.data.getEncryptKey());
        ACImageLoader.getInstance().displayImageFile(getActivity(), decrypted, null, 0, 0, new ACImageLoader.DisplayListener() {
            @Override
            public void onLoadCompleted(String path, ImageView view, Bitmap bitmap) {
                ImageViewerFragment.this.decodeBitmapAsync(path);
                // The scale view is made visible again because an earlier failure may have hidden
                // it.
                ImageViewerFragment.this.scaleView.setVisibility(View.VISIBLE);
                ImageViewerFragment.this.setScaledImage(path);
                ImageViewerFragment.this.contentView.setVisibility(View.GONE);
                ImageViewerFragment.this.imageLoaded = true;
                ImageViewerFragment.this.scaleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!ImageViewerFragment.this.data.isBurnAfterReadFlag()) {
                            ImageViewerFragment.this.imageView.setVisibility(View.VISIBLE);
                        }
                        ImageViewerFragment.this.overlayImageView.setVisibility(View.VISIBLE);
                    }
                }, 500L);
            }

            @Override
            public void onLoadFailed(String path, ImageView view) {
                ImageViewerFragment.this.scaleView.setVisibility(View.GONE);
                ImageViewerFragment.this.contentView.setVisibility(View.VISIBLE);
                ImageViewerFragment.this.showLoadFailure(false);
                ImageViewerFragment.this.data.setDisplayFailed(true);
            }
        });
    }

    protected void rotateImage() {
        try {
            // Turns the view clockwise in 90° steps through 0, 90, 180 and 270, then back to 0.
            // Any exception is caught and only triggers a garbage-collection request.
            this.scaleView.setOrientation((this.scaleView.getOrientation() + 90) % 360);
        } catch (Exception e) {
            System.gc();
        }
    }

    @Override
    public void onClick(View v) {
        // Rotate and save buttons act on the image. The failure layout is forwarded to
        // DragViewActivity. Any other view, the scale view included, closes the viewer through
        // onBackPressed, but only when hosted by DragViewActivity.
        switch (v.getId()) {
            case R.id.iv_rotate_img:
                rotateImage();
                return;
            case R.id.iv_save_img:
                savePhoto(getActivity());
                return;
            case R.id.layout_chatfile_expired:
                if (getActivity() == null || !(getActivity() instanceof DragViewActivity)) {
                    return;
                }
                ((DragViewActivity) getActivity()).onExpiredViewClick();
                return;
            default:
                if (getActivity() != null && (getActivity() instanceof DragViewActivity)) {
                    getActivity().onBackPressed();
                    return;
                }
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isRegistered check matters because EventBus throws if the same subscriber registers
        // twice, and onCreateView can run again for a recreated view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning false leaves the long press unconsumed for positions above 0.
        if (this.position > 0) {
            return false;
        }
        showOptionsDialog();
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_drag_big_image;
    }

    private void decodeBitmapAsync(String path) {
        // Decodes the displayed file on the io scheduler and stores the result on the main thread.
        // A failed decode is only logged, and the bitmap field keeps its earlier value.
        Observable.just(path).map(new Function<String, Bitmap>() {
            @Override
            public Bitmap apply(String s) throws Exception {
                return BitmapFactory.decodeFile(s);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                ImageViewerFragment.this.bitmap = bitmap;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.e("mainActivity", "decode bitmap failed : " + throwable);
            }
        });
    }
}
