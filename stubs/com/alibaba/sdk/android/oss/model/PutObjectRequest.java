// Stand-in for the Alibaba Cloud object-storage SDK (com.alibaba.sdk.android.oss): upload of a local file.
package com.alibaba.sdk.android.oss.model;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

public class PutObjectRequest extends OSSRequest {
    private final String uploadFilePath;
    private ObjectMetadata metadata;
    private OSSProgressCallback<PutObjectRequest> progressCallback;

    public PutObjectRequest(String bucketName, String objectKey, String uploadFilePath) {
        super(bucketName, objectKey);
        this.uploadFilePath = uploadFilePath;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public void setMetadata(ObjectMetadata metadata) {
        this.metadata = metadata;
    }

    public ObjectMetadata getMetadata() {
        return metadata;
    }

    public void setProgressCallback(OSSProgressCallback<PutObjectRequest> progressCallback) {
        this.progressCallback = progressCallback;
    }

    public OSSProgressCallback<PutObjectRequest> getProgressCallback() {
        return progressCallback;
    }
}
