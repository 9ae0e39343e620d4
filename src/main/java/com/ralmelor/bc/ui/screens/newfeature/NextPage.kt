/*
 * Animates a pager forward by exactly one page from its current page.
 */
package com.ralmelor.bc.ui.screens.newfeature

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollToNextPage(state: PagerState) {
    val nextPage = state.currentPage + 1
    state.animateScrollToPage(nextPage)
}
