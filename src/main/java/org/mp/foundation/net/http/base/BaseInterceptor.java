/*
 * Supplies OkHttp interceptors: one adds authorization, language and device headers and logs them
 * with the token masked, one logs at header level, one reacts to HTTP 401 by posting a logout
 * event, and one replaces User-Agent with an escaped string. The 401 path runs on a background
 * thread into triggerLogout. That method uses a shared lock, an AtomicBoolean flag and a last-send
 * timestamp to collapse bursts of 401 responses into one LogoutEvent.
 */
package org.mp.foundation.net.http.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.mp.foundation.event.LogoutEvent;
import org.mp.foundation.language.LanguageHelper;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.LogUtil;
import org.mp.foundation.utils.SharedpreferencesUtil;

import org.greenrobot.eventbus.EventBus;

public class BaseInterceptor {

    private static final String USER_AGENT_HEADER_NAME = "User-Agent";
    /**
     * Set while a logout event counts as in flight; cleared on the main thread 2000 ms after a
     * successful post, or at once if posting throws.
     */
    private static final AtomicBoolean isLogoutEventSent = new AtomicBoolean(false);
    /**
     * Minimum gap in milliseconds between logout events, measured from lastLogoutEventTime.
     */
    private static final long LOGOUT_EVENT_DEBOUNCE_TIME = 1000;
    private static volatile long lastLogoutEventTime = 0;
    /**
     * Makes the check-and-set in triggerLogout run one thread at a time when several 401 responses
     * arrive together.
     */
    private static final Object logoutEventLock = new Object();

    public static Interceptor HeaderInterceptor(final Context context){
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // addHeader appends rather than replaces, so a header of the same name already on
                // the request is kept alongside the new one.
                Request.Builder builder = chain.request().newBuilder();

                // 添加认证token
                String authToken = getAuthHeaderValue(context);
                // getAuthHeaderValue returns an empty string when no token is stored, so
                // Authorization is sent only when one exists.
                if (authToken != null && !authToken.isEmpty()){
                    builder.addHeader("Authorization", authToken);
                }

                builder.addHeader("language", LanguageHelper.getLanguageName(context));

                String deviceInfo = getDeviceInfoHeader(context);
                if (deviceInfo != null && !deviceInfo.isEmpty()){
                    builder.addHeader("deviceInfo", deviceInfo);
                }

                Request request = builder.build();

                LogUtil.d("BaseInterceptor", "=== HTTP请求头部信息 ===");
                LogUtil.d("BaseInterceptor", "请求URL: " + request.url());
                LogUtil.d("BaseInterceptor", "请求方法: " + request.method());
                // Each header name is logged once; when a name repeats, request.header shows only
                // its last value.
                for (String headerName : request.headers().names()) {
                    // 认证信息不写入日志
                    String headerValue = "Authorization".equalsIgnoreCase(headerName)
                            ? "***" : request.header(headerName);
                    LogUtil.d("BaseInterceptor", "头部: " + headerName + " = " + headerValue);
                }
                LogUtil.d("BaseInterceptor", "=== 头部信息结束 ===");

                return chain.proceed(request);
            }
        };
    }

    public static HttpLoggingInterceptor LogInterceptor(){
        HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        };
        HttpLoggingInterceptor logginging = new HttpLoggingInterceptor(logger);
        logginging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        return logginging;
    }

    public static Interceptor StatusCodeInterceptor(){
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The response is always returned unchanged; the logout handling is only a side
                // effect.
                Response response = chain.proceed(chain.request());

                if (response.code() == 401) {
                    // HTTP 401 Unauthorized状态码，判断为用户token失效
                    LogUtil.w("BaseInterceptor", "收到HTTP 401状态码，触发用户退出登录");

                    // Logout runs on a new thread after a 100 ms sleep, so the interceptor returns
                    // without waiting; any exception there is only logged.
                    new Thread(() -> {
                        try {
                            Thread.sleep(100);
                            handleUnauthorized();
                            
                        } catch (Exception e) {
                            LogUtil.e("BaseInterceptor", "处理401状态码时发生异常: " + e.getMessage());
                        }
                    }).start();
                }
                

                return response;
            }
        };
    }

    public static Interceptor UserAgentInterceptor(final Context context) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                String userAgent = CommonUtil.getSysUserAgent(context) + CommonUtil.getDefaultUserAgent(context);
                StringBuilder sb = new StringBuilder();
                for (int i = 0, length = userAgent.length(); i < length; i++) {
                    char c = userAgent.charAt(i);
                    if (c <= '\u001f' || c >= '\u007f') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                }
                String userAgent_new = sb.toString();
                Request originalRequest = chain.request();
                // The existing User-Agent is removed first so the request carries exactly one.
                Request requestWithUserAgent = originalRequest.newBuilder()
                        .removeHeader(USER_AGENT_HEADER_NAME)
                        .addHeader(USER_AGENT_HEADER_NAME, userAgent_new)
                        .build();
                return chain.proceed(requestWithUserAgent);

            }
        };
    }


    static AtomicBoolean getLogoutEventSent() {
        return isLogoutEventSent;
    }

    static String getAuthHeaderValue(final Context context) {
        return getAuthToken(context);
    }

    static String getDeviceInfoHeader(final Context context) {
        return getDeviceInfo(context);
    }

    static void handleUnauthorized() {
        triggerLogout(); 
    }

    /**
     * Reads key user.auth.token from preferences "Params" and returns "Bearer " plus the token. It
     * returns an empty string when the context is null, the token is empty or the read throws.
     */
    private static String getAuthToken(final Context context) {
        if (context != null) {
            try {
                String token = SharedpreferencesUtil.getString(context, "Params", "user.auth.token", "");

                if (token != null && !token.isEmpty()) {
                    return "Bearer " + token;
                }
            } catch (Exception e) {
                LogUtil.e( "BaseInterceptor", "获取认证Token失败: " + e.getMessage());
            }
        }

        return "";
    }

    /**
     * Joins seven '#'-separated fields: device id, a constant 1, "FCM:" plus the model, OS
     * version, app version name, the getAppVersion value and network type. If any call throws, the
     * fields appended before it are returned, usually ending in '#'.
     */
    private static String getDeviceInfo(final Context context) {
        if (context == null) {
            return "";
        }

        StringBuilder deviceInfo = new StringBuilder();
        try {

            deviceInfo.append(CommonUtil.getDeviceId(context)).append("#");
            deviceInfo.append("1").append("#");
            deviceInfo.append("FCM:" + CommonUtil.getMobileModel()).append("#");
            deviceInfo.append(CommonUtil.getMobileVersion()).append("#");
            deviceInfo.append(CommonUtil.getAppVersionName(context)).append("#");
            deviceInfo.append(CommonUtil.getAppVersion(context)).append("#");

            deviceInfo.append(CommonUtil.getNetworkType(context));

            return deviceInfo.toString();
        } catch (Exception e) {
            LogUtil.e("BaseInterceptor",  "获取设备信息失败: " + e.getMessage());
            // 返回已收集到的部分信息
            return deviceInfo.toString();
        }
    }
    private static void triggerLogout() {

        synchronized (logoutEventLock) {
            long currentTime = System.currentTimeMillis();
            
            // Skips while a send is flagged or less than 1000 ms has passed since the last one.
            // Example: a send at t=5000 ms makes a 401 at 5600 ms ignored, since 600 < 1000 and
            // the flag stays set until about 7000; a 401 at 7100 passes.
            if (isLogoutEventSent.get() || (currentTime - lastLogoutEventTime) < LOGOUT_EVENT_DEBOUNCE_TIME) {
               
                LogUtil.w("BaseInterceptor", "忽略重复的401状态码，防抖保护中");
                return;
            }

            
            // The else branch covers the flag turning true between the check above and this
            // compareAndSet.
            if (isLogoutEventSent.compareAndSet(false, true)) {
                // The timestamp moves only when a send is attempted, so the debounce window counts
                // from the last attempt.
                lastLogoutEventTime = currentTime;

                try {
                    LogoutEvent logoutEvent = new LogoutEvent();
                    EventBus.getDefault().post(logoutEvent);

                    LogUtil.i("BaseInterceptor", "成功发送退出登录事件");

                    // The reset is posted to the main looper 2000 ms later, so events that post
                    // successfully are spaced at least about 2000 ms apart.
                    new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isLogoutEventSent.set(false);
                            LogUtil.d("BaseInterceptor", "退出登录事件发送完成，重置标志");
                        }
                    }, 2000); 
                    
                } catch (Exception e) {
                    LogUtil.e("BaseInterceptor", "发送退出登录事件失败: " + e.getMessage());

                    // The flag clears at once on failure, but the timestamp is already set, so the
                    // next attempt still waits 1000 ms.
                    isLogoutEventSent.set(false);
                }
            } else {
                LogUtil.w("BaseInterceptor", "退出登录事件已在发送中，忽略重复401");
            }
        }
    }

}
