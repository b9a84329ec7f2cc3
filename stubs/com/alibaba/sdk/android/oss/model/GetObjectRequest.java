// Stand-in for the Alibaba Cloud object-storage SDK (com.alibaba.sdk.android.oss): download of an object.
package com.alibaba.sdk.android.oss.model;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

public class GetObjectRequest extends OSSRequest {
    private OSSProgressCallback<GetObjectRequest> progressListener;

    public GetObjectRequest(String bucketName, String objectKey) {
        super(bucketName, objectKey);
    }

    public void setProgressListener(OSSProgressCallback<GetObjectRequest> progressListener) {
        this.progressListener = progressListener;
    }

    public OSSProgressCallback<GetObjectRequest> getProgressListener() {
        return progressListener;
    }
}
