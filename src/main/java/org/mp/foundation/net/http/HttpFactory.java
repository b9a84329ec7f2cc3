/*
 * Builds one shared OkHttp client with fixed timeouts and a chain of header, logging, status-code
 * and caller-registered interceptors, then creates Retrofit-backed ApiService instances on top of
 * it. init stores the application context and addOkhttpInterceptor queues extra interceptors. Both
 * are read only when getInstance first constructs the singleton, so they must be called before
 * that first call.
 */
package org.mp.foundation.net.http;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.mp.foundation.net.http.api.ApiService;
import org.mp.foundation.net.http.base.BaseInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpFactory {
    /**
     * Timeouts are in seconds: 30 to connect, and 60 each for reads and writes.
     */
    private static final int CONNECT_TIME_OUT = 30;
    private static final int IO_TIME_OUT = 60;

    private OkHttpClient mOkHttpClient;
    private static Context mContext;
    /**
     * volatile, so the double-checked locking in getInstance gives other threads a fully built
     * instance.
     */
    private volatile static HttpFactory mHttpFactory;
    /**
     * Interceptors in this list are copied into the client only during construction, so additions
     * after the first getInstance do not reach the existing client.
     */
    private static List<Interceptor> okHttpInterceptors = new ArrayList<>(6);

    public static void addOkhttpInterceptor(Interceptor interceptor) {
        okHttpInterceptors.add(interceptor);
    }

    public static HttpFactory getInstance() {
        // The first check avoids locking once the instance exists, and the second check inside the
        // lock stops two threads from both constructing it.
        if (mHttpFactory == null) {
            synchronized (HttpFactory.class) {
                if (mHttpFactory == null) {
                    mHttpFactory = new HttpFactory();
                }
            }
        }
        return mHttpFactory;
    }

    private HttpFactory() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in the order they are added: headers first, then logging,
        // then status code, then custom ones. Logging therefore sees the added headers, while
        // custom interceptors run closest to the network. The context passed in is whatever init
        // stored, and null if init has not been called yet.
        builder.connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(IO_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(IO_TIME_OUT, TimeUnit.SECONDS)

                .addInterceptor(BaseInterceptor.HeaderInterceptor(mContext))
                .addInterceptor(BaseInterceptor.LogInterceptor())
                .addInterceptor(BaseInterceptor.StatusCodeInterceptor());

        if (okHttpInterceptors != null && okHttpInterceptors.size() > 0) {
            for (Interceptor interceptor : okHttpInterceptors) {
                builder.addInterceptor(interceptor);
            }
        }

        mOkHttpClient = builder.build();
    }

    public static void init(Context context) {
        // A null context is ignored and keeps any earlier value; the application context is kept
        // rather than the caller's own context.
        if (context != null ) {
            mContext = context.getApplicationContext();
        }
    }

    /**
     * Each call builds a new Retrofit over the shared client, with Gson for bodies and the RxJava2
     * adapter for Observable returns. Retrofit rejects a baseUrl whose path does not end in '/'.
     */
    public ApiService API(String baseUrl) {

        ApiService apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(mOkHttpClient)
                .build()
                .create(ApiService.class);
        return apiService;
    }

    /**
     * This is the same client used by every ApiService this factory creates.
     */
    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }
}
