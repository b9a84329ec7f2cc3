/*
 * Logs avatar upload progress at debug level under the manager's "AliyunManager" tag; nothing else
 * reacts to the progress values.
 */
package com.teldetix.aclib.aliyun;

import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

public final class AvatarUploadProgressCallback implements OSSProgressCallback<PutObjectRequest> {
    @Override
    public final void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        ACLogUtil.d("AliyunManager", "uploadAvatarFile [onProgress: " +
                "currentSize=" + currentSize +
                "   totalSize=" + totalSize + "]");
    }
}
