/*
 * Holds the composable lambdas passed as slot content, stored as fields so that each one is a
 * single shared instance instead of a new lambda on every recomposition.
 */
package app.designsystem

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletons {
    internal val smallBoxContent: @Composable () -> Unit = {
        Box(modifier = Modifier.size(56.dp, 5.dp))
    }
    internal val dragHandleContent: @Composable () -> Unit = {
        DragHandle()
    }
    internal val placeholderContent: @Composable () -> Unit = {
        Box(modifier = Modifier.height(100.dp))
    }
}
