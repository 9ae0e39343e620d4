/*
 * Feeds the theming preview provider a list of exactly one preview view model, the data item
 * sample.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.addcredit

import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider :
    DCThemingPreviewDataProvider<IChildcareAdminParentAddCreditViewModel>() {
    override fun data(): List<IChildcareAdminParentAddCreditViewModel> = listOf(
        PreviewDataProviderDataItem(),
    )
}
