package org.mp.dao.user;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.h_2;

import i4.c;

/**
 * Shows the decoded original avatar over the small one and marks the viewer loaded.
 */
class AvatarBitmapTarget extends h_2<Bitmap> {
    final AvatarGlideLoadTask loadTask;

    AvatarBitmapTarget(AvatarGlideLoadTask avatarGlideLoadTask) {
        this.loadTask = avatarGlideLoadTask;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, c<? super Bitmap> transition) {
        UserImageActivity.getPhotoView(this.loadTask.callback.task.activity).setImageBitmap(bitmap);
        UserImageActivity.setLoaded(this.loadTask.callback.task.activity, true);
    }
}
