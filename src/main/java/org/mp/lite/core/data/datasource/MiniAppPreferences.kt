/*
 * Stores each user's mini app list, recently opened apps and clicked app IDs as Gson JSON strings
 * in private SharedPreferences, behind a lazily created process-wide singleton. Every key gets the
 * current user ID as a suffix, so all reads and writes follow whichever user is current at the
 * time of the call. Each change reads the stored collection, edits it and writes it back with
 * apply(). Clicked IDs are also mirrored into a StateFlow. Parse or write exceptions are printed,
 * and reads then return an empty result.
 */
package org.mp.lite.core.data.datasource

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.data.UserManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.mp.base.core.MPApplication
import org.mp.lite.core.network.model.miniApp.MiniAppDetail

/**
 * Mini Apps Preferences
 */
class MiniAppPreferences private constructor() {

    companion object {
        @Volatile
        private var instance: MiniAppPreferences? = null

        fun getInstance(): MiniAppPreferences {
            return instance ?: synchronized(this) {
                instance ?: MiniAppPreferences().also { instance = it }
            }
        }
    }

    /**
     * Opened when the singleton is first built, so MPApplication.appContext must already be set by
     * then.
     */
    private val prefs: SharedPreferences = MPApplication.appContext.getSharedPreferences("mini_apps_preferences", Context.MODE_PRIVATE)
    private val gson = Gson()
    
    // 使用 StateFlow 管理点击状态
    private val clickedApps = MutableStateFlow(emptySet<String>())
    /**
     * Read-only view handed to observers; only this class assigns clickedApps.value.
     */
    private val clickedAppsFlow = clickedApps.asStateFlow()

    private fun getUserId(): Long = UserManager.getInstance().getUin()

    private fun userKey(baseKey: String): String {
        val uid = getUserId()
        // Non-positive IDs fall back to the shared unsuffixed key; for example uid 42 turns
        // "key_mini_apps_list" into "key_mini_apps_list_42", while uid 0 keeps
        // "key_mini_apps_list".
        return if (uid > 0) "${baseKey}_$uid" else baseKey
    }

    fun saveMiniAppList(appList: List<MiniAppDetail>) {
        try {
            val json = gson.toJson(appList)
            prefs.edit().putString(userKey("key_mini_apps_list"), json).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getMiniAppList(): List<MiniAppDetail> {
        try {
            val json = prefs.getString(userKey("key_mini_apps_list"), null)
            return if (json != null) {
                val type = object : TypeToken<List<MiniAppDetail>>() {}.type
                // Gson returns null for a stored JSON null, hence the fallback to an empty list.
                gson.fromJson(json, type) ?: emptyList()
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return emptyList()
    }

    fun getRecentApps(): List<MiniAppDetail> {
        try {
            val json = prefs.getString(userKey("key_recent_apps_list"), null)
            return if (json != null) {
                val type = object : TypeToken<List<MiniAppDetail>>() {}.type
                gson.fromJson(json, type) ?: emptyList()
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return emptyList()
    }

    fun addRecentApp(app: MiniAppDetail) {
        try {
            val list = getRecentApps().toMutableList()
            // Dropping any entry with the same appId before inserting at index 0 keeps one entry
            // per app, newest first; adding A to [B, A, C] gives [A, B, C].
            list.removeAll { it.appId == app.appId }
            list.add(0, app)
            val json = gson.toJson(list)
            prefs.edit().putString(userKey("key_recent_apps_list"), json).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取已点击的应用 ID 集合
     */
    private fun getClickedApps(): Set<String> {
        try {
            val uid = getUserId()
            val key = userKey("key_clicked_apps_set")
            val json = prefs.getString(key, null)
            android.util.Log.d("MiniAppsPreferences", "getClickedApps: userId=$uid, key=$key, json=$json")
            return if (json != null) {
                val type = object : TypeToken<Set<String>>() {}.type
                gson.fromJson(json, type) ?: emptySet()
            } else {
                emptySet()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return emptySet()
    }

    /**
     * Each call reloads the persisted set for the current user, so re-observing after a user
     * change switches the shared flow to that user's set.
     */
    fun observeClickedApps(): StateFlow<Set<String>> {
        val currentSet = getClickedApps()
        // Always align StateFlow to latest persisted set for current user
        clickedApps.value = currentSet
        return clickedAppsFlow
    }

    /**
     * 标记应用为已点击
     */
    fun markAppAsClicked(appId: String) {
        try {
            val clickedSet = getClickedApps().toMutableSet()
            // add returns false for an ID already present, so a repeated click causes no write and
            // no new emission.
            if (clickedSet.add(appId)) {
                val json = gson.toJson(clickedSet)
                prefs.edit().putString(userKey("key_clicked_apps_set"), json).apply()
                // Emits the same set that was just queued for storage, so observers and storage
                // agree.
                clickedApps.value = clickedSet
                android.util.Log.d("MiniAppsPreferences", "markAppAsClicked: $appId, total: ${clickedSet.size}")
            } else {
                android.util.Log.d("MiniAppsPreferences", "markAppAsClicked: $appId already exists")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 取消应用的已点击标记
     */
    fun unmarkAppAsClicked(appId: String) {
        try {
            val clickedSet = getClickedApps().toMutableSet()
            clickedSet.remove(appId)
            // Writes and emits even when the ID was absent, storing the unchanged set again.
            val json = gson.toJson(clickedSet)
            prefs.edit().putString(userKey("key_clicked_apps_set"), json).apply()
            clickedApps.value = clickedSet
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clearAppLists() {
        try {
            // Only the two app lists are removed; the user's clicked-ID set stays.
            prefs.edit()
                .remove(userKey("key_mini_apps_list"))
                .remove(userKey("key_recent_apps_list"))
                .apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * 从最近打开列表中移除指定应用
     */
    private fun removeFromRecent(appId: String) {
        try {
            val recentList = getRecentApps().toMutableList()
            recentList.removeAll { it.appId == appId }
            val json = gson.toJson(recentList)
            prefs.edit().putString(userKey("key_recent_apps_list"), json).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * 从应用列表中移除指定应用
     */
    fun removeMiniApp(appId: String) {
        try {
            val appList = getMiniAppList().toMutableList()
            appList.removeAll { it.appId == appId }
            // saveMiniAppList catches its own exceptions, so a failed save does not skip the
            // recent-list removal below.
            saveMiniAppList(appList)
            
            // 同时从最近打开列表中移除
            removeFromRecent(appId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
