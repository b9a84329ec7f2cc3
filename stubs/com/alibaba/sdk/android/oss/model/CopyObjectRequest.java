// Stand-in for the Alibaba Cloud object-storage SDK (com.alibaba.sdk.android.oss): a copy made by
// the service from one object to another.
package com.alibaba.sdk.android.oss.model;

public class CopyObjectRequest extends OSSRequest {
    private final String sourceBucketName;
    private final String sourceKey;

    public CopyObjectRequest(String sourceBucketName, String sourceKey, String destinationBucketName, String destinationKey) {
        super(destinationBucketName, destinationKey);
        this.sourceBucketName = sourceBucketName;
        this.sourceKey = sourceKey;
    }

    public String getSourceBucketName() {
        return sourceBucketName;
    }

    public String getSourceKey() {
        return sourceKey;
    }
}
