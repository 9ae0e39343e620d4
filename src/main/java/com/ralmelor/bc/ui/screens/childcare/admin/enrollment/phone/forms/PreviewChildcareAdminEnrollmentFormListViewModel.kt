/*
 * Gives previews a partial implementation in which the tab starts on CONTRACTS, every action is a
 * no-op, and the childcare id and screen are fixed, while forms, contracts and charges remain
 * abstract for subclasses to supply.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.forms

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.APreviewChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

abstract class PreviewChildcareAdminEnrollmentFormListViewModel : APreviewChildcareAdminLayoutViewModel(), IChildcareAdminEnrollmentFormListViewModel {
    /**
     * Exposed as read-only State, and with changeTab empty, the preview tab stays on CONTRACTS.
     */
    override val tab: State<ChildcareAdminEnrollmentFormListViewModel.Tab> = mutableStateOf(ChildcareAdminEnrollmentFormListViewModel.Tab.CONTRACTS)

    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {}
    override fun changeTab(tab: ChildcareAdminEnrollmentFormListViewModel.Tab) {}
    override fun delete(id: Long, onSuccess: () -> Unit) {}

    override val childcareId: Long = 1L
    override val screen: ChildcareAdminMenuScreen = ChildcareAdminMenuScreen.ENROLLMENT_FORMS
}
