/*
 * Completion callback for the OSS avatar download. On success it copies the object body into the
 * activity's imagePath in 2048-byte chunks, then posts AvatarGlideLoadTask to the main thread to
 * show the file. On failure it posts FallbackAvatarTask instead. Both outcomes hand their UI work
 * to the main thread through AppUtils.postOnMainThread.
 */
package org.mp.dao.user;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.chat4.AppUtils;

class AvatarDownloadCallback implements OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
    final AvatarDownloadTask task;

    AvatarDownloadCallback(AvatarDownloadTask avatarDownloadTask) {
        this.task = avatarDownloadTask;
    }

    @Override
    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
        InputStream inputStream = result.getObjectContent();
        byte[] temp = new byte[2048];
        FileOutputStream fos = null;
        try {
            // Writes to the local path that loadAvatar derived from the avatar key.
            // FileOutputStream replaces any existing file there.
            File file = new File(UserImageActivity.getImagePath(this.task.activity));
            fos = new FileOutputStream(file);
            // Copies until read returns -1, the end of the stream.
            while (true) {
                int len = inputStream.read(temp);
                if (len == -1) {
                    break;
                }
                fos.write(temp, 0, len);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed whatever happened in the copy. Errors from close are only
            // printed.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Posted after the copy whether or not it succeeded.
        AppUtils.postOnMainThread(new AvatarGlideLoadTask(this));
    }

    @Override
    public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
        AppUtils.postOnMainThread(new FallbackAvatarTask(this));
    }
}
