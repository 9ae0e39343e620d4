/*
 * Jumps this scroll state back to offset zero without animation.
 */
package com.ralmelor.bc.ui.screens.roomsmanagement.children.addnewparent

import androidx.compose.foundation.ScrollState

private suspend fun ScrollState.addNewParentScrollToStart() {
    scrollTo(0)
}
