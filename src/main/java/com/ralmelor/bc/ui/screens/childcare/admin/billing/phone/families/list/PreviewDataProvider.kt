/*
 * Supplies the three preview view models to the themed preview provider, one per data scenario.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.list

import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider :
    DCThemingPreviewDataProvider<IChildcareAdminBillingFamiliesViewModel>() {
    /**
     * A new list of new instances is built on each call, in the order one childcare, two
     * childcares, incomplete parents.
     */
    override fun data(): List<IChildcareAdminBillingFamiliesViewModel> =
        listOf(
            PreviewChildcareAdminBillingFamiliesOneChildcareViewModel(),
            PreviewChildcareAdminBillingFamiliesTwoChildcaresViewModel(),
            PreviewChildcareAdminBillingFamiliesIncompleteParentsViewModel()
        )
}
