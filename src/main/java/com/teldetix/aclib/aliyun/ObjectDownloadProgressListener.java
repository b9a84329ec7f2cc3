/*
 * Receives progress for asyncDownload's GetObjectRequest and discards it; callers learn the
 * outcome only through their OSSCompletedCallback.
 */
package com.teldetix.aclib.aliyun;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;

public final class ObjectDownloadProgressListener implements OSSProgressCallback<GetObjectRequest> {
    @Override
    public final void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
        //只下载文件 不做其他处理
    }
}
