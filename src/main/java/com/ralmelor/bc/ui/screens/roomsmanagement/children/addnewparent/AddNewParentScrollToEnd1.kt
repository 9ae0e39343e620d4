/*
 * Suspends while this scroll state jumps, without animation, to its maximum offset.
 */
package com.ralmelor.bc.ui.screens.roomsmanagement.children.addnewparent

import androidx.compose.foundation.ScrollState

private suspend fun ScrollState.addNewParentScrollToEnd1() {
    scrollTo(maxValue)
}
