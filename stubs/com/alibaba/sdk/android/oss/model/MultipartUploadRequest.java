// Stand-in for the Alibaba Cloud object-storage SDK (com.alibaba.sdk.android.oss): upload of a large
// local file, reported part by part.
package com.alibaba.sdk.android.oss.model;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

public class MultipartUploadRequest extends OSSRequest {
    private final String uploadFilePath;
    private final ObjectMetadata metadata;
    private long partSize = 256 * 1024;
    private OSSProgressCallback<MultipartUploadRequest> progressCallback;

    public MultipartUploadRequest(String bucketName, String objectKey, String uploadFilePath, ObjectMetadata metadata) {
        super(bucketName, objectKey);
        this.uploadFilePath = uploadFilePath;
        this.metadata = metadata;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public ObjectMetadata getMetadata() {
        return metadata;
    }

    public void setPartSize(long partSize) {
        this.partSize = partSize;
    }

    public long getPartSize() {
        return partSize;
    }

    public void setProgressCallback(OSSProgressCallback<MultipartUploadRequest> progressCallback) {
        this.progressCallback = progressCallback;
    }

    public OSSProgressCallback<MultipartUploadRequest> getProgressCallback() {
        return progressCallback;
    }
}
