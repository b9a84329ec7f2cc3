package app.resource

import org.mp.base.core.MPApplication
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Texts of the app's resources for code outside a view, and the "new" test for server times.
 */
object ResourceHelper {

    /** How long something created on the server counts as new. */
    private val RECENT_MILLIS = TimeUnit.DAYS.toMillis(7)

    @JvmStatic
    fun getString(resId: Int): String = MPApplication.appContext.getString(resId)

    @JvmStatic
    fun string(resId: Int): String = getString(resId)

    /**
     * Whether the server time (epoch seconds or milliseconds, or "yyyy-MM-dd HH:mm:ss") lies
     * within the last seven days. An empty or unreadable time is not recent.
     */
    @JvmStatic
    fun isRecent(createdTime: String): Boolean {
        val text = createdTime.trim()
        if (text.isEmpty()) return false
        val millis = text.toLongOrNull()?.let { if (it < 100_000_000_000L) it * 1000 else it }
            ?: parse(text)
            ?: return false
        val age = System.currentTimeMillis() - millis
        return age in 0..RECENT_MILLIS
    }

    private fun parse(text: String): Long? {
        for (pattern in arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")) {
            try {
                return SimpleDateFormat(pattern, Locale.US).parse(text)?.time
            } catch (e: ParseException) {
                // try the next form
            }
        }
        return null
    }
}
