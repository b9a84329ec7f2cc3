/*
 * Shared top-bar slot lambdas: two empty RowScope slots that draw nothing, and a back icon using
 * the auto-mirrored arrow, which flips in right-to-left layouts.
 */
package app.designsystem

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object TopBarSingletons {
    val leadingContent: @Composable RowScope.() -> Unit = {}

    val backIconContent: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "")
    }

    val actionsContent: @Composable RowScope.() -> Unit = {}
}
