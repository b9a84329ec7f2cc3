/*
 * Holds composable lambdas for scaffold slots, created once with the object, so every caller
 * passing one hands over the same instance instead of a fresh lambda. Eight of them are empty and
 * draw nothing; the other two render Material3 pieces, a bottom-sheet drag handle and a snackbar
 * host for the supplied state.
 */
package app.designsystem

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

object ScaffoldSingletons {
    val contentAt98: @Composable () -> Unit = {}

    val contentAt99: @Composable () -> Unit = {}

    val contentAt100: @Composable () -> Unit = {}

    private val contentAt178: @Composable () -> Unit = {}

    private val rowContentAt179: @Composable RowScope.() -> Unit = {}

    private val paddedContentAt180: @Composable (PaddingValues) -> Unit = {}

    private val contentAt235: @Composable () -> Unit = {}

    private val contentAt236: @Composable () -> Unit = {}

    private val contentAt237: @Composable () -> Unit = {}

    /**
     * The opt-in is needed because BottomSheetDefaults.DragHandle is marked experimental in
     * Material3.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    private val dragHandleContentAt300: @Composable () -> Unit = { BottomSheetDefaults.DragHandle() }

    /**
     * Whoever invokes this supplies the SnackbarHostState, which decides what the host shows.
     */
    private val snackbarContentAt303: @Composable (SnackbarHostState) -> Unit = { state -> SnackbarHost(state) }
}
