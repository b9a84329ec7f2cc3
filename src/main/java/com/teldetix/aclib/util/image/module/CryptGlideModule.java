/*
 * Glide module that lets Glide load CryptoImage models as input streams through ImageModelLoader.
 */
package com.teldetix.aclib.util.image.module;

import android.content.Context;

import com.teldetix.aclib.R;
import com.bumptech.glide.request.target.ViewTarget;

import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

public class CryptGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Glide keeps its request under this id, which leaves the view's plain tag free for other
        // use.
        ViewTarget.setTagId(R.id.glide_tag_id);
    }

    @Override
    public void registerComponents(Context context, Glide imageLoadRequest) {
        imageLoadRequest.register(CryptoImage.class, InputStream.class, new ImageModelLoader.Factory());
    }
}
