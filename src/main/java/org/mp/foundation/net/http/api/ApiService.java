/*
 * Retrofit interface with one POST endpoint whose path is resolved against the base URL given to
 * HttpFactory.API; the reply comes back as a raw body inside an Observable.
 */
package org.mp.foundation.net.http.api;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiService {

    String ABS_PATH_UNIVERSAL_PROTOBUF_REQUEST = "im/api/forward/handler";

    @Headers({"Content-Type: application/json"})
    @POST(ABS_PATH_UNIVERSAL_PROTOBUF_REQUEST)
    Observable<ResponseBody> sendUniversalProtobufRequest(@Body RequestBody base64EncodedString);

}
