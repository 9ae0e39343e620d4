package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.list

import androidx.compose.runtime.State

import com.ralmelor.bc.ui.screens.childcare.admin.IChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareInformation

/**
 * View model for the list of billing programs
 */
interface IChildcareAdminBillingProgramsViewModel : IChildcareAdminLayoutViewModel, IChildcareDropdownViewModel,
    IChildcareInformation {

    /**
     * Retrieve the data for the screen
     */
    val programs: State<List<ChildcareAdminBillingProgramsProgramData>>
}
