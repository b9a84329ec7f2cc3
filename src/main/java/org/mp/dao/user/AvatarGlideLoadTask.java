/*
 * Main-thread step after the downloaded avatar has been written to imagePath. Unless the activity
 * is finishing or destroyed, it hides the progress bar and has Glide decode that file as a
 * circle-cropped bitmap. The result goes to AvatarBitmapTarget.
 */
package org.mp.dao.user;

import android.view.View;

import com.teldetix.aclib.util.image.transform.GlideCircleTransform;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

class AvatarGlideLoadTask implements Runnable {
    final AvatarDownloadCallback callback;

    AvatarGlideLoadTask(AvatarDownloadCallback avatarDownloadCallback) {
        this.callback = avatarDownloadCallback;
    }

    @Override
    public void run() {
        // Needed because the download can complete after the user has left, and Glide.with rejects
        // a destroyed activity.
        if (!this.callback.task.activity.isFinishing() && !this.callback.task.activity.isDestroyed()) {
            UserImageActivity.getProgressBar(this.callback.task.activity).setVisibility(View.GONE);
            // Disk caching is off, so the freshly written file is always decoded again.
            Glide.with(this.callback.task.activity)
                    .load(UserImageActivity.getImagePath(this.callback.task.activity))
                    .asBitmap()
                    .transform(new GlideCircleTransform(this.callback.task.activity))
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new AvatarBitmapTarget(this));
        }
    }
}
