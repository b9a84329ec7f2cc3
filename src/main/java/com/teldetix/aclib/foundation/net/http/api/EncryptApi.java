/*
 * Declares three Retrofit POST endpoints that each send a string body and emit the reply as an
 * EncryptResponseBean holding a command id and response text; the three differ only in path.
 */
package com.teldetix.aclib.foundation.net.http.api;

import com.teldetix.aclib.foundation.net.http.bean.EncryptResponseBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EncryptApi {

    String ENCRYPT_ABS_PATH = "rgw/dispatcher";

    @POST(ENCRYPT_ABS_PATH)
    Observable<EncryptResponseBean> getSecretBody(@Body String body);


    @POST("ogw/dispatcher")
    Observable<EncryptResponseBean> getOpayBody(@Body String body);


    @POST("xmallgw/dispatcher")
    Observable<EncryptResponseBean> getXmallBody(@Body String body);
}
