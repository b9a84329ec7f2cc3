package app.miniapp

import org.mp.foundation.utils.LogUtil

/**
 * The mini-app code's log: lines go to the app's log under one tag.
 */
internal object AppLogger {
    private const val TAG = "MiniApp"

    fun log(message: String) {
        LogUtil.i(TAG, message)
    }

    fun e(error: Throwable) {
        LogUtil.e(TAG, error)
    }
}
