package com.teldetix.aclib.util.image.module;

import android.content.Context;

import com.teldetix.aclib.R;
import com.bumptech.glide.request.target.ViewTarget;

import f4.a_2;

import java.io.InputStream;

import k3.i_2;
import k3.j_2;

public class CryptGlideModule implements a_2 {

    @Override
    public void applyOptions(Context context, j_2 builder) {
        // Glide keeps its request in a dedicated view tag id, so the app's own View.setTag calls
        // do not clash with it.
        ViewTarget.setTagId(R.id.glide_tag_id);
    }

    @Override
    public void registerComponents(Context context, i_2 imageLoadRequest) {
        // CryptoImage models load as InputStream data through ImageModelLoader.Factory.
        imageLoadRequest.s(CryptoImage.class, InputStream.class, new ImageModelLoader.Factory());
    }
}
