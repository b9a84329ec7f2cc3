/*
 * Retrofit converter factory that uses one constant ak/iv pair for every instance instead of
 * generating a pair per factory. Requests go through the same encrypting request converter as the
 * other factories. Responses are parsed into the exact type the Retrofit method declares, through
 * a Gson TypeAdapter, after only their data field has been decrypted.
 */
package com.teldetix.aclib.foundation.net.http.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.TypeAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class FixedDecodeConverterFactory extends Converter.Factory {

    private Gson gson;
    private String ak;
    private String iv;

    private String cmdId;

    /**
     * The default cmdId is the string "0", with a new Gson.
     */
    public static FixedDecodeConverterFactory create() {
        return create(new Gson(), String.valueOf(0));
    }

    public static FixedDecodeConverterFactory create(Gson gson, String cmdId) {
        return new FixedDecodeConverterFactory(gson,cmdId);
    }

    public static FixedDecodeConverterFactory create(String method) {
        return create(new Gson(),method);
    }

    private FixedDecodeConverterFactory(Gson gson, String method) {
        ak = "AES_KEY_PLACEHOLDER";
        iv = "AES_IV_PLACEHOLDER";

        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
        this.cmdId = method;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new DecodeRequestBodyConverter(ak, iv, cmdId);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up on each call, so each Retrofit method gets a converter bound to
        // its own declared return type.
        TypeAdapter<?> adatper = gson.getAdapter(TypeToken.get(type));
        return new FixedDecodeResponseBodyConverter(adatper, ak, iv);
    }
}
