// Stand-in for the Alibaba Cloud object-storage SDK (com.alibaba.sdk.android.oss): the client's calls.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.CopyObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

public interface OSS {
    /**
     * Returns nothing here. The SDK's putObject, multipartUpload and copyObject return result
     * objects carrying the ETag and the request id.
     */
    void putObject(PutObjectRequest request) throws ClientException, ServiceException;

    void multipartUpload(MultipartUploadRequest request) throws ClientException, ServiceException;

    void copyObject(CopyObjectRequest request) throws ClientException, ServiceException;

    boolean doesObjectExist(String bucketName, String objectKey) throws ClientException, ServiceException;

    OSSAsyncTask asyncGetObject(GetObjectRequest request, OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback);

    String presignConstrainedObjectURL(String bucketName, String objectKey, long expiredTimeInSeconds) throws ClientException;
}
