/*
 * Declares what the creation screen needs from its view model: the shared edition contract, a
 * loading flag and a save action.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.create

import androidx.compose.runtime.State

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.IChildcareAdminEnrollmentFamilyEdition

interface IChildcareAdminEnrollmentFamilyCreationViewModel : IChildcareAdminEnrollmentFamilyEdition {

    /**
     * This is Compose State, so composables that read it recompose when it changes.
     */
    val loading: State<Boolean>

    fun saveFamily(nav: AdminChildcareNavController)
}
