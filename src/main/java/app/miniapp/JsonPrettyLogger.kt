/*
 * Logs each HTTP logging line as it is. At BODY level, it also logs lines starting with { or [ a
 * second time as JSON indented by two spaces, one log call per line. When that JSON cannot be
 * parsed, the exception goes to AppLogger.e in place of the pretty copy.
 */
package app.miniapp

import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class JsonPrettyLogger(
    private val level: HttpLoggingInterceptor.Level,
) : HttpLoggingInterceptor.Logger {
    private fun logLines(text: String) {
        // Trailing empty lines are dropped. For the lines a, b, "", "", lastIndex is 1, so only a
        // and b are logged; text that is all empty logs nothing.
        val lines = text
            .lines()
            .let { all ->
                val lastIndex = all.indexOfLast { it.isNotEmpty() }
                if (all.isEmpty() || lastIndex < 0) emptyList<String>() else all.take(lastIndex + 1)
            }

        lines.forEach(AppLogger::log)
    }

    /**
     * Synchronized so the lines of one pretty-printed body are not interleaved with another
     * thread's output through this logger.
     */
    @Synchronized
    override fun log(message: String) {
        AppLogger.log(message)

        if (level == HttpLoggingInterceptor.Level.BODY) {
            when {
                message.startsWith("{") ->
                    try {
                        logLines(JSONObject(message).toString(2))
                    } catch (e: JSONException) {
                        AppLogger.e(e)
                    }
                message.startsWith("[") ->
                    try {
                        logLines(JSONArray(message).toString(2))
                    } catch (e: JSONException) {
                        AppLogger.e(e)
                    }
                else -> Unit
            }
        }
    }
}
