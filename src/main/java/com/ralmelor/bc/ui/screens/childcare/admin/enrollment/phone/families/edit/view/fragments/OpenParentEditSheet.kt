/*
 * Starts editing one parent in the family edition and then opens the parent edit sheet. It
 * suspends for 200 ms first, so it must run inside a coroutine.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.view.fragments

import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.AChildcareAdminEnrollmentFamilyEdition
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.IChildcareAdminEnrollmentFamilyEdition
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import kotlinx.coroutines.delay

private suspend fun openParentEditSheet(
    edition: IChildcareAdminEnrollmentFamilyEdition,
    data: AChildcareAdminEnrollmentFamilyEdition.ParentData,
    editParent: (BottomSheetState) -> Unit
) {
    delay(200)
    // The parent data is handed to the edition before the OPEN state is sent, so editing has
    // started before the sheet is asked to open.
    edition.startEditParent(data)
    editParent(BottomSheetState.OPEN)
}
