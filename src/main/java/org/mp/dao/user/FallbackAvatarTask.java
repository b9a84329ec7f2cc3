/*
 * Main-thread step after a failed download. It points imagePath at the small avatar URL, marks the
 * activity loaded and hides the progress bar. The photo view keeps the small avatar that
 * loadAvatar showed earlier.
 */
package org.mp.dao.user;

import android.view.View;

class FallbackAvatarTask implements Runnable {
    final AvatarDownloadCallback callback;

    FallbackAvatarTask(AvatarDownloadCallback avatarDownloadCallback) {
        this.callback = avatarDownloadCallback;
    }

    @Override
    public void run() {
        UserImageActivity.setImagePath(this.callback.task.activity, this.callback.task.fallbackUrl);
        UserImageActivity.setLoaded(this.callback.task.activity, true);
        UserImageActivity.getProgressBar(this.callback.task.activity).setVisibility(View.GONE);
    }
}
