package org.mp.base.datadog.registrar

import android.content.Context
import app.data.UserManager
import org.mp.foundation.utils.LogUtil

/**
 * Registers the app with the usage monitoring service and tags its reports with the signed-in
 * user. The monitoring SDK is not part of this build, so the registrar only keeps what it would
 * report (the user's uin and nickname) and logs it.
 */
object DatadogRegistrar {

    private const val TAG = "DatadogRegistrar"

    @Volatile
    private var initialized = false

    @Volatile
    var userId: String? = null
        private set

    @Volatile
    var userName: String? = null
        private set

    fun initialize(context: Context) {
        if (initialized) return
        initialized = true
        LogUtil.i(TAG, "monitoring registered for " + context.packageName)
        setUserInfo()
    }

    fun setUserInfo() {
        val uin = UserManager.getInstance().getUin()
        if (uin == 0L) return
        userId = uin.toString()
        userName = UserManager.getInstance().getUserConfig()?.nickName
        LogUtil.i(TAG, "user set: $userId")
    }

    fun clearUserInfo() {
        userId = null
        userName = null
        LogUtil.i(TAG, "user cleared")
    }
}
