/*
 * Decodes the whole response body with FileNameCodec, AES-decrypts it with the factory's ak/iv
 * pair and parses the UTF-8 text as an EncryptResponseBean.
 */
package com.teldetix.aclib.foundation.net.http.converter;

import com.teldetix.aclib.foundation.cryptography.AESCryptor;
import com.teldetix.aclib.foundation.net.http.bean.EncryptResponseBean;
import com.google.gson.Gson;

import app.chat.FileNameCodec;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class DecodeResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private Gson gson;
    private String ak;
    private String iv;

    public DecodeResponseBodyConverter(Gson gson, String ak, String iv) {
        this.gson = gson;
        this.ak = ak;
        this.iv = iv;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // value.string() reads and closes the body, so each response can be consumed only once.
        byte[] decode = FileNameCodec.decode(value.string());
        byte[] decryptBytes = AESCryptor.decrypt(decode,ak,iv);
        String decryptString = new String(decryptBytes,"utf-8");
       // The requested type is not consulted; the parsed EncryptResponseBean is cast to T without
       // a check.
       return (T) gson.fromJson(decryptString, EncryptResponseBean.class);
    }
}
