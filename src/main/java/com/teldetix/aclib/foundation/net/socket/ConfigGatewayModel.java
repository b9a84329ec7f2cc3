/*
 * Builds RxJava streams for three gateway HTTP calls through ACHttpFactory. The status query reads
 * its endpoint from preferences: the plain key first, then the https key. It returns null when
 * neither is set, so callers must check before subscribing. Each stream resubscribes on any error
 * a fixed number of times, switches to the Android main thread, applies the factory's shared
 * thread transformer, and maps the response.
 */
package com.teldetix.aclib.foundation.net.socket;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teldetix.aclib.foundation.net.http.ACHttpFactory;
import com.teldetix.aclib.foundation.net.http.bean.BaseBean;
import com.teldetix.aclib.foundation.net.http.bean.ConfigGatewayBean;
import com.teldetix.aclib.foundation.net.http.bean.ConfigNetworkRequest;
import com.teldetix.aclib.foundation.net.http.bean.GatewayBean;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import app.chat.PrefsHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public class ConfigGatewayModel {

    /***
     * 网关状态接口配置
     */
    public final static String ConfigUrl = "config.url";
    /**
     * Fallback preference key, read only when the ConfigUrl value is empty.
     */
    public final static String ConfigUrlHttps = "config.url.https";
    /**
     * 获取网关状态接口
     */
    @Nullable
    public static Observable<BaseBean<ConfigGatewayBean>> getNewGateway(Context context, ConfigNetworkRequest networkRequest){
        // Resolved on each call, so a URL changed in preferences takes effect on the next query.
        String configGatewayUrl = getConfigGatewayUrl(context);
        ACLogUtil.e2f(TAG," 查询网关状态， ur: " + configGatewayUrl);
        // Null is returned instead of an Observable, as the Nullable annotation on the method
        // states.
        if (TextUtils.isEmpty(configGatewayUrl)) return null;

        return ACHttpFactory.getInstance().NormalCryptAPI(configGatewayUrl).getGateway(networkRequest.toString())
                .retry(3, new Predicate<Throwable>() {
                    @Override
                    public boolean test(Throwable throwable) throws Exception {
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ACHttpFactory.getInstance().<BaseBean<ConfigGatewayBean>>setThread())
                .map(new Function<BaseBean<ConfigGatewayBean>, BaseBean<ConfigGatewayBean>>() {
                    @Override
                    public BaseBean<ConfigGatewayBean> apply(@NonNull BaseBean<ConfigGatewayBean> configGatewayBeanBaseBean) throws Exception {
                        // Writes the response to JSON and parses it back with the full generic
                        // TypeReference, so the emitted bean is a new object that fastjson builds
                        // with ConfigGatewayBean as its data type.
                        return JSON.parseObject(JSON.toJSONString(configGatewayBeanBaseBean), new TypeReference<BaseBean<ConfigGatewayBean>>() {});
                    }
                });
    }

    /**
     * 获取网关信息接口
     */
    @Nullable
    public static Observable<GatewayBean> getGatewayList(String url){
        return ACHttpFactory.getInstance().NormalAPI(url).getNewGateway()
                .retry(1, new Predicate<Throwable>() {
                    @Override
                    public boolean test(Throwable throwable) throws Exception {
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ACHttpFactory.getInstance().<BaseBean<GatewayBean>>setThread())
                .map(new Function<BaseBean<GatewayBean>, GatewayBean>() {
                    @Override
                    public GatewayBean apply(BaseBean<GatewayBean> gatewayBeanBaseBean) throws Exception {
                        // Emits only the data field of the wrapper; if data is null, RxJava's map
                        // reports an error instead of emitting.
                        return gatewayBeanBaseBean.data;
                    }
                });
    }

    @Nullable
    public static Observable<String> getRemoteGateway(String url, String s){
        // Same one-retry pattern as the gateway list request; the parameter s is passed to
        // getRemoteGateway unchanged.
        return ACHttpFactory.getInstance().NormalAPI(url).getRemoteGateway(s)
                .retry(1, new Predicate<Throwable>() {
                    @Override
                    public boolean test(Throwable throwable) throws Exception {
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ACHttpFactory.getInstance().<String>setThread())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(@io.reactivex.annotations.NonNull String s) throws Exception {
                        // Identity map: the response string passes through unchanged.
                        return s;
                    }
                });
    }

    private static final String TAG = "ConfigGatewayModel";
    /**
     * 获取网关配置的url
     */
    private static String getConfigGatewayUrl(Context context){
        return getUrl(context, ConfigUrl, ConfigUrlHttps);
    }

    /**
     * 获取配置的url地址，先取key对应的值，为空时取httpsKey对应的值
     */
    private static String getUrl(Context context, String key, String httpsKey){
        // An empty value for the first key counts as unset, so the https key is read next; if both
        // are empty, the second read's result is returned.
        String url = PrefsHelper.getString(context, key, "");
        if (!TextUtils.isEmpty(url)){
            return url;
        }else {
            url = PrefsHelper.getString(context, httpsKey, "");
        }
        return url;
    }
}
