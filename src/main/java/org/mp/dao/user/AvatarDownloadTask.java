/*
 * Runnable that UserImageActivity schedules 300 ms after creation. It shows the progress bar and
 * starts the asynchronous OSS download of objectKey, then stores the returned task in the activity
 * so onDestroy can cancel it. fallbackUrl travels with it for FallbackAvatarTask if the download
 * fails.
 */
package org.mp.dao.user;

import android.view.View;

import com.teldetix.aclib.aliyun.ACAliyunManager;

class AvatarDownloadTask implements Runnable {
    final UserImageActivity activity;
    final String fallbackUrl;
    final String objectKey;

    AvatarDownloadTask(UserImageActivity userImageActivity, String objectKey, String fallbackUrl) {
        this.activity = userImageActivity;
        this.objectKey = objectKey;
        this.fallbackUrl = fallbackUrl;
    }

    @Override
    public void run() {
        UserImageActivity.getProgressBar(this.activity).setVisibility(View.VISIBLE);
        UserImageActivity.setDownloadTask(this.activity, ACAliyunManager.getInstance()
                .asyncDownloadAvatar(this.objectKey, new AvatarDownloadCallback(this)));
    }
}
