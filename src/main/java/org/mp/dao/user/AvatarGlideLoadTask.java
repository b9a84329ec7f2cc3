package org.mp.dao.user;

import android.view.View;

import com.teldetix.aclib.util.image.transform.GlideCircleTransform;

import k3.i_2;

import q3.b_2;

/**
 * Runs on the main thread once the original avatar has been written to the activity's imagePath.
 */
class AvatarGlideLoadTask implements Runnable {
    final AvatarDownloadCallback callback;

    AvatarGlideLoadTask(AvatarDownloadCallback avatarDownloadCallback) {
        this.callback = avatarDownloadCallback;
    }

    @Override
    public void run() {
        // Skipped when the screen is finishing or destroyed, so no view of a closed screen is
        // touched.
        if (!this.callback.task.activity.isFinishing() && !this.callback.task.activity.isDestroyed()) {
            UserImageActivity.getProgressBar(this.callback.task.activity).setVisibility(View.GONE);
            i_2.w(this.callback.task.activity)
                    .m(UserImageActivity.getImagePath(this.callback.task.activity))
                    .b0()
                    .X(new GlideCircleTransform(this.callback.task.activity))
                    .K()
                    .h(b_2.NONE)
                    .o(new AvatarBitmapTarget(this));
        }
    }
}
