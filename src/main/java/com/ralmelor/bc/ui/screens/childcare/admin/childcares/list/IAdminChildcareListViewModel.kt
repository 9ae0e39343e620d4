/*
 * Contract for the childcare list screen's model. It adds a bottom-sheet visibility flag, a reload
 * call and navigation to children to the dropdown contract.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.childcares.list

import androidx.compose.runtime.MutableState
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

interface IAdminChildcareListViewModel : IChildcareDropdownViewModel {
    val showBottomSheet: MutableState<Boolean>
    fun loadChildcares()
    fun goToChildren(nav: BCNavController)
}
