/*
 * Holds one shared lazy-list item lambda that draws an 8dp horizontal gap, so callers can pass the
 * same instance as item content.
 */
package app.miniapp.grouprecommend

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletons {
    val sceneSpacer: (@Composable LazyItemScope.() -> Unit) = {
        Spacer(Modifier.width(8.dp))
    }
}
