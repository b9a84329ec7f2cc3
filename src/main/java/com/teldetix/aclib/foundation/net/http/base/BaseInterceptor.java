/*
 * Supplies OkHttp interceptors for building a client: one forwards each request unchanged, one
 * logs request and response headers through ACLogUtil.e, and one rebuilds the User-Agent header on
 * every request. That header joins a context-based agent string, the app's version name and the
 * current network type. The interceptors share no state, and each factory call returns a new
 * instance.
 */
package com.teldetix.aclib.foundation.net.http.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.chat.ThreadPoolManager.NamedThreadFactory;

import com.teldetix.aclib.foundation.net.NetworkUtil;
import com.teldetix.aclib.foundation.utils.ACLogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class BaseInterceptor {

    private static final String USER_AGENT_HEADER_NAME = "User-Agent";

    public static Interceptor HeaderInterceptor() {
        // Forwards the request untouched, so adding it to a client changes no headers and no body.
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request request = chain.request();

                return chain.proceed(request);
            }
        };
    }

    public static HttpLoggingInterceptor LogInterceptor() {

        // Level HEADERS logs request and response lines with their headers but no bodies; every
        // line goes out under the same fixed tag.
        return new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            String PREFIX_HTTP_REQUEST = "AC Http Request  " + "=====  ";
            @Override
            public void log(String message) {
                ACLogUtil.e(PREFIX_HTTP_REQUEST, "log: " + message);
            }
        }).setLevel(HttpLoggingInterceptor.Level.HEADERS);
    }

    public static Interceptor UserAgentInterceptor(Context context) {
       return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Stays empty when the package lookup fails, which leaves the version slot after
                // the slash blank in the header.
                String version = "";
                PackageManager manager = context.getPackageManager();
                try {
                    PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                    version = info.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String userAgent = NamedThreadFactory.getUserAgent(context)
                        + " XLMessenger/" + version
                        + " NetType/" + NetworkUtil.getCurrentNetworkType(context);
                // Escape non-printable / non-ASCII characters, which are not allowed in header values
                StringBuilder sb = new StringBuilder();
                for (int i = 0, length = userAgent.length(); i < length; i++) {
                    char c = userAgent.charAt(i);
                    // Only 0x20 through 0x7E pass through unchanged; any other char becomes a
                    // backslash, a u and four lowercase hex digits, so é (0xE9) becomes
                    // backslash-u00e9 and a tab becomes backslash-u0009.
                    if (c > '\u001f' && c < '\u007f') {
                        sb.append(c);
                    } else {
                        sb.append(String.format("\\u%04x", (int) c));
                    }
                }
                String encodeAgent = new String(sb);
                Request original = chain.request();
                // Removing before adding leaves exactly one User-Agent header on the request
                // passed on, replacing any value set earlier in the chain.
                Request requestWithUserAgent = original.newBuilder()
                        .removeHeader(USER_AGENT_HEADER_NAME)
                        .addHeader(USER_AGENT_HEADER_NAME, encodeAgent)
                        .build();
                return chain.proceed(requestWithUserAgent);
            }
        };
    }
    

}
