/*
 * Declares the view-model contract for editing an existing enrollment family, adding a loading
 * state and that family's id.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.update

import androidx.compose.runtime.State
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.IChildcareAdminEnrollmentFamilyEdition

interface IChildcareAdminEnrollmentFamilyEditionViewModel:
    IChildcareAdminEnrollmentFamilyEdition {
    val loading: State<Boolean>
    val familyId: Long
}
