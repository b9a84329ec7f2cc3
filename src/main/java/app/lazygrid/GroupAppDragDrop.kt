/*
 * Connects long-press drags on a lazy grid to a GridDragSelector and turns its auto-scroll values
 * into grid scrolling. rememberGroupAppDragDropState keeps one selector per grid state and runs a
 * loop that scrolls the grid by each value from the selector's auto-scroller. dragContainer sends
 * drag start, movement and stop to the same selector, passing along the container's current window
 * bounds.
 */
package app.lazygrid

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.IntOffset

@Composable
fun rememberGroupAppDragDropState(
    lazyGridState: LazyGridState,
    canSwap: (Int, Int) -> Boolean,
    onSelect: (Int) -> Unit,
    viewportProvider: () -> Rect?,
    onOverEdgeChanged: (Boolean) -> Unit
): GridDragSelector {
    val scope = rememberCoroutineScope()
    // Keyed only on lazyGridState, so the callbacks captured on first composition stay in use
    // until the grid state changes.
    val state = remember(lazyGridState) {
        GridDragSelector(
            lazyGridState = lazyGridState,
            scope = scope,
            canSwap = canSwap,
            onSelect = onSelect,
            viewportProvider = viewportProvider,
            onOverEdgeChanged = onOverEdgeChanged
        )
    }
    LaunchedEffect(state) {
        // Scrolls the grid by each delta the drag state sends.
        while (true) {
            // The loop ends only when the effect is cancelled, when state changes or this
            // composable leaves composition.
            lazyGridState.scrollBy(state.getAutoScroller().receive())
        }
    }
    return state
}

@Composable
fun Modifier.dragContainer(
    dragSelector: GridDragSelector
): Modifier {
    val hapticFeedback = LocalHapticFeedback.current
    val rootBounds = remember { mutableStateOf(Rect.Zero) }
    // Rebuilt only when the haptic handle or selector changes; pointerInput restarts gesture
    // detection when dragSelector changes.
    val pointerInputBlock: PointerInputEventHandler = remember(hapticFeedback, dragSelector) {
        PointerInputEventHandler {
            // Dragging begins only after a long press, and both end and cancel make the same
            // onDragStop call.
            detectDragGesturesAfterLongPress(
                onDragStart = { offset ->
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                    dragSelector.onDragStart(offset)
                },
                onDragEnd = dragSelector::onDragStop,
                onDragCancel = dragSelector::onDragStop,
                onDrag = { change, offset ->
                    change.consume()
                    dragSelector.onDrag(offset, rootBounds.value)
                }
            )
        }
    }

    return this
        .onGloballyPositioned {
            // Refreshed on each layout pass and read at every drag event, so onDrag gets the
            // latest container bounds.
            rootBounds.value = it.boundsInWindow()
        }
        .pointerInput(dragSelector, block = pointerInputBlock)
}

private operator fun IntOffset.plus(other: IntOffset): IntOffset {
    return IntOffset(x + other.x, y + other.y)
}

private operator fun Offset.plus(other: Offset): Offset {
    return Offset(x + other.x, y + other.y)
}
