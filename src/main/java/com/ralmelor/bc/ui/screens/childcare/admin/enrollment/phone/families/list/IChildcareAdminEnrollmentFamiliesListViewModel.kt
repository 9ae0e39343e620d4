/*
 * Defines what the families list screen needs from its view model: the layout, dropdown and child
 * action contracts, a search field, family list state and a search trigger.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list

import androidx.compose.runtime.State

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.IChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.IEnrollmentChildActionsHolder
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

interface IChildcareAdminEnrollmentFamiliesListViewModel :
    IChildcareAdminLayoutViewModel,
    IChildcareDropdownViewModel,
    IEnrollmentChildActionsHolder {
    val searchField: TextFieldValueHolder
    /**
     * Nullable, so a null list can be told apart from an empty one.
     */
    val families: State<List<ChildcareAdminEnrollmentFamiliesListViewModel.Family>?>

    fun search()
}
