package app.common

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/**
 * When the resend countdown of each kind of verification code ends, so that a screen opened
 * again continues the running countdown instead of allowing a new code at once.
 */
object SmsCountdownCache {

    private val endTimes = ConcurrentHashMap<Int, Long>()

    /** Starts the countdown of seconds for the kind of code inputType. */
    @JvmStatic
    fun saveCountdown(inputType: Int, seconds: Int) {
        endTimes[inputType] = SystemClock.elapsedRealtime() + seconds * 1000L
    }

    /** Seconds left of the countdown of inputType, rounded up; 0 when none is running. */
    @JvmStatic
    fun getRemaining(inputType: Int): Long {
        val end = endTimes[inputType] ?: return 0L
        val left = end - SystemClock.elapsedRealtime()
        if (left <= 0) {
            endTimes.remove(inputType)
            return 0L
        }
        return (left + 999) / 1000
    }
}
