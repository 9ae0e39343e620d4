/*
 * Preview sample with a named parent and a null pictureUri, so the screen renders a null picture
 * alongside empty fields.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.addcredit

import androidx.compose.runtime.mutableStateOf

class PreviewDataProviderDataItem internal constructor() : PreviewChildcareAdminParentAddCreditViewModel() {
    override val parent = mutableStateOf(
        ChildcareAdminParentAddCreditViewModel.ParentData(
            name = "Alex Sample",
            pictureUri = null
        )
    )
}
