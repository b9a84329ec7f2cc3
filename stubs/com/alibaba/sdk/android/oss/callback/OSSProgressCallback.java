// Stand-in for the Alibaba Cloud object-storage SDK (com.alibaba.sdk.android.oss): bytes moved so far.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<Request> {
    void onProgress(Request request, long currentSize, long totalSize);
}
