/*
 * Shows a LazyColumn whose items can be reordered by long-press dragging, with DragDropListState
 * doing the drag tracking. The pointer handler passes drag start, movement, end and cancel to that
 * state. During movement it asks the state for an over-scroll amount and runs one scrollBy at a
 * time on the composition's coroutine scope. Only the item at the dragged index gets a
 * displacement, so each item composable draws its own offset. The extension helpers find visible
 * item info by list index and give an item's top and bottom edges.
 */
package com.ralmelor.bc.ui.theme.components

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Composable
fun <T> DragDropList(
	modifier: Modifier = Modifier,
	items: List<T>,
	switch: ((Int, Int) -> Unit)? = null,
	onEnd: (() -> Unit)? = null,
	onCancel: () -> Unit = { },
	onMove: ((Int, Int) -> Unit)? = null,
	onDragEnd: (() -> Unit)? = null,
	onMoveDone: (() -> Unit)? = null,
	displayItem: @Composable (item: T, index: Int, displacement: Float?) -> Unit
) {
	// The screens name the move callback onMove and the end callback onDragEnd or onMoveDone.
	val switch: (Int, Int) -> Unit = switch ?: onMove ?: { _, _ -> }
	// The end callback falls back to onDragEnd and then onMoveDone. Reading it through updated
	// state lets the remembered drag handler call the newest callback.
	val onEnd: () -> Unit by rememberUpdatedState(onEnd ?: onDragEnd ?: onMoveDone ?: {})
	val onCancel: () -> Unit by rememberUpdatedState(onCancel)

	val coroutineScope = rememberCoroutineScope()

	// The coroutine job of over scrolling
	val overScrollJob = remember { mutableStateOf<Job?>(null) }
	// the state of the lazyList
	val dragDropListState = rememberDragDropListState(switch = switch)

	val dragInput = remember<suspend (PointerInputScope) -> Unit>(onEnd, dragDropListState, onCancel, coroutineScope) {
		{ pointerInputScope: PointerInputScope ->
			pointerInputScope.detectDragGesturesAfterLongPress(
				onDragStart = { offset -> dragDropListState.onDragStart(offset) },
				onDragEnd = {
					dragDropListState.onDragInterrupted()
					onEnd()
				},
				onDragCancel = {
					dragDropListState.onDragInterrupted()
					onCancel()
				},
				onDrag = { change, offset ->
					change.consume()
					dragDropListState.onDrag(offset)

					// If is already over scrolling, do nothing
					if (overScrollJob.value?.isActive == true) {
						// Skipping here keeps each drag event from starting another scroll on top
						// of one still running.
						return@detectDragGesturesAfterLongPress
					}

					dragDropListState
						.checkForOverScroll()
						.takeIf { it != 0f }
						?.let {
							// A nonzero amount, such as 12f, scrolls the list by 12 pixels in a
							// new job. A zero amount cancels any running job through the run
							// branch.
							overScrollJob.value = coroutineScope.launch {
								dragDropListState.lazyListState.scrollBy(it)
							}
						} ?: run { overScrollJob.value?.cancel() }
				}
			)
		}
	}

	// The content lambda is rebuilt only when the items, the item composable or the state change.
	val listContent = remember<LazyListScope.() -> Unit>(items, displayItem, dragDropListState) {
		{
			itemsIndexed(items) { index, item ->
				// get the displacement of the item if it's dragged
				val displacementOffset: Float? =
					if (dragDropListState.currentIndexOfDraggedItem == index) {
						dragDropListState.elementDisplacement
					} else {
						null
					}

				displayItem(item, index, displacementOffset)
			}
		}
	}

	LazyColumn(
		modifier = modifier
			.pointerInput(Unit, dragInput)
			.fillMaxSize(),
		state = dragDropListState.lazyListState,
		content = listContent
	)
}

/**
 * @param lazyListState the state of the LazyList, default is the state created here.
 * */
@Composable
private fun rememberDragDropListState(
	lazyListState: LazyListState = rememberLazyListState(),
	switch: (Int, Int) -> Unit,
): DragDropListState {
	val switch: (Int, Int) -> Unit by rememberUpdatedState(switch)
	// The state is created once. The wrapping lambda reads the updated-state delegate, so every
	// call reaches the latest switch.
	return remember { DragDropListState(lazyListState, switch = { from, to -> switch(from, to) }) }
}


fun LazyListState.getVisibleItemInfoFor(absolute: Int): LazyListItemInfo? {
	// Visible items form a run starting at the first visible index. With first visible index 5,
	// index 7 reads entry 2, and getOrNull returns null for an item off screen. first() throws
	// when nothing is visible.
	return this.layoutInfo.visibleItemsInfo.getOrNull(absolute - this.layoutInfo.visibleItemsInfo.first().index)
}

inline val LazyListItemInfo.y0 get() = this.offset

/**
 * The bottom edge is offset plus size, so offset 100 with size 40 gives 140.
 */
inline val LazyListItemInfo.y1 get() = this.offset + this.size
