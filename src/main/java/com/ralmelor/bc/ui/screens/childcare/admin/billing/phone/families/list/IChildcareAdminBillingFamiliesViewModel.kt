/*
 * Contract for the billing families list screen. It joins the admin layout and the childcare
 * dropdown with the list of parents, a search field and a search action.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.list

import androidx.compose.runtime.State

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.IChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.list.ChildcareAdminBillingFamiliesViewModel.Childcare
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.list.ChildcareAdminBillingFamiliesViewModel.Parent
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

interface IChildcareAdminBillingFamiliesViewModel : IChildcareAdminLayoutViewModel,
    IChildcareDropdownViewModel {
    /**
     * The parent rows the screen shows, held as Compose State so changes cause recomposition.
     */
    val parents: State<List<Parent>>
    /**
     * Holds the text that search() reads.
     */
    val searchField: TextFieldValueHolder
    /**
     * Throws while no childcare is selected.
     */
    val selectedChildcare: Childcare

    /**
     * Runs a search using the text in searchField.
     */
    fun search()
}
