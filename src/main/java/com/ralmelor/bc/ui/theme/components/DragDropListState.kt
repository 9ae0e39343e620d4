package com.ralmelor.bc.ui.theme.components

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset

/**
 * The drag state of a [DragDropList]: which item is held, how far it has been dragged, and when
 * it passes over a neighbour, [switch] moves it there (from index, to index).
 */
class DragDropListState(
    val lazyListState: LazyListState,
    private val switch: (Int, Int) -> Unit,
) {
    private var draggedDistance by mutableFloatStateOf(0f)
    private var initiallyDraggedElement by mutableStateOf<LazyListItemInfo?>(null)

    /** Index of the item being dragged, null when none is. */
    var currentIndexOfDraggedItem by mutableStateOf<Int?>(null)
        private set

    private val currentElement: LazyListItemInfo?
        get() = currentIndexOfDraggedItem?.let { lazyListState.getVisibleItemInfoFor(it) }

    /** How far the dragged item is drawn from its place in the list, null when none is dragged. */
    val elementDisplacement: Float?
        get() = currentElement?.let { item ->
            (initiallyDraggedElement?.offset ?: 0) + draggedDistance - item.offset
        }

    /** Takes hold of the visible item under the touch point. */
    fun onDragStart(offset: Offset) {
        lazyListState.layoutInfo.visibleItemsInfo
            .firstOrNull { item -> offset.y.toInt() in item.y0..item.y1 }
            ?.also {
                currentIndexOfDraggedItem = it.index
                initiallyDraggedElement = it
            }
    }

    /** Lets go of the dragged item. */
    fun onDragInterrupted() {
        draggedDistance = 0f
        currentIndexOfDraggedItem = null
        initiallyDraggedElement = null
    }

    /** Moves the held item; once it covers a neighbour past that neighbour's far edge, they switch. */
    fun onDrag(offset: Offset) {
        draggedDistance += offset.y
        val initial = initiallyDraggedElement ?: return
        val hovered = currentElement ?: return
        val startOffset = initial.y0 + draggedDistance
        val endOffset = initial.y1 + draggedDistance
        lazyListState.layoutInfo.visibleItemsInfo
            .filterNot { item -> item.y1 < startOffset || item.y0 > endOffset || hovered.index == item.index }
            .firstOrNull { item ->
                if (startOffset - hovered.y0 > 0) endOffset > item.y1 else startOffset < item.y0
            }
            ?.also { item ->
                currentIndexOfDraggedItem?.let { current -> switch(current, item.index) }
                currentIndexOfDraggedItem = item.index
            }
    }

    /** How far the list should scroll because the held item is dragged past its edge, or 0. */
    fun checkForOverScroll(): Float {
        val initial = initiallyDraggedElement ?: return 0f
        val startOffset = initial.y0 + draggedDistance
        val endOffset = initial.y1 + draggedDistance
        return when {
            draggedDistance > 0 -> (endOffset - lazyListState.layoutInfo.viewportEndOffset).takeIf { it > 0 }
            draggedDistance < 0 -> (startOffset - lazyListState.layoutInfo.viewportStartOffset).takeIf { it < 0 }
            else -> null
        } ?: 0f
    }
}
