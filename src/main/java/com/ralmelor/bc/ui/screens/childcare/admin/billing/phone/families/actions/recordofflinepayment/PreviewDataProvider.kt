/*
 * Supplies the preview data for the screen. It returns one anonymous subclass of the stub view
 * model, which fills in the two abstract members with a parent name, a null second value and a
 * fixed date label.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.recordofflinepayment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.recordofflinepayment.ChildcareAdminParentRecordOfflinePaymentViewModel.ParentData
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareAdminParentRecordOfflinePaymentViewModel>() {
    override fun data(): List<IChildcareAdminParentRecordOfflinePaymentViewModel> {
        return listOf(
            object : PreviewChildcareAdminParentRecordOfflinePaymentViewModel() {
                // MutableState overrides the interface's State type, which Kotlin allows because
                // it is a subtype.
                override val parent: MutableState<ParentData?> = mutableStateOf(
                    ParentData("Morgan Fielding", null)
                )
                override val dateLabel: String = "Apr 10, 2024"
            },
        )
    }
}
