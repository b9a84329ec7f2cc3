/*
 * Turns multipart upload progress into a whole-number percentage for ACCallBack, passing the
 * message's sendState along; nothing is reported when the callback or message is null, and the
 * value stays below 100 so completion is left to the upload result.
 */
package com.teldetix.aclib.aliyun;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.trans.callback.ACCallBack;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;

public final class MediaUploadProgressCallback implements OSSProgressCallback<MultipartUploadRequest> {
    public final ACCallBack back;
    public final LMessage message;

    public MediaUploadProgressCallback(ACCallBack back, LMessage message) {
        this.back = back;
        this.message = message;
    }

    @Override
    public final void onProgress(MultipartUploadRequest request, long currentSize, long totalSize) {
        ACCallBack back;
        LMessage msg;
        if ((back = this.back) != null && (msg = this.message) != null) {
            // Integer division truncates, e.g. 512 KiB of 2 MiB gives 25 and 2 MiB of 2 MiB gives
            // 100, lowered to 99 below; a totalSize of 0 throws ArithmeticException.
            long prog = currentSize * 100 / totalSize;
            if (prog == 100)
                prog -= 1;
            //上传回调中进度最多报到99
            back.onProgress((int) prog, msg.sendState);
        }
    }
}
