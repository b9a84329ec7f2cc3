// Stand-in for the Alibaba Cloud object-storage SDK (com.alibaba.sdk.android.oss): a downloaded
// object, its body as a stream and its length.
package com.alibaba.sdk.android.oss.model;

import java.io.InputStream;

public class GetObjectResult {
    private InputStream objectContent;
    private long contentLength;

    public InputStream getObjectContent() {
        return objectContent;
    }

    public void setObjectContent(InputStream objectContent) {
        this.objectContent = objectContent;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }
}
