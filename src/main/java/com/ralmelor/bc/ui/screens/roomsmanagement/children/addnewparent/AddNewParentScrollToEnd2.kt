/*
 * Jumps this scroll state straight to its current maximum offset, without animating.
 */
package com.ralmelor.bc.ui.screens.roomsmanagement.children.addnewparent

import androidx.compose.foundation.ScrollState

private suspend fun ScrollState.addNewParentScrollToEnd2() {
    scrollTo(maxValue)
}
