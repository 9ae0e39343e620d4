/*
 * Draws a centered row of two small dots showing which pager page is visible. It reads the current
 * page from the shared PagerState, so the highlight follows the pager on each recomposition.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Implements the no-argument composable function type, so an instance can be passed or invoked
 * wherever such a lambda is expected.
 */
@ExperimentalFoundationApi
internal class DisplayChildcareHomeIndicators(
    private val pagerState: PagerState
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(top = 8.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top) {
            // The count of two matches the pageCount given to HorizontalPager in
            // DisplayChildcareHomePager, so changing one without the other puts dots and pages out
            // of step. Example: when currentPage is 1, dot 0 is light gray and dot 1 is dark gray.
            repeat(2) { i ->
                Box(modifier = Modifier
                    .padding(2.dp)
                    .clip(CircleShape)
                    .background(if (pagerState.currentPage == i) Color.DarkGray else Color.LightGray)
                    .size(10.dp))
            }
        }
    }
}
