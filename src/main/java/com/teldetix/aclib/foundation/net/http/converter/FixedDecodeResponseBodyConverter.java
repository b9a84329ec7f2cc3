/*
 * Reads a plain JSON envelope whose data field holds an encrypted, encoded string, decrypts that
 * field in place and passes the rebuilt JSON to the type adapter. For example,
 * {"code":0,"data":"..."} whose data decrypts to [1,2] becomes {"code":0,"data":[1,2]} before it
 * is parsed.
 */
package com.teldetix.aclib.foundation.net.http.converter;

import com.teldetix.aclib.foundation.cryptography.AESCryptor;
import com.google.gson.TypeAdapter;

import app.chat.FileNameCodec;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Converter;

public class FixedDecodeResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private TypeAdapter<?> adapter;
    private String ak;
    private String iv;

    public FixedDecodeResponseBodyConverter(TypeAdapter<?> adapter, String ak, String iv) {
        this.adapter = adapter;
        this.ak = ak;
        this.iv = iv;
    }

    @Override public T convert(ResponseBody value) throws IOException {
        String json = value.string();
        JSONObject object =null;
        try {
            object = new JSONObject(json);
            if (object.has("data")) {
                byte[] decode = FileNameCodec.decode(object.getString("data"));
                byte[] decryptBytes = AESCryptor.decrypt(decode, ak, iv);
                String decryptString = new String(decryptBytes, "utf-8");

                // The decrypted text replaces data only if it parses as an array or an object; any
                // other JSON value leaves the encoded string in place.
                Object deserialize = new JSONTokener(decryptString).nextValue();
                if (deserialize instanceof JSONArray){
                    JSONArray array = new JSONArray(decryptString);
                    object.put("data",array);
                }else if (deserialize instanceof JSONObject){
                    JSONObject object1 = new JSONObject(decryptString);
                    object.put("data",object1);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (null != object){
            json = object.toString();
        }
        Object convert = json;
        // If the adapter throws, the raw JSON string itself is returned, cast to T.
        try {
            convert = adapter.fromJson(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (T) convert;
    }
}
