package app.designsystem.util

import androidx.compose.foundation.clickable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/** Taps closer together than this are one tap. */
private const val MIN_CLICK_INTERVAL_MS = 500L

/**
 * clickable that ignores a tap following the previous one within half a second, so that a
 * double tap does not run the action twice.
 */
fun Modifier.safeClickable(onClick: () -> Unit): Modifier = composed {
    val lastClick = remember { longArrayOf(0L) }
    clickable {
        val now = System.currentTimeMillis()
        if (now - lastClick[0] >= MIN_CLICK_INTERVAL_MS) {
            lastClick[0] = now
            onClick()
        }
    }
}
