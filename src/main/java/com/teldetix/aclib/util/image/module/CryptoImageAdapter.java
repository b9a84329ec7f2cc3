/*
 * Static factories that fill in CryptoImage fields; any field left unset keeps the Java default of
 * null or false.
 */
package com.teldetix.aclib.util.image.module;

public class CryptoImageAdapter {
    private CryptoImageAdapter() {

    }

    public static CryptoImage getDefaultCryptoImage() {
        return new CryptoImage();
    }

    /**
     * Leaves aliyunPath null, so the fetcher never downloads and only reads or decrypts the local
     * file.
     */
    public static CryptoImage getDefaultCryptoImage(String cryptoPath, String cryptoKey) {
        CryptoImage cImage = new CryptoImage();
        cImage.cryptoPath = cryptoPath;
        cImage.cryptoKey = cryptoKey;
        return cImage;
    }

    public static CryptoImage getDefaultCryptoImage(String cryptoPath, String cryptoKey, String aliyunPath, boolean isAvatar) {
        CryptoImage cImage = new CryptoImage();
        cImage.cryptoPath = cryptoPath;
        cImage.cryptoKey = cryptoKey;
        cImage.aliyunPath = aliyunPath;
        cImage.isAvatar = isAvatar;
        return cImage;
    }
}
