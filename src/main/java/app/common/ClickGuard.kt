package app.common

import android.os.SystemClock
import android.view.View

/**
 * Tells a repeated tap on the same view within half a second from a real one.
 */
object ClickGuard {

    private const val MIN_INTERVAL_MS = 500L

    private var lastViewId = View.NO_ID
    private var lastClickTime = 0L

    /** True when v was tapped less than half a second ago; the tap is then to be ignored. */
    @JvmStatic
    @Synchronized
    fun isFastClick(v: View): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = v.id == lastViewId && now - lastClickTime < MIN_INTERVAL_MS
        lastViewId = v.id
        lastClickTime = now
        return fast
    }
}
