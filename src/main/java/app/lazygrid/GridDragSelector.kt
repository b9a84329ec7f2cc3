/*
 * Drags one cell of a lazy grid to reorder it, then springs it back into place when released.
 * onDragStart picks the cell under the pointer and records its position. onDrag adds up pointer
 * deltas, asks canSwap to move the item whose bounds hold the dragged cell's center, and follows
 * it to its new index. Over the region from viewportProvider it swaps nothing, and onDragStop then
 * passes the index to onSelect. Drag state is Compose snapshot state, and edge-scroll amounts go
 * out through a channel that a caller must collect.
 */
package app.lazygrid

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toOffset
import androidx.compose.ui.unit.toSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * canSwap gets the dragged and target indices and must return true only if it moved the item,
 * because the target index then becomes the dragged item's index.
 */
class GridDragSelector(
    private val lazyGridState: LazyGridState,
    private val scope: CoroutineScope,
    private val canSwap: (Int, Int) -> Boolean,
    private val onSelect: (Int) -> Unit,
    private val viewportProvider: () -> Rect?,
    private val onOverEdgeChanged: (Boolean) -> Unit,
) {
    private fun getDragDelta() = dragDelta.value
    /**
     * Sum of every pointer delta since the drag began; onDragStop resets it to zero.
     */
    private val dragDelta = mutableStateOf(Offset.Zero)
    private fun getStartPosition() = startPosition.value
    /**
     * Layout offset of the dragged cell at drag start; swaps don't update it, so start plus delta
     * is always the pointer-driven position.
     */
    private val startPosition = mutableStateOf(Offset.Zero)
    /**
     * Null when no drag is active or the dragged item is no longer visible, which makes onDrag
     * ignore movement and computeItemOffset return zero.
     */
    private fun findCurrentItem(): LazyGridItemInfo? {
        val currentIndex = getCurrentIndex()
        if (currentIndex == null) return null
        val currentItem = lazyGridState.layoutInfo.visibleItemsInfo.find { item: LazyGridItemInfo -> item.index == currentIndex }
        return currentItem
    }
    private fun getItemBottomRight(it: LazyGridItemInfo) = it.offset.addIntOffset(it.size)
    private val currentIndex = mutableStateOf<Int?>(null)
    /**
     * Default rendezvous capacity, so trySend in onDrag delivers only if a collector is already
     * waiting; otherwise that request is dropped.
     */
    private val autoScroller = Channel<Float>()
    private fun setDragDelta(value: Offset) {
        dragDelta.value = value
    }

    private fun setCurrentIndex(value: Int?) {
        currentIndex.value = value
    }

    private fun setStartPosition(value: Offset) {
        startPosition.value = value
    }

    fun getCurrentIndex() = currentIndex.value
    /**
     * Start plus delta minus the current layout offset. Start (100,200) and delta (30,-10) give
     * (30,-10); after a swap to (300,200) they give (-170,-10), keeping the cell under the
     * pointer.
     */
    fun computeItemOffset(): Offset {
        val draggingItem = findCurrentItem()
        if (draggingItem == null) return Offset.Zero
        return getStartPosition().plus(getDragDelta()).minus(Offset(draggingItem.offset.x.toFloat(), draggingItem.offset.y.toFloat()))
    }

    private val overlapping = mutableStateOf(false)

    private fun getOverlapping() = overlapping.value

    private fun setOverlapping(value: Boolean) {
        overlapping.value = value
    }

    private fun setTargetIndex(value: Int?) {
        targetIndex.value = value
    }

    fun getTargetIndex() = targetIndex.value
    private val targetIndex = mutableStateOf<Int?>(null)
    /**
     * While targetIndex is set, holds the released item's settling offset.
     */
    val offsetAnimatable = Animatable(Offset.Zero, Offset.VectorConverter)

    fun getAutoScroller(): Channel<Float> {
        return autoScroller
    }

    fun onDrag(delta: Offset, rect: Rect) {
        setDragDelta(getDragDelta() + delta)
        val draggingItem = findCurrentItem()
        if (draggingItem == null) return
        // Equals startPosition plus dragDelta, the cell's visual top-left.
        val topLeft = draggingItem.offset.toOffset() + computeItemOffset()
        val rightBottom = topLeft + draggingItem.size.toSize()
        val center = topLeft + ((rightBottom - topLeft) / 2F)
        val viewport = viewportProvider()
        if (viewport != null) {
            // The same position moved by rect's top-left into the viewport's coordinates for the
            // overlap test.
            val shifted = Rect(Offset(rect.left + getStartPosition().x + getDragDelta().x, rect.top + getStartPosition().y + getDragDelta().y), draggingItem.size.toSize())
            val overlapping = shifted.overlaps(viewport)
            if (overlapping != getOverlapping()) {
                setOverlapping(overlapping)
                onOverEdgeChanged(overlapping)
            }
        }
        if (!getOverlapping()) {
            // The item whose bounds contain the dragged item's center becomes the swap target
            val targetItem =
                lazyGridState.layoutInfo.visibleItemsInfo.find { item ->
                    center.x.toInt() in item.offset.x..getItemBottomRight(item).x && center.y.toInt() in item.offset.y..getItemBottomRight(item).y && draggingItem.index != item.index
                }
            // Ranges are inclusive, so on a shared edge the first matching cell in visible order
            // wins.
            if (targetItem != null) {
                // Pin the current scroll position when the first visible item takes part in the swap
                if (draggingItem.index == lazyGridState.firstVisibleItemIndex || targetItem.index == lazyGridState.firstVisibleItemIndex) {
                    lazyGridState.requestScrollToItem(lazyGridState.firstVisibleItemIndex, lazyGridState.firstVisibleItemScrollOffset)
                }
                // On refusal currentIndex stays, and the next onDrag tries the same target again.
                val canCanswap = canSwap(draggingItem.index, targetItem.index)
                if (canCanswap) setCurrentIndex(targetItem.index)
            } else {
                // Request auto-scrolling by how far the dragged item extends past the viewport edge
                fun distanceToStart() = (topLeft.y - lazyGridState.layoutInfo.viewportStartOffset).coerceAtMost(0F)
                fun distanceToEnd() = (rightBottom.y - lazyGridState.layoutInfo.viewportEndOffset).coerceAtLeast(0F)
                // Only the edge in the drag direction counts: moving down with bottom 1050 and end
                // offset 1000 gives 50; moving up with top -20 and start 0 gives -20.
                val dist = when {
                    getDragDelta().y > 0 -> distanceToEnd()
                    getDragDelta().y < 0 -> distanceToStart()
                    else -> 0F
                }
                if (dist == 0f) return
                autoScroller.trySend(dist)
            }
        }
    }

    fun onDragStop() {
        // Releasing over the region selects instead of animating back, and clears the edge flag
        // for the caller.
        if (getOverlapping() && getCurrentIndex() != null) {
            getCurrentIndex()?.let(onSelect)
            setOverlapping(false)
            onOverEdgeChanged(false)
        } else if (getCurrentIndex() != null) {
            setTargetIndex(getCurrentIndex())
            // Read before the reset below, which would make it zero.
            val offset = computeItemOffset()
            // targetIndex stays set until the spring ends, so callers can draw that item with
            // offsetAnimatable meanwhile.
            scope.launch {
                offsetAnimatable.snapTo(offset)
                offsetAnimatable.animateTo(Offset.Zero, spring(visibilityThreshold = Offset.VisibilityThreshold, stiffness = Spring.StiffnessMediumLow))
                setTargetIndex(null)
            }
        }
        setDragDelta(Offset.Zero)
        setCurrentIndex(null)
        setStartPosition(Offset.Zero)
    }

    /**
     * A press on no visible cell leaves currentIndex null, so later onDrag calls only add up
     * delta.
     */
    fun onDragStart(offset: Offset) {
        val item = lazyGridState.layoutInfo.visibleItemsInfo.find { item ->
            offset.x.toInt() in item.offset.x..getItemBottomRight(item).x && offset.y.toInt() in item.offset.y .. getItemBottomRight(item).y
        }
        if (item != null) {
            setCurrentIndex(item.index)
            setStartPosition(item.offset.toOffset())
        }
    }
}

/** The item's far corner: its offset moved by its size. */
private fun IntOffset.addIntOffset(size: IntSize): IntOffset = IntOffset(x + size.width, y + size.height)

/**
 * Lets onDrag add a Size to an Offset to get the dragged cell's bottom-right.
 */
private operator fun Offset.plus(size: Size): Offset = Offset(x + size.width, y + size.height)
