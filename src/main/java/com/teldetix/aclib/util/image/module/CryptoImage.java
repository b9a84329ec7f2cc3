/*
 * Model that Glide loads through CryptoImageFetcher. It carries the local path, an optional
 * decryption key, a remote path, an avatar flag and an optional download callback.
 */
package com.teldetix.aclib.util.image.module;

/**
 * define a data model can be loaded by Glide
 */
public class CryptoImage {

    public String cryptoPath; //本地文件地址
    public String cryptoKey; //文件加密的key
    public String aliyunPath;//文件在阿里云存储服务的路径
    public boolean isAvatar; //是否是头像

    public void setLoadCallback(DownLoadCallback downLoadCallback) {
        this.downLoadCallback = downLoadCallback;
    }

    /**
     * May stay null; the fetcher checks it before each callback.
     */
    public DownLoadCallback downLoadCallback;

    public interface DownLoadCallback {
        void onStart();

        void onSuccess();

        void onFailed(Exception e);
    }

    /**
     * No-op callback for callers that need an instance but ignore events; a subclass overrides
     * only the events it cares about.
     */
    public static class SampleDownLoadCallback implements DownLoadCallback {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess() {

        }

        @Override
        public void onFailed(Exception e) {

        }
    }


    @Override
    public String toString() {
        return "CryptoImage{" +
                "cryptoPath='" + cryptoPath + '\'' +
                ", cryptoKey='" + cryptoKey + '\'' +
                ", aliyunPath='" + aliyunPath + '\'' +
                ", isAvatar=" + isAvatar +
                '}';
    }
}
