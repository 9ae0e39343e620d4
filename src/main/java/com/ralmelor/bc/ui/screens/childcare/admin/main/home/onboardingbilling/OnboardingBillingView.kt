/*
 * Draws the billing statistics screen for a childcare admin. On resume it asks the view model to
 * load, then shows the current stat groups as cards inside a back-header layout. Data flows one
 * way: from the view model's stats state into ChildcareStatsCards. Reading stats.value during
 * composition means the cards recompose when load assigns a new list. The preview runs the same
 * composable with the preview navigation controller and view model data from the preview provider.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingbilling

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.main.home.stats.ChildcareStatsCards
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayOnbordingBillingView(nav: AdminChildcareNavController, vm: IOnboardingBillingViewModel) {
    OnResume {
        vm.load(nav)
    }

    // Empty header slot; the content shows the billing stats cards
    BackHeaderLayout(nav, {}) { values: PaddingValues ->
        Column(
            modifier = Modifier
                .padding(values)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // With the view model's initial empty list, no cards appear until load assigns stats.
            ChildcareStatsCards(vm.stats.value)
        }
    }
}

@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IOnboardingBillingViewModel>) {
    ThemingPreview(data) {
        // data.data!! throws if the preview parameter carries no view model.
        DisplayOnbordingBillingView(
            previewAdminChildcareNavController,
            data.data!!
        )
    }
}
