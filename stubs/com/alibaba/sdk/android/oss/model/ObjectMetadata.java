// Stand-in for the Alibaba Cloud object-storage SDK (com.alibaba.sdk.android.oss): an object's headers.
package com.alibaba.sdk.android.oss.model;

public class ObjectMetadata {
    private String contentType;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
