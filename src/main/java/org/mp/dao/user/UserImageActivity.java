/*
 * Full-screen avatar viewer built on the "originalAvatarKey" and "smallAvatarUrl" intent extras.
 * With no usable key it shows the small avatar. With a key whose local file exists it shows that
 * file. Otherwise it shows the small avatar at once and, 300 ms later, runs AvatarDownloadTask to
 * fetch the original. The download chain (AvatarDownloadTask, AvatarDownloadCallback, then
 * AvatarGlideLoadTask or FallbackAvatarTask) reaches this activity's fields through the
 * package-level static accessors below. onDestroy removes the pending runnable and cancels an
 * unfinished download, and tapping the image closes the screen.
 */
package org.mp.dao.user;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;

import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.util.image.transform.GlideCircleTransform;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.mindmatrix.mp.R;

import com.bumptech.glide.Glide;

import org.mp.base.core.BaseActivity;
import org.mp.foundation.utils.FileUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class UserImageActivity extends BaseActivity {

    private PhotoView photoView;
    private ProgressBar progressBar;
    /**
     * Set by AvatarDownloadTask once the download starts. onDestroy cancels it if it has not
     * completed.
     */
    private OSSAsyncTask downloadTask;
    /**
     * Set true when a cached original is shown, when the downloaded bitmap arrives, or when
     * FallbackAvatarTask runs.
     */
    private boolean loaded = false;
    /**
     * Local file path for the original avatar. The download writes here, and FallbackAvatarTask
     * replaces it with the small avatar URL.
     */
    private String imagePath;
    /**
     * Kept so onDestroy can remove it from the photo view's queue if it has not run yet.
     */
    private Runnable pendingDownload;

    static ProgressBar getProgressBar(UserImageActivity activity) {
        return activity.progressBar;
    }

    static PhotoView getPhotoView(UserImageActivity activity) {
        return activity.photoView;
    }

    static String getImagePath(UserImageActivity activity) {
        return activity.imagePath;
    }

    static void setLoaded(UserImageActivity activity, boolean loaded) {
        activity.loaded = loaded;
    }

    static void setImagePath(UserImageActivity activity, String imagePath) {
        activity.imagePath = imagePath;
    }

    static void setDownloadTask(UserImageActivity activity, OSSAsyncTask downloadTask) {
        activity.downloadTask = downloadTask;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added before super.onCreate and setContentView.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_image);

        setSwipeBackEnabled(false);
        photoView = (PhotoView) findViewById(R.id.img_user_img);
        progressBar = (ProgressBar) findViewById(R.id.pb_user_img);

        loadAvatar();
        setupTapToFinish();
    }


    private void loadAvatar() {
        String originalKey = getIntent().getStringExtra("originalAvatarKey");
        String smallAvatarUrl = getIntent().getStringExtra("smallAvatarUrl");
        // A key of "userRequest" or an empty key skips the original entirely. A null key falls
        // through to the else branch.
        if ("userRequest".equals(originalKey) || "".equals(originalKey)) {
            loadImage(smallAvatarUrl);
        } else {
            imagePath = FileLoader.getInstance().getAvatarPath(originalKey);
            // A cached original is shown directly and marked loaded, so no download is scheduled.
            if (FileUtil.isFileExist(imagePath)) {
                loadImage(imagePath);
                this.loaded = true;
            } else {
                loadImage(smallAvatarUrl);
                pendingDownload = new AvatarDownloadTask(this, originalKey, smallAvatarUrl);
                // Runs on the photo view's handler after 300 ms. onDestroy removes it if the
                // screen closes first.
                photoView.postDelayed(pendingDownload, 300);
            }
        }
    }

    private void setupTapToFinish() {
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // finishAfterTransition plays any shared-element exit transition before the
                // activity finishes.
                ActivityCompat.finishAfterTransition(UserImageActivity.this);
            }
        });
    }

    /**
     * Accepts a remote URL or a local path and shows it circle-cropped, with no animation and no
     * disk cache.
     */
    private void loadImage(String imgUrl) {
        Glide.with(this)
                .load(imgUrl)
                .transform(new GlideCircleTransform(this))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(photoView);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the runnable stops a download from starting after destroy. A download that has
        // already started is cancelled below unless it has completed.
        if (pendingDownload != null) {
            photoView.removeCallbacks(pendingDownload);
        }
        if (downloadTask != null && !downloadTask.isCompleted()) {
            downloadTask.cancel();
        }
    }


}
