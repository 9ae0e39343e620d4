/*
 * Supplies preview view models for the enrollment forms list screen. Each one is an anonymous
 * subclass of PreviewChildcareAdminEnrollmentFormListViewModel that overrides only the childcare
 * list and the three form lists.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.forms

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

/**
 * Two preview states of the forms screen: nothing to list, and one entry of each kind.
 */
class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareAdminEnrollmentFormListViewModel>() {
    /**
     * The first model gives empty lists, not null, for forms, contracts and charges, even though
     * their types allow null.
     */
    override fun data(): List<IChildcareAdminEnrollmentFormListViewModel> = listOf(
        object : PreviewChildcareAdminEnrollmentFormListViewModel() {
            // The childcare list is not nullable, so the empty case can only be an empty list.
            override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> = mutableStateOf(emptyList())
            override val forms: State<List<ChildcareAdminEnrollmentFormListViewModel.Form>?> = mutableStateOf(emptyList())
            override val contracts: State<List<ChildcareAdminEnrollmentFormListViewModel.Form>?> = mutableStateOf(emptyList())
            override val charges: State<List<ChildcareAdminEnrollmentFormListViewModel.Form>?> = mutableStateOf(emptyList())
        },
        object : PreviewChildcareAdminEnrollmentFormListViewModel() {
            // The childcare passes id 1, a name and a third argument held in a state set to true.
            override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> = mutableStateOf(
                listOf(IChildcareDropdownViewModel.ViewChildcare(1, "Childcare 1", mutableStateOf(true)))
            )
            // Only this entry passes a description; the other two give just an id and a name.
            override val forms: State<List<ChildcareAdminEnrollmentFormListViewModel.Form>?> = mutableStateOf(
                listOf(ChildcareAdminEnrollmentFormListViewModel.Form(1, "Admission", "Admission form", true))
            )
            // Each entry has its own id (1, 2 and 3), so the preview lists do not repeat one.
            override val contracts: State<List<ChildcareAdminEnrollmentFormListViewModel.Form>?> = mutableStateOf(
                listOf(ChildcareAdminEnrollmentFormListViewModel.Form(2, "Contract", sendable = true))
            )
            // The only entry built with sendable set to false, so the preview has one form of each
            // sendable value.
            override val charges: State<List<ChildcareAdminEnrollmentFormListViewModel.Form>?> = mutableStateOf(
                listOf(ChildcareAdminEnrollmentFormListViewModel.Form(3, "Registration fee", sendable = false))
            )
        },
    )
}
