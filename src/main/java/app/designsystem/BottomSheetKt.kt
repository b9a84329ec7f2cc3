/*
 * Wraps a Material 3 modal bottom sheet that opens fully expanded, on a white container with a
 * custom pill handle. A remembered boolean serves as the visibility flag for the surrounding
 * AnimatedVisibility. Both back presses and the sheet's own dismiss requests go through hideSheet,
 * which animates the sheet down, reports the dismissal and clears that flag.
 */
package app.designsystem

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.activity.compose.BackHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheet(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {

    // Tied to this composition, so a pending hide animation is cancelled if BottomSheet leaves
    // composition.
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    // The sheet moves only between hidden and fully expanded, with no half-height stop.
    val sheetState: SheetState =
        rememberModalBottomSheetState(
            skipPartiallyExpanded = true
        )
    // Starts true and is only ever set to false, so once it is cleared the sheet stays out of
    // composition for as long as this call stays composed.
    var isBackPressEnable: MutableState<Boolean> =
        remember { mutableStateOf(true) }
    // Read again on every recomposition, so the back handler is active only while the sheet shows.
    var isExpanded: Boolean = sheetState.isVisible

    BackHandler(isExpanded) {
        hideSheet(coroutineScope = coroutineScope,
            onDismiss = onDismiss,
            sheetState = sheetState,
            isBackPressEnable = isBackPressEnable)
    }

    AnimatedVisibility(visible = isSheetVisible(isBackPressEnable = isBackPressEnable)) {

        // The flag is cleared before the hide starts, so AnimatedVisibility begins removing the
        // sheet at once.
        ModalBottomSheet(onDismissRequest = {
            setSheetVisible(isBackPressEnable = isBackPressEnable,
                visible = false)
            hideSheet(coroutineScope = coroutineScope,
                onDismiss = onDismiss,
                sheetState = sheetState,
                isBackPressEnable = isBackPressEnable)
        },
            modifier = modifier,
            sheetState = sheetState,
            containerColor = Color.White,
            dragHandle = ComposableSingletons.dragHandleContent,
            content = { content() })
    }
}

@Composable
fun DragHandle() {
    // The pill's size comes from the 56 by 5 dp box inside it, and 10 dp of vertical padding
    // spaces it from the sheet edge.
    Surface(
       modifier = Modifier.padding(vertical = 10.dp),
       shape = RoundedCornerShape(40.dp),
       color = Color(0xFFDFDFDF),
       content = ComposableSingletons.smallBoxContent
    )
}

// Hides the sheet; once it is no longer visible it is dropped from composition.
@OptIn(ExperimentalMaterial3Api::class)
private fun hideSheet(coroutineScope: CoroutineScope,
              onDismiss: () -> Unit,
              sheetState: SheetState,
              isBackPressEnable: MutableState<Boolean>
) {
    // invokeOnCompletion also runs on cancellation, so the flag is cleared only if the sheet
    // really ended up hidden.
    coroutineScope.launch { sheetState.hide() }.invokeOnCompletion { if (!sheetState.isVisible) { setSheetVisible(isBackPressEnable = isBackPressEnable, visible = false) }}
    // Runs right after the hide is launched, so callers learn of the dismissal before the
    // animation ends.
    onDismiss()
}

private fun isSheetVisible(isBackPressEnable: MutableState<Boolean>) = isBackPressEnable.value
private fun setSheetVisible(isBackPressEnable: MutableState<Boolean>, visible: Boolean) {
    isBackPressEnable.value = visible
}
