// Stand-in for the Alibaba Cloud object-storage SDK's client (com.alibaba.sdk.android.oss.OSSClient).
// It speaks the service's plain HTTP object API with okhttp to the endpoint that the app's settings
// give, in path style: PUT/GET/HEAD {endpoint}/{bucket}/{key}, a copy is a PUT with
// x-oss-copy-source: /{bucket}/{key}. Requests carry the STS token and an "OSS id:signature"
// header signed with HMAC-SHA1 as the service's version-1 scheme does; presigned URLs carry
// Expires, OSSAccessKeyId, Signature and security-token. A multipart upload is sent as one PUT
// whose progress is reported part by part.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.util.Base64;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.CopyObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class OSSClient implements OSS {
    private static final String DEFAULT_TYPE = "application/octet-stream";

    private final String endpoint;
    private final OSSStsTokenCredentialProvider credentials;
    private final OkHttpClient http;
    private final ExecutorService executor;

    public OSSClient(Context context, String endpoint, OSSStsTokenCredentialProvider credentialProvider, ClientConfiguration conf) {
        String e = endpoint.trim();
        if (!e.startsWith("http://") && !e.startsWith("https://")) {
            e = "http://" + e;
        }
        this.endpoint = e.endsWith("/") ? e.substring(0, e.length() - 1) : e;
        this.credentials = credentialProvider;
        ClientConfiguration c = conf != null ? conf : new ClientConfiguration();
        this.http = new OkHttpClient.Builder()
                .connectTimeout(c.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(c.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(c.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(c.getMaxErrorRetry() > 0)
                .build();
        // Only asyncGetObject runs on this pool, so the synchronous upload, copy and exists calls
        // are not held to maxConcurrentRequest. The SDK caps all of its requests with that count.
        this.executor = Executors.newFixedThreadPool(Math.max(1, c.getMaxConcurrentRequest()));
    }

    private static String resource(String bucket, String key) {
        return "/" + bucket + "/" + key;
    }

    private String url(String bucket, String key) {
        // The bucket always goes into the path. The SDK puts it into the host name as
        // {bucket}.{endpoint} for an ordinary endpoint.
        return endpoint + "/" + bucket + "/" + encodePath(key);
    }

    private static String encodePath(String key) {
        try {
            return URLEncoder.encode(key, "UTF-8").replace("+", "%20").replace("%2F", "/");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encodeQuery(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private String sign(String stringToSign) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(credentials.getSecretKeyId().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("cannot sign the request", e);
        }
    }

    /** Adds Date, the STS token and the signature to a request. */
    private Request signed(Request.Builder builder, String verb, String contentType, String bucket, String key, String copySource) {
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        rfc822.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = rfc822.format(new Date());
        StringBuilder ossHeaders = new StringBuilder();
        if (copySource != null) {
            ossHeaders.append("x-oss-copy-source:").append(copySource).append('\n');
            builder.header("x-oss-copy-source", copySource);
        }
        String token = credentials.getSecurityToken();
        if (token != null && !token.isEmpty()) {
            ossHeaders.append("x-oss-security-token:").append(token).append('\n');
            builder.header("x-oss-security-token", token);
        }
        String toSign = verb + "\n\n" + (contentType == null ? "" : contentType) + "\n" + date + "\n"
                + ossHeaders + resource(bucket, key);
        return builder.header("Date", date)
                .header("Authorization", "OSS " + credentials.getAccessKeyId() + ":" + sign(toSign))
                .build();
    }

    private Response execute(Request request, OSSAsyncTask task) throws ClientException, ServiceException {
        Call call = http.newCall(request);
        if (task != null) {
            task.setCall(call);
        }
        Response response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new ClientException(e.getMessage(), e);
        }
        if (!response.isSuccessful()) {
            throw serviceError(response);
        }
        return response;
    }

    private static ServiceException serviceError(Response response) {
        String raw = "";
        try (ResponseBody body = response.body()) {
            if (body != null) {
                raw = body.string();
            }
        } catch (IOException ignored) {
        }
        String requestId = response.header("x-oss-request-id");
        return new ServiceException(response.code(), xmlField(raw, "Message"),
                xmlField(raw, "Code") != null ? xmlField(raw, "Code") : String.valueOf(response.code()),
                requestId != null ? requestId : xmlField(raw, "RequestId"), xmlField(raw, "HostId"), raw);
    }

    private static String xmlField(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    /** A file body that reports its progress every step bytes. */
    private static <T> RequestBody fileBody(final File file, final String contentType, final long step,
                                            final T request, final OSSProgressCallback<T> progress) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse(contentType);
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = file.length();
                long sent = 0;
                long reported = 0;
                try (Source source = Okio.source(file)) {
                    long read;
                    okio.Buffer buffer = new okio.Buffer();
                    while ((read = source.read(buffer, 8192)) != -1) {
                        sink.write(buffer, read);
                        sent += read;
                        if (progress != null && (sent - reported >= step || sent == total)) {
                            reported = sent;
                            progress.onProgress(request, sent, total);
                        }
                    }
                }
            }
        };
    }

    private void upload(String bucket, String key, String path, ObjectMetadata metadata, RequestBodyFactory body)
            throws ClientException, ServiceException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new ClientException("no such file: " + path, null);
        }
        String type = metadata != null && metadata.getContentType() != null ? metadata.getContentType() : DEFAULT_TYPE;
        Request.Builder builder = new Request.Builder().url(url(bucket, key)).put(body.create(file, type));
        execute(signed(builder, "PUT", type, bucket, key, null), null).close();
    }

    private interface RequestBodyFactory {
        RequestBody create(File file, String contentType);
    }

    @Override
    public void putObject(final PutObjectRequest request) throws ClientException, ServiceException {
        upload(request.getBucketName(), request.getObjectKey(), request.getUploadFilePath(), request.getMetadata(),
                (file, type) -> fileBody(file, type, 64 * 1024, request, request.getProgressCallback()));
    }

    @Override
    public void multipartUpload(final MultipartUploadRequest request) throws ClientException, ServiceException {
        upload(request.getBucketName(), request.getObjectKey(), request.getUploadFilePath(), request.getMetadata(),
                (file, type) -> fileBody(file, type, Math.max(1, request.getPartSize()), request, request.getProgressCallback()));
    }

    @Override
    public void copyObject(CopyObjectRequest request) throws ClientException, ServiceException {
        String bucket = request.getBucketName();
        String key = request.getObjectKey();
        Request.Builder builder = new Request.Builder().url(url(bucket, key)).put(RequestBody.create(null, new byte[0]));
        execute(signed(builder, "PUT", null, bucket, key,
                resource(request.getSourceBucketName(), request.getSourceKey())), null).close();
    }

    @Override
    public boolean doesObjectExist(String bucketName, String objectKey) throws ClientException, ServiceException {
        Request.Builder builder = new Request.Builder().url(url(bucketName, objectKey)).head();
        try {
            execute(signed(builder, "HEAD", null, bucketName, objectKey, null), null).close();
            return true;
        } catch (ServiceException e) {
            if (e.getStatusCode() == 404) {
                return false;
            }
            throw e;
        }
    }

    @Override
    public OSSAsyncTask asyncGetObject(final GetObjectRequest request,
                                       final OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback) {
        final OSSAsyncTask task = new OSSAsyncTask();
        task.setFuture(executor.submit(() -> {
            String bucket = request.getBucketName();
            String key = request.getObjectKey();
            try {
                Request.Builder builder = new Request.Builder().url(url(bucket, key)).get();
                Response response = execute(signed(builder, "GET", null, bucket, key, null), task);
                final ResponseBody body = response.body();
                final long total = body.contentLength();
                final OSSProgressCallback<GetObjectRequest> progress = request.getProgressListener();
                GetObjectResult result = new GetObjectResult();
                result.setContentLength(total);
                result.setObjectContent(new FilterInputStream(body.byteStream()) {
                    private long read;

                    @Override
                    public int read() throws IOException {
                        int b = super.read();
                        if (b >= 0) {
                            report(1);
                        }
                        return b;
                    }

                    @Override
                    public int read(byte[] buf, int off, int len) throws IOException {
                        int n = super.read(buf, off, len);
                        if (n > 0) {
                            report(n);
                        }
                        return n;
                    }

                    private void report(int n) {
                        read += n;
                        if (progress != null) {
                            progress.onProgress(request, read, total);
                        }
                    }
                });
                if (callback != null) {
                    callback.onSuccess(request, result);
                }
            } catch (ClientException e) {
                if (callback != null && !task.isCanceled()) {
                    callback.onFailure(request, e, null);
                }
            } catch (ServiceException e) {
                if (callback != null) {
                    callback.onFailure(request, null, e);
                }
            }
        }));
        return task;
    }

    @Override
    public String presignConstrainedObjectURL(String bucketName, String objectKey, long expiredTimeInSeconds) throws ClientException {
        String expires = String.valueOf(System.currentTimeMillis() / 1000 + expiredTimeInSeconds);
        String token = credentials.getSecurityToken();
        boolean hasToken = token != null && !token.isEmpty();
        String resource = resource(bucketName, objectKey) + (hasToken ? "?security-token=" + token : "");
        String signature = sign("GET\n\n\n" + expires + "\n" + resource);
        return url(bucketName, objectKey) + "?Expires=" + expires
                + "&OSSAccessKeyId=" + encodeQuery(credentials.getAccessKeyId())
                + "&Signature=" + encodeQuery(signature)
                + (hasToken ? "&security-token=" + encodeQuery(token) : "");
    }
}
