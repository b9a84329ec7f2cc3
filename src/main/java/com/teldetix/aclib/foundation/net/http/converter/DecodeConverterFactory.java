/*
 * Retrofit converter factory that pairs an encrypting request converter with a decrypting response
 * converter, both keyed by the same ak/iv pair. The pair is generated once when the factory is
 * built, so every request and response handled through one instance uses the same keys. Responses
 * are always parsed as EncryptResponseBean.
 */
package com.teldetix.aclib.foundation.net.http.converter;

import com.google.gson.Gson;

import app.chat.RandomStrings;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class DecodeConverterFactory extends Converter.Factory {

    private Gson gson;
    private String ak;
    private String iv;

    private String cmdId;

    public static DecodeConverterFactory create(Gson gson, String cmdid) {
        return new DecodeConverterFactory(gson,cmdid);
    }

    public static DecodeConverterFactory create(String method) {
        return create(new Gson(),method);
    }

    /**
     * The method argument becomes the cmdId form field of every request body built through this
     * factory.
     */
    private DecodeConverterFactory(Gson gson, String method) {
        ak = RandomStrings.generate(16);
        iv = RandomStrings.generate(16);

        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
        this.cmdId = method;
    }

    /**
     * The type and annotations are ignored; each call returns a new converter carrying the same
     * ak, iv and cmdId.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new DecodeRequestBodyConverter(ak, iv, cmdId);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new DecodeResponseBodyConverter(gson, ak, iv);
    }
}
