/*
 * Contract for the onboarding billing screen: a Compose state holding stat groups to draw,
 * refilled by calling load with the navigation controller.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingbilling

import androidx.compose.runtime.State
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.main.home.stats.ChildcareHomeViewStatGroup

interface IOnboardingBillingViewModel {
    val stats: State<List<ChildcareHomeViewStatGroup>>

    fun load(nav: AdminChildcareNavController)
}
