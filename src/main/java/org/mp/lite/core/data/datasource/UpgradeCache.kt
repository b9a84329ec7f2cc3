/*
 * Keeps a daily show counter and a snapshot of the last version check in private
 * SharedPreferences, behind a lazily created singleton. The counter is stored with the date it
 * belongs to, so a new day resets it.
 */
package org.mp.lite.core.data.datasource

import android.content.Context
import android.content.SharedPreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.mp.base.core.MPApplication

/**
 * Store and manage version upgrade cache and frequency
 */
class UpgradeCache private constructor() {

    companion object {
        @Volatile
        private var instance: UpgradeCache? = null

        fun getInstance(): UpgradeCache {
            return instance ?: synchronized(this) {
                instance ?: UpgradeCache().also { instance = it }
            }
        }
    }

    /**
     * Opened on first access rather than at construction.
     */
    private val versionPrefs: SharedPreferences by lazy {
        MPApplication.appContext.getSharedPreferences("version_upgrade_preferences", Context.MODE_PRIVATE)
    }

    private fun getPrefs(): SharedPreferences {
        return versionPrefs
    }

    private fun getTodayDate(): String {
        // Uses the default locale and time zone; the day checks below compare this string exactly.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return sdf.format(Date())
    }

    fun getTodayShowCount(): Int {
        val today = getTodayDate()
        val lastShowDate = getPrefs().getString("last_show_date", "")
        // A stored date other than today means the count belongs to an earlier day, so a saved
        // count of 3 from a previous day reads as 0.
        return if (today == lastShowDate) {
            getPrefs().getInt("today_show_count", 0)
        } else {
            0
        }
    }

    fun incrementTodayShowCount(): Int {
        val today = getTodayDate()
        val lastShowDate = getPrefs().getString("last_show_date", "")
        
        // Same day: a stored 2 becomes 3; new day or nothing stored: restarts at 1, and the date
        // is overwritten with today.
        val newCount = if (today == lastShowDate) {
            getPrefs().getInt("today_show_count", 0) + 1
        } else {
            1
        }
        
        getPrefs().edit()
            .putInt("today_show_count", newCount)
            .putString("last_show_date", today)
            .apply()
        
        return newCount
    }

    fun hasCachedNewVersion(): Boolean {
        return getPrefs().getBoolean("cached_has_new_version", false)
    }

    fun getCachedVersionCode(): Int {
        return getPrefs().getInt("cached_version_code", 0)
    }

    /**
     * All fields plus the current epoch-millisecond time go through one editor and are applied
     * together; only the flag and version code have getters here.
     */
    fun cacheVersionInfo(hasNewVersion: Boolean, updateType: Int, newCode: Int, versionUrl: String, downloadUrl: String, description: String, pushCount: Int) {
        getPrefs().edit()
            .putBoolean("cached_has_new_version", hasNewVersion)
            .putInt("cached_update_type", updateType)
            .putInt("cached_version_code", newCode)
            .putString("cached_version_url", versionUrl)
            .putString("cached_download_url", downloadUrl)
            .putString("cached_description", description)
            .putInt("cached_push_count", pushCount)
            .putLong("cached_timestamp", System.currentTimeMillis())
            .apply()
    }
}
