package app.miniapp.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.mindmatrix.mp.R
import app.designsystem.TopBarTinted
import app.resource.ResourceHelper

/**
 * Shared composable lambdas used by the recently opened screen.
 */
internal object ComposableSingletons {
    // Section header shown above the recently opened grid items
    val recentOpenedLambda: @Composable LazyGridItemScope.() -> Unit = {
        Text(
            text = ResourceHelper.getString(R.string.miniappsRecentlyOpened),
            color = Color(0x66FFFFFF),
            fontSize = 13.sp
        )
    }

    // Title shown in the screen's top bar
    val recentTitleLambda: @Composable () -> Unit = {
        TopBarTinted(ResourceHelper.getString(R.string.miniappsRecent), false, true)
    }
}
