package miniapp

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Finds the activity behind a view's context.
 */
object ActivityProvider {
    /** The activity [context] is, or wraps. */
    fun getActivity(context: Context): Activity {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        throw IllegalStateException("$context is not an activity's context")
    }
}
