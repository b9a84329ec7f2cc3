/*
 * Builds an edge-to-edge Compose screen with pull-to-refresh, and a remembered holder for its
 * refresh settings. MPImmersiveScaffold makes the status bar transparent and layers a background
 * under a status-bar-padded column. It then gives caller content a refreshable area whose gesture
 * and indicator share one material3 pull-to-refresh state. The refresh flags and callback come
 * from an MPPullToRefreshState.
 */
package app.designsystem

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat

@Composable
fun MPImmersiveScaffold(
    modifier: Modifier = Modifier,
    height: Dp = 244.dp,
    color: Color = Color.White,
    refreshState: MPPullToRefreshState = rememberMPPullToRefreshState(),
    topContent: @Composable () -> Unit = {},
    backgroundContent: @Composable () -> Unit = {},
    bottomContent: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit
) {

    val view = LocalView.current

    // Edit mode covers layout previews; outside it, the view's context must be an Activity or the
    // cast below throws.
    if (!view.isInEditMode) {
        // SideEffect reruns after every successful composition, so these window settings are
        // reapplied on each recomposition.
        SideEffect {
            val window = (view.context as Activity).window
            // Lets the background reach the top edge; the column below adds statusBarsPadding to
            // keep its own content clear.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.statusBarColor = Color.Transparent.toArgb()
            WindowCompat.getInsetsController(window, view).apply {
                // Requests dark status bar icons, readable over light content such as the default
                // white background.
                isAppearanceLightStatusBars = true
            }
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(color),
        contentAlignment = Alignment.TopStart
    ) {

        // Drawn first, so it sits behind the column and ignores the status bar padding.
        backgroundContent()

        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            topContent()

            // Shared by the modifier and the indicator, so the indicator follows the drag
            // distance.
            val state = rememberPullToRefreshState()

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pullToRefresh(
                        isRefreshing = refreshState.isRefreshing,
                        state = state,
                        enabled = refreshState.isEnabled,
                        onRefresh = refreshState.onRefresh
                    ),
                contentAlignment = Alignment.TopStart,
            ) {

                // Only the top is padded, so bottomContent may overlap the end of content.
                content(PaddingValues(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 0.dp))

                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter),
                    contentAlignment = Alignment.TopStart
                ) {
                    bottomContent()
                }

                // Drawn last, so it appears above content and bottomContent.
                PullToRefreshDefaults.Indicator(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .align(Alignment.TopCenter),
                    state = state,
                    isRefreshing = refreshState.isRefreshing
                )

            }

        }

    }
}

/**
 * Keyed on all three arguments, so any change, including a different onRefresh instance, creates a
 * new state; the defaults give a disabled, non-refreshing state.
 */
@Composable
fun rememberMPPullToRefreshState(
    enabled: Boolean = false,
    refreshing: Boolean = false,
    onRefresh: () -> Unit = {}
) = remember(enabled, refreshing, onRefresh) {
    MPPullToRefreshState(
        enabled, refreshing, onRefresh
    )
}
