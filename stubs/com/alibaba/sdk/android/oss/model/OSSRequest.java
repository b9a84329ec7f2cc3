// Stand-in for the Alibaba Cloud object-storage SDK (com.alibaba.sdk.android.oss): what every
// request names, its bucket and object key.
package com.alibaba.sdk.android.oss.model;

public abstract class OSSRequest {
    private final String bucketName;
    private final String objectKey;

    protected OSSRequest(String bucketName, String objectKey) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }
}
