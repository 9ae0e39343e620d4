/*
 * Supplies sample data for previewing the onboarding billing card. It returns one fake view model
 * built on PreviewOnboardingBillingViewModel, so load does nothing. Its stats state holds a single
 * group with a help link and three cards whose values are the literal "XX" text.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingbilling

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.main.home.stats.ChildcareHomeViewStatCard
import com.ralmelor.bc.ui.screens.childcare.admin.main.home.stats.ChildcareHomeViewStatGroup
import com.ralmelor.bc.ui.screens.childcare.admin.main.home.stats.ChildcareHomeViewStatGroupLink
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IOnboardingBillingViewModel>() {
    override fun data() = listOf<IOnboardingBillingViewModel>(
        object : PreviewOnboardingBillingViewModel() {
            // Created with mutableStateOf but typed as read-only State and never reassigned, so
            // the preview always shows this one group.
            override val stats: State<List<ChildcareHomeViewStatGroup>> = mutableStateOf(
                listOf(
                    ChildcareHomeViewStatGroup(
                        "Parent Billing",
                        ChildcareHomeViewStatGroupLink(
                            "How to set up Parent Billing",
                            "https://help.example/en/support/solutions/articles/48001252689-how-to-set-up-the-online-parent-billing"
                        ),
                        listOf(
                            ChildcareHomeViewStatCard("Paid", "XX"),
                            ChildcareHomeViewStatCard("Overdue", "XX"),
                            ChildcareHomeViewStatCard("Late invoices", "XX")
                        )
                    )
                )
            )
        }
    )
}
