/*
 * Reads stored values such as an AES key and IV, ids and a token from the private Params
 * SharedPreferences of the context held by NativeLibChecker. Encoded string entries go through
 * FileNameCodec.decodeToString only when non-empty, so a missing entry returns an empty string.
 * Ids default to 0 and the token to null. Nothing is cached, so each getter opens the preferences
 * again.
 */
package app.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.proto.ACRpcStructure;
import com.alibaba.fastjson.JSON;

public abstract class PreferenceStore {
    public static ACRpcStructure.AesKeyAndIV getAesKeyAndIv() {
        Context context = NativeLibChecker.InstanceHolder.INSTANCE.context;
        SharedPreferences preferences = context.getSharedPreferences("Params", Context.MODE_PRIVATE);
        // An absent entry stays empty and skips both decoding and parsing, so the method returns
        // null; otherwise the decoded text is parsed as JSON into AesKeyAndIV.
        String aesString = preferences.getString("xfxgxhxixjx", "");
        if(TextUtils.isEmpty(aesString) == false) {
            aesString = FileNameCodec.decodeToString(aesString);
        }
        ACRpcStructure.AesKeyAndIV aesKeyAndIv = null;
        if(TextUtils.isEmpty(aesString) == false) {
            aesKeyAndIv = JSON.parseObject(aesString, ACRpcStructure.AesKeyAndIV.class);
        }
        return aesKeyAndIv;
    }

    public static String getServerKey() {
        Context context = NativeLibChecker.InstanceHolder.INSTANCE.context;
        SharedPreferences preferences = context.getSharedPreferences("Params", Context.MODE_PRIVATE);
        String sharedString = preferences.getString("xkxlxmxnxox", "");
        if(TextUtils.isEmpty(sharedString) == false) {
            sharedString = FileNameCodec.decodeToString(sharedString);
        }
        return sharedString;
    }

    public static String getAccessSecret() {
        Context context = NativeLibChecker.InstanceHolder.INSTANCE.context;
        SharedPreferences preferences = context.getSharedPreferences("Params", Context.MODE_PRIVATE);
        String accessCode = preferences.getString("xpxqxrxsxtx", "");
        if(TextUtils.isEmpty(accessCode) == false) {
            accessCode = FileNameCodec.decodeToString(accessCode);
        }
        return accessCode;
    }

    public static long getDeviceId() {
        Context context = NativeLibChecker.InstanceHolder.INSTANCE.context;
        SharedPreferences preferences = context.getSharedPreferences("Params", Context.MODE_PRIVATE);
        // The value is read twice, once for the debug log and once to return; both reads fall back
        // to 0 when the key is absent.
        ACLogUtil.d("CC", "getDeviceId=" + preferences.getLong("deviceId", 0));
        return preferences.getLong("deviceId", 0);
    }

    public static String getAuthSecret() {
        Context context = NativeLibChecker.InstanceHolder.INSTANCE.context;
        SharedPreferences preferences = context.getSharedPreferences("Params", Context.MODE_PRIVATE);
        String accessCode = preferences.getString("xuxvxwxxxyx", "");
        if(TextUtils.isEmpty(accessCode) == false) {
            accessCode = FileNameCodec.decodeToString(accessCode);
        }
        return accessCode;
    }

    public static long getSessionId() {
        Context context = NativeLibChecker.InstanceHolder.INSTANCE.context;
        SharedPreferences preferences = context.getSharedPreferences("Params", Context.MODE_PRIVATE);
        ACLogUtil.d("CC", "getSessionId=" + preferences.getLong("sessionId", 0));
        return preferences.getLong("sessionId", 0);
    }

    public static String getToken() {
        Context context = NativeLibChecker.InstanceHolder.INSTANCE.context;
        SharedPreferences preferences = context.getSharedPreferences("Params", Context.MODE_PRIVATE);
        // Unlike the other string getters, the default here is null, and the log records only
        // whether a token exists, not its value.
        String token = preferences.getString("token", null);
        ACLogUtil.d("CC", "getToken present=" + (token != null));
        return token;
    }

}
