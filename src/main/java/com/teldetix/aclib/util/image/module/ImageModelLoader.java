/*
 * Glide model loader that maps each CryptoImage to a new CryptoImageFetcher; width and height are
 * ignored.
 */
package com.teldetix.aclib.util.image.module;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

public class ImageModelLoader implements ModelLoader {
    public DataFetcher getResourceFetcher(CryptoImage cryptoImage, int width, int height) {
        return new CryptoImageFetcher(cryptoImage);
    }

    @Override
    public DataFetcher getResourceFetcher(Object model, int width, int height) {
        // A model of any other type fails this cast with ClassCastException.
        return getResourceFetcher((CryptoImage) model, width, height);
    }

    public static class Factory implements ModelLoaderFactory {

        @Override
        public ModelLoader build(Context context, com.bumptech.glide.load.model.GenericLoaderFactory factories) {
            // Each build returns a fresh loader with no state, so teardown has nothing to release.
            return new ImageModelLoader();
        }

        @Override
        public void teardown() {

        }

    }
}
