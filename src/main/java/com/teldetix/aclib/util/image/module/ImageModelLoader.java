package com.teldetix.aclib.util.image.module;

import android.content.Context;

import p3.c;

import u3.l_2;
import u3.m_2;

public class ImageModelLoader implements l_2 {
    /**
     * Width and height are ignored; every request gets its own fetcher.
     */
    public c getResourceFetcher(CryptoImage cryptoImage, int width, int height) {
        return new CryptoImageFetcher(cryptoImage);
    }

    @Override
    public c getResourceFetcher(Object model, int width, int height) {
        // Any model that is not a CryptoImage throws ClassCastException here.
        return getResourceFetcher((CryptoImage) model, width, height);
    }

    public static class Factory implements m_2 {

        @Override
        public l_2 build(Context context, u3.c factories) {
            return new ImageModelLoader();
        }

        /**
         * The loader holds no resources, so there is nothing to release.
         */
        @Override
        public void teardown() {

        }

    }
}
