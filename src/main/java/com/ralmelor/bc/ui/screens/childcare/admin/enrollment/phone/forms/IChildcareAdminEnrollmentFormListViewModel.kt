/*
 * Combines the admin layout and childcare dropdown contracts with Compose State for the selected
 * tab and three nullable lists, all of ChildcareAdminEnrollmentFormListViewModel.Form, plus calls
 * to switch tab and delete an item by id.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.forms

import androidx.compose.runtime.State

import com.ralmelor.bc.ui.screens.childcare.admin.IChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

interface IChildcareAdminEnrollmentFormListViewModel : IChildcareAdminLayoutViewModel, IChildcareDropdownViewModel {
    val tab: State<ChildcareAdminEnrollmentFormListViewModel.Tab>
    /**
     * Being nullable, null stays a distinct state from an empty list.
     */
    val forms: State<List<ChildcareAdminEnrollmentFormListViewModel.Form>?>
    val contracts: State<List<ChildcareAdminEnrollmentFormListViewModel.Form>?>
    val charges: State<List<ChildcareAdminEnrollmentFormListViewModel.Form>?>

    fun changeTab(tab: ChildcareAdminEnrollmentFormListViewModel.Tab)
    fun delete(id: Long, onSuccess: () -> Unit)
}
