/*
 * Stores and reads app settings in Android SharedPreferences, mostly in one private file named by
 * FILE_NAME. The typed getters and setters open that file again on every call, and one getString
 * overload reads any named file instead. Maps of SettingInfo are kept as a single JSON string
 * under one key: saveMap writes it, loadMap reads it and removeMap deletes it. Every method except
 * removeMap catches any exception and prints its stack trace, so a failing getter returns the
 * caller's default.
 */
package org.mp.foundation.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.mp.foundation.db.greendao.bean.SettingInfo;

public class SharedpreferencesUtil {

    /**
     * Preference file used by every method except the getString overload that takes its own file
     * name.
     */
    public static final String FILE_NAME = "share_data";

    /**
     * Returns defValue when the key is absent and also when reading throws, such as the
     * ClassCastException raised for a key stored with another type, so a stored default cannot be
     * told from a failure.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        boolean result = defValue;
        try {
            SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            result = preferences.getBoolean(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getInt(Context context, String key, int defValue) {
        int result = defValue;
        try {
            SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            result = preferences.getInt(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long getLong(Context context, String key, long defValue) {
        long result = defValue;
        try {
            SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            result = preferences.getLong(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getString(Context context, String key, String defValue) {
        String result = defValue;
        try {
            SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            result = preferences.getString(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads from the file named by fileName rather than FILE_NAME; no setter in this class writes
     * to such a file.
     */
    public static String getString(Context context, String fileName, String key, String defValue) {
        String result = defValue;
        try {
            SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            result = preferences.getString(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }



    /**
     * Rebuilds a map that saveMap stored under mapName; a missing key or a parse failure both give
     * an empty HashMap rather than null.
     */
    public static Map<String, SettingInfo> loadMap(Context context, String mapName) {
        Map<String, SettingInfo> outputMap = new HashMap<>();
        try {
            SharedPreferences prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            Gson gson = new Gson();
            // A null default separates a missing key from a stored string, so only a stored string
            // is parsed.
            String jsonString = prefs.getString(mapName, null);
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds SettingInfo
            // values instead of untyped maps.
            Type typeOfHashMap = new TypeToken<Map<String, SettingInfo>>() {
            }.getType();
            outputMap = new HashMap<>();
            if (jsonString != null) {
                outputMap = gson.fromJson(jsonString, typeOfHashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            outputMap = new HashMap<>();
        }
        return outputMap;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * later read in the same process already sees the value.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            preferences.edit().putBoolean(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putInt(Context context, String key, int value) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            preferences.edit().putInt(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putLong(Context context, String key, long value) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            preferences.edit().putLong(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putString(Context context, String key, String value) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            preferences.edit().putString(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a key of any type, including a map key written by saveMap.
     */
    public static void remove(Context context, String key) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            preferences.edit().remove(key).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeMap(Context context, String mapName) {

        SharedPreferences prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(mapName);
        editor.apply();
    }


    /**
     * Serialises the whole map to one JSON string under mapName and replaces any earlier map; the
     * key shares its namespace with putString, so getString(context, mapName, d) returns that
     * JSON.
     */
    public static void saveMap(Context context, Map<String, SettingInfo> inputMap, String mapName) {

        try {
            SharedPreferences prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            Gson gson = new Gson();
            String jsonString = gson.toJson(inputMap, new TypeToken<Map<String, SettingInfo>>() {
            }.getType());
            editor.putString(mapName, jsonString);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
