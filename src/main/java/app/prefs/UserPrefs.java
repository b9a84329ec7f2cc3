/*
 * Keeps the signed-in user's state in the private SharedPreferences file named Params: an auth
 * token, a chat token, a login country name, a numeric uin, a login flag, and the User stored as
 * JSON text. Every accessor fetches the preferences afresh, and every setter writes one key with
 * apply(). login and logout are the only methods that change isLogin, and each also sets the uin.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import org.mp.base.core.MPApplication;
import org.mp.foundation.db.greendao.bean.User;

public abstract class UserPrefs {

    public static String getAuthToken() {
        return getPrefs().getString("user.auth.token", "");
    }

    public static String getChatToken() {
        return getPrefs().getString("user.chat.token", "");
    }

    public static String getLoginCountryName() {
        return getPrefs().getString("login.country.name", "");
    }

    /**
     * Returns null when nothing is stored or the stored string is empty; otherwise fastjson parses
     * the text back into a User.
     */
    public static User getUser() {
        String userStr = getPrefs().getString("userJson", null);
        if (!TextUtils.isEmpty(userStr)) {
            return JSON.parseObject(userStr, User.class);
        }
        return null;
    }

    /**
     * Needs MPApplication.appContext to be set before any method here runs.
     */
    private static SharedPreferences getPrefs() {
        return MPApplication.appContext.getSharedPreferences("Params", Context.MODE_PRIVATE);
    }

    public static long getUin() {
        return getPrefs().getLong("user.uin.new", 0);
    }

    public static boolean isLoggedIn() {
        // Both must hold, so isLogin true with uin 0 still reads as logged out.
        return getPrefs().getBoolean("isLogin", false) && (getUin() > 0);
    }

    public static void setLoginCountryName(String countryName) {
        getPrefs().edit().putString("login.country.name", countryName).apply();
    }

    public static void setUser(User user) {
        String userStr = JSON.toJSONString(user);
        getPrefs().edit().putString("userJson", userStr).apply();
    }

    public static void setUin(long uin) {
        getPrefs().edit().putLong("user.uin.new", uin).apply();
    }

    public static void setAuthToken(String token) {
        getPrefs().edit().putString("user.auth.token", token).apply();
    }

    public static void setChatToken(String token) {
        getPrefs().edit().putString("user.chat.token", token).apply();
    }

    public static void logout(){
        // The uin and the flag are written in two separate apply() edits; a read between them sees
        // uin 0 with the flag still true, which isLoggedIn reports as logged out.
        setUin(0);
        getPrefs().edit().putBoolean("isLogin", false).apply();
    }

    public static void login(long uin){
        // login(0) stores true, but isLoggedIn still returns false because its uin check needs a
        // value above zero.
        setUin(uin);
        getPrefs().edit().putBoolean("isLogin", true).apply();
    }

}
