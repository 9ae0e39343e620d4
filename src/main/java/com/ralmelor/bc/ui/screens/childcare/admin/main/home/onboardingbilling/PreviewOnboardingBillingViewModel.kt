/*
 * Base for billing preview fakes: load is a no-op, so subclasses only supply stats.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingbilling

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

abstract class PreviewOnboardingBillingViewModel : IOnboardingBillingViewModel {
    override fun load(nav: AdminChildcareNavController) {

    }
}
