/*
 * Holds one shared OkHttpClient and builds Retrofit service proxies on top of it. The client is
 * built once, in the private constructor on the first getInstance call. It uses fixed timeouts,
 * header and log interceptors, any interceptors registered beforehand through
 * addOkhttpInterceptor, and an event listener. Each API-creating method builds a fresh Retrofit
 * for the given base URL. The methods differ only in response converter and service interface, and
 * all use RxJava2 call adapters. setThread supplies a transformer that moves subscription work to
 * the IO scheduler and delivery to the Android main thread.
 */
package com.teldetix.aclib.foundation.net.http;

import com.teldetix.aclib.foundation.net.http.api.ApiService;
import com.teldetix.aclib.foundation.net.http.api.EncryptApi;
import com.teldetix.aclib.foundation.net.http.api.NormalCryptApi;
import com.teldetix.aclib.foundation.net.http.base.BaseInterceptor;
import com.teldetix.aclib.foundation.net.http.converter.DecodeConverterFactory;
import com.teldetix.aclib.foundation.net.http.converter.FixedDecodeConverterFactory;
import com.teldetix.aclib.foundation.net.http.converter.NormalDecodeConverterFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @description: 网络请求工厂
 */
public class ACHttpFactory {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built factory to
     * other threads.
     */
    private static volatile ACHttpFactory mHttpFactory;
    private OkHttpClient mOkHttpClient;
    private static final int CONNECT_TIME_OUT = 10;//超时时长
    private static final int IO_TIME_OUT = 30; //超时时长
    /**
     * Extra interceptors are read only once, when the client is built, so they must be added
     * before the first getInstance call; later additions have no effect on the existing client.
     * The list is a plain ArrayList with no locking.
     */
    private static List<Interceptor> okHttpInterceptors = new ArrayList<>(6);

    public static void addOkhttpInterceptor(Interceptor interceptor) {
        okHttpInterceptors.add(interceptor);
    }

    /**
     * Double-checked locking ensures a single factory and so a single OkHttpClient with its
     * connection pool shared by every service.
     */
    public static ACHttpFactory getInstance() {
        if (mHttpFactory == null) {
            synchronized (ACHttpFactory.class) {
                if (mHttpFactory == null) {
                    mHttpFactory = new ACHttpFactory();
                }
            }
        }
        return mHttpFactory;
    }

    private ACHttpFactory() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Connect timeout is 10 seconds; read and write timeouts are 30 seconds each. The header
        // interceptor is added first, so it runs before the log interceptor on each request.
        clientBuilder.connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(IO_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(IO_TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(BaseInterceptor.HeaderInterceptor())
                .addInterceptor(BaseInterceptor.LogInterceptor());
        if (okHttpInterceptors != null && okHttpInterceptors.size() > 0) {
            // Registered interceptors are appended after the two built-in ones in insertion order,
            // and OkHttp runs application interceptors in that order.
            for (Interceptor interceptor : okHttpInterceptors) {
                clientBuilder.addInterceptor(interceptor);
            }
        }
        // 设置事件监听 用于调试
        clientBuilder.eventListenerFactory(PrintingEventListener.FACTORY);
        mOkHttpClient = clientBuilder.build();
    }

    /**
     * Builds a socket factory that trusts only the given X.509 certificates, stored under the
     * aliases "0", "1", ... in an empty key store; each stream is closed after reading, and any
     * failure returns null.
     */
    private SSLSocketFactory setCertificates(InputStream... certificates) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty key store, so only the supplied
            // certificates become trust anchors.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));

                try {
                    if (certificate != null)
                        certificate.close();
                } catch (IOException e) {
                }
            }

            //Create a TrustManager that trusts the CAs in our KeyStore
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            // Null key managers mean no client certificate is presented; the trust managers come
            // from the key store built above.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());

            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //Gson解析构造实例
    public ApiService API(String url) {
        // Retrofit requires the base URL to end with '/', otherwise build throws. Responses are
        // parsed as plain JSON with Gson, and each call returns a new proxy.
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(mOkHttpClient)
                .build()
                .create(ApiService.class);
    }

    //根据不同的EncryKey构造实例
    public EncryptApi CryptAPI(String url, String encryKey) {
        // The converter is created with the caller's key, so each EncryptApi instance decodes
        // responses with its own key.
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(DecodeConverterFactory.create(encryKey))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(mOkHttpClient)
                .build()
                .create(EncryptApi.class);
    }

    //固定Key构造实例
    public NormalCryptApi NormalAPI(String url) {
        // Uses the same NormalCryptApi interface as NormalCryptAPI but a different converter
        // factory, so the choice of method decides how response bodies are decoded.
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(FixedDecodeConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(mOkHttpClient)
                .build()
                .create(NormalCryptApi.class);
    }

    //固定Key构造实例
    public NormalCryptApi NormalCryptAPI(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(NormalDecodeConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(mOkHttpClient)
                .build()
                .create(NormalCryptApi.class);
    }


    /**
     * Returns the shared client so other code can make calls with the same timeouts and
     * interceptors.
     */
    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    //统一线程处理
    public <T> ObservableTransformer<T, T> setThread() {
        // Meant for use with compose: subscription and disposal run on the IO scheduler, and
        // results are delivered on the Android main thread.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
