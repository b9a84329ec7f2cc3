/*
 * Glide target for the downloaded original avatar. It shows the decoded bitmap in the owning
 * UserImageActivity's photo view and marks that activity loaded. It reaches the activity through
 * the load task, the download callback and the download task.
 */
package org.mp.dao.user;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.animation.GlideAnimation;

class AvatarBitmapTarget extends SimpleTarget<Bitmap> {
    final AvatarGlideLoadTask loadTask;

    AvatarBitmapTarget(AvatarGlideLoadTask avatarGlideLoadTask) {
        this.loadTask = avatarGlideLoadTask;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
        UserImageActivity.getPhotoView(this.loadTask.callback.task.activity).setImageBitmap(bitmap);
        UserImageActivity.setLoaded(this.loadTask.callback.task.activity, true);
    }
}
