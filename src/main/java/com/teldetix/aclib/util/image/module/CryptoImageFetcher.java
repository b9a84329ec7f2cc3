/*
 * Supplies Glide with a CryptoImage's bytes as an InputStream. When the file is missing locally
 * and a remote path is given, loadData downloads it to a temporary file, renames it into place and
 * reports progress through the image's callback. It then opens the local file, decrypting it with
 * IsaacCipher when a key is set. The opened stream is kept so that cleanup can close it after
 * Glide reads it.
 */
package com.teldetix.aclib.util.image.module;

import android.text.TextUtils;
import android.util.Log;

import com.teldetix.aclib.aliyun.ACAliyunManager;
import com.teldetix.aclib.foundation.cryptography.IsaacCipher;
import com.teldetix.aclib.foundation.utils.ACLogUtil;

import app.chat.FileOps;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.bumptech.glide.Priority;

import com.bumptech.glide.load.data.DataFetcher;

public final class CryptoImageFetcher
        implements DataFetcher {
    public final CryptoImage cryptoImage;
    /**
     * Holds the last stream returned by loadData; cleanup closes and clears it.
     */
    public InputStream stream;
    /**
     * Checked only at the start of loadData, so setting it during a download does not stop the
     * copy.
     */
    public boolean cancelled;

    public CryptoImageFetcher(CryptoImage cryptoImage) {
        this.cryptoImage = cryptoImage;
    }

    @Override
    public void cleanup() {
        // Clearing the field in finally makes a second cleanup a no-op, even if close failed.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                stream = null;
            }
        }
    }

    @Override
    public String getId() {
        // Glide builds its cache key from this id, so two models with the same cryptoPath share
        // cached data whatever their key or remote path.
        return cryptoImage.cryptoPath;
    }

    @Override
    public Object loadData(Priority priority) throws Exception {
        if (cancelled) {
            return null;
        }
        InputStream result = null;
        // Stays empty unless a download starts writing; the catch below deletes whatever path it
        // holds.
        String tempPath = "";
        // 下载失败或内容为空时不再读取本地文件
        boolean readLocalFile = true;
        // An existing local file skips the download. With no local file and an empty aliyunPath,
        // control goes straight to the local read, which then fails and returns null.
        try {
            // 本地文件不存在时先从阿里云下载
            if (!FileOps.fileExists(cryptoImage.cryptoPath) && !TextUtils.isEmpty(cryptoImage.aliyunPath)) {
                CryptoImage.DownLoadCallback startCallback = cryptoImage.downLoadCallback;
                if (startCallback != null) {
                    startCallback.onStart();
                }
                InputStream remote;
                // isAvatar chooses the avatar download over the media download for the same path.
                if (!cryptoImage.isAvatar) {
                    remote = ACAliyunManager.getInstance().downloadMediaFile(cryptoImage.aliyunPath);
                } else {
                    remote = ACAliyunManager.getInstance().downloadAvatar(cryptoImage.aliyunPath);
                }
                // A null stream reports a plain Exception and skips the local read, so loadData
                // returns null.
                if (remote == null) {
                    CryptoImage.DownLoadCallback callback = cryptoImage.downLoadCallback;
                    if (callback != null) {
                        callback.onFailed(new Exception());
                    }
                    readLocalFile = false;
                } else {
                    // 先写入临时文件，完成后再重命名
                    tempPath = cryptoImage.cryptoPath + ".temp";
                    // Writing to cryptoPath plus .temp means a failed copy leaves nothing at
                    // cryptoPath.
                    OutputStream out = null;
                    boolean hasContent = false;
                    try {
                        out = new FileOutputStream(tempPath, false);
                        // Copies in 4 KB chunks: a 10000-byte download is written as 4096, 4096
                        // and 1808 bytes.
                        byte[] buffer = new byte[4096];
                        int read;
                        while ((read = remote.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            // Set after any write, so it becomes true once at least one byte has
                            // arrived.
                            hasContent = true;
                        }
                        out.flush();
                    } finally {
                        // Both streams are closed even when a read or write throws; the exception
                        // then reaches the outer catch.
                        if (out != null) {
                            FileOps.closeQuietly(out);
                        }
                        FileOps.closeQuietly(remote);
                    }
                    // An empty download counts as a failure: the temp file is removed, an error is
                    // reported and the local read is skipped.
                    if (!hasContent) {
                        FileOps.deleteFile(tempPath);
                        CryptoImage.DownLoadCallback callback = cryptoImage.downLoadCallback;
                        if (callback != null) {
                            callback.onFailed(new FileNotFoundException(
                                    "\u4e0b\u8f7d\u670d\u52a1\u5668\u56fe\u7247\u5185\u5bb9\u5f02\u5e38: "
                                            + cryptoImage.aliyunPath));
                        }
                        readLocalFile = false;
                    } else {
                        // When the rename fails the callback receives null, yet readLocalFile
                        // stays true and the local read is still attempted.
                        boolean renamed = new File(tempPath).renameTo(new File(cryptoImage.cryptoPath));
                        CryptoImage.DownLoadCallback callback = cryptoImage.downLoadCallback;
                        if (callback != null) {
                            if (renamed) {
                                callback.onSuccess();
                            } else {
                                callback.onFailed(null);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any download or copy exception removes the temporary file and is logged and
            // reported, but readLocalFile stays true, so the local read still runs.
            e.printStackTrace();
            FileOps.deleteFile(tempPath);
            ACLogUtil.e("\u4e0b\u8f7d\uff1a" + cryptoImage.aliyunPath + " \u5f02\u5e38 \n" + e.getMessage() + "\n"
                    + Log.getStackTraceString(e));
            CryptoImage.DownLoadCallback callback = cryptoImage.downLoadCallback;
            if (callback != null) {
                callback.onFailed(e);
            }
        }
        if (readLocalFile) {
            File file = new File(cryptoImage.cryptoPath);
            String error = null;
            // A directory at cryptoPath is logged and yields null instead of throwing.
            if (file.isDirectory()) {
                error = "\u663e\u793a\u7684\u56fe\u7247\u5f02\u5e38\uff0c\u56fe\u7247\u5730\u5740\u662f\u4e00\u4e2a\u76ee\u5f55: "
                        + cryptoImage.cryptoPath;
            } else {
                try {
                    // A non-empty key means the file on disk is decrypted as a stream; otherwise
                    // it is read as it is.
                    if (!TextUtils.isEmpty(cryptoImage.cryptoKey)) {
                        result = IsaacCipher.decryptToInputStream(cryptoImage.cryptoKey, file);
                    } else {
                        result = new FileInputStream(cryptoImage.cryptoPath);
                    }
                } catch (FileNotFoundException e) {
                    // Only FileNotFoundException is caught and logged; any other exception from
                    // opening or decrypting propagates out of loadData to Glide.
                    error = e.getMessage() + "\n" + Log.getStackTraceString(e);
                }
            }
            if (error != null) {
                ACLogUtil.e(error);
            }
        }
        // Stored so that cleanup can close it; a null result means the image could not be opened.
        stream = result;
        return result;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
