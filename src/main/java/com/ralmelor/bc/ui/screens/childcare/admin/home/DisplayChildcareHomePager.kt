/*
 * Shows a two-page horizontal pager in the caller's content area, filled with the surface color.
 * Page 0 goes to Page1 with the onboarding object, and page 1 goes to Page2. Its PagerState is the
 * same type of state the indicator dots read, so sharing one instance keeps them in sync.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController

@ExperimentalFoundationApi
internal class DisplayChildcareHomePager (
    private val pagerState: PagerState,
    private val nav: BCNavController,
    private val vm: IChildcareHomeViewModel,
    private val onboarding: ChildcareHomeOnboarding
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(contentPadding: PaddingValues) {
        // The content padding is applied before fillMaxSize, so the pager fills only the space
        // inside the padding passed in.
        HorizontalPager(
            pageCount = 2,
            modifier = Modifier
                .padding(contentPadding)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface),
            state = pagerState,
        ) { page ->
            if (page == 0) Page1(nav= nav, vm= vm, onboarding = onboarding)
            else Page2(nav= nav, vm= vm)
        }
    }
}
