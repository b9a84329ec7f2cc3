/*
 * Feeds drag gestures into dragOffset and, for upward movement while atTopState is true, collapses
 * once the running total passes a threshold. The offset is zeroed on drag start, end and cancel,
 * so each gesture is measured from scratch. onCollapse runs before the view model is told to stop
 * editing.
 */
package app.miniapp.ui

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import recentapps.RecentAction
import recentapps.RecentViewModel

internal class DragGestureHandler(
    private val dragOffset: MutableFloatState,
    private val onCollapse: () -> Unit,
    private val viewModel: RecentViewModel,
    private val atTopState: State<Boolean>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectDragGestures(
            onDragStart = { dragOffset.floatValue = 0f },
            onDragEnd = { dragOffset.floatValue = 0f },
            onDragCancel = { dragOffset.floatValue = 0f },
            onDrag = { change, dragAmount ->
                // Accumulated upward drag past the threshold leaves edit mode.
                if (dragAmount.y < 0 && atTopState.value) {
                    dragOffset.floatValue += dragAmount.y
                    // Example: moves of -60 then -100 give -160, which is past -150, so it fires;
                    // downward moves are not added to the total.
                    if (dragOffset.floatValue < -150f) {
                        onCollapse()
                        viewModel.dispatch(RecentAction.SetEditing(false))
                        dragOffset.floatValue = 0f
                    }
                }
            },
        )
    }
}
