package helper

import android.content.Context
import android.content.Intent

/**
 * Hands a result from a started screen back to whoever started it, by a key that travels in the
 * start intent: the starter registers a callback under the key (forResult), and the started
 * screen delivers its result intent under the same key (startForResult). Each callback runs once.
 */
object ActivityResultHelper {

    private const val EXTRA_RESULT_MESSAGE = "result_message"

    private val callbacks = HashMap<String, ResultCallback>()

    @JvmStatic
    fun forResult(context: Context, key: String, callback: ResultCallback) {
        synchronized(callbacks) { callbacks[key] = callback }
    }

    @JvmStatic
    fun startForResult(key: String, result: Intent) {
        val callback = synchronized(callbacks) { callbacks.remove(key) } ?: return
        callback.onResult(result.getStringExtra(EXTRA_RESULT_MESSAGE).orEmpty())
    }
}
