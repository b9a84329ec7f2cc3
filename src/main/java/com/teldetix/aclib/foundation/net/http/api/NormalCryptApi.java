/*
 * Declares Retrofit endpoints for fetching gateway address lists, uploading log text and loading
 * any URL as a raw string; each returns an Observable that sends its request only once subscribed.
 */
package com.teldetix.aclib.foundation.net.http.api;

import com.teldetix.aclib.foundation.net.http.bean.BaseBean;
import com.teldetix.aclib.foundation.net.http.bean.ConfigGatewayBean;
import com.teldetix.aclib.foundation.net.http.bean.GatewayBean;
import com.teldetix.aclib.foundation.net.http.bean.SimpleBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface NormalCryptApi {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL, unlike the relative log path below.
     */
    String GET_GATEWAY = "/jfdshs4q4whvt0cvspvjngawavacbegv";

    @POST(GET_GATEWAY)
    Observable<BaseBean<ConfigGatewayBean>> getGateway(@Body String body);

    String POST_GATEWAY = "/api/gateway/list";

    @GET(POST_GATEWAY)
    Observable<BaseBean<GatewayBean>> getNewGateway();


    /**
     *
     * log日志上报
     *
     */
    String ABS_PATH_APP_LOG = "applog/uploadApplog";

    @POST(ABS_PATH_APP_LOG)
    Observable<SimpleBean> uploadApplog(@Body String body);



    /**
     *
     * 获取远程的gateway
     *
     */
    @GET
    Observable<String> getRemoteGateway(@Url String url);
}
