/*
 * Supplies fixed view models so the childcare waitlists screen can be rendered in previews without
 * real data. data() returns two anonymous subclasses of
 * PreviewChildcareAdminEnrollmentWaitlistsViewModel that override only the waitlists and
 * childcares state, leaving every other member to that base class. Both offer the same two
 * childcares; the first has no waitlists and the second has three, so the screen is shown both
 * empty and filled.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.lists

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider: DCThemingPreviewDataProvider<IChildcareAdminEnrollmentWaitlistsViewModel>() {
    /**
     * New objects are built on every call, so each caller gets its own set of models.
     */
    override fun data(): List<IChildcareAdminEnrollmentWaitlistsViewModel> {
        return listOf(
            object: PreviewChildcareAdminEnrollmentWaitlistsViewModel() {
                // An empty list lets the preview show childcares available with nothing listed
                // under them.
                override val waitlists: State<List<ChildcareAdminEnrollmentWaitlistsViewModel.Waitlist>> =
                    mutableStateOf(emptyList())
                override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> =
                    mutableStateOf(
                        listOf(
                            IChildcareDropdownViewModel.ViewChildcare(1, "Childcare 1", mutableStateOf(true)),
                            IChildcareDropdownViewModel.ViewChildcare(2, "Childcare 2", mutableStateOf(true)),
                        )
                    )
            },

            object: PreviewChildcareAdminEnrollmentWaitlistsViewModel() {
                // Descriptions run from a short phrase to a long repeated one, so the preview
                // covers text of differing length.
                override val waitlists: State<List<ChildcareAdminEnrollmentWaitlistsViewModel.Waitlist>> =
                    mutableStateOf(
                        listOf(
                            ChildcareAdminEnrollmentWaitlistsViewModel.Waitlist(1, "waitlist 1", "a long enough description for waitlist 1", 27),
                            ChildcareAdminEnrollmentWaitlistsViewModel.Waitlist(2, "waitlist 2", "", 1),
                            ChildcareAdminEnrollmentWaitlistsViewModel.Waitlist(2, "waitlist 3", "a long enough description for waitlist 2 a long enough description for waitlist 2 a long enough description for waitlist 2", 12),
                        )
                    )
                override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> =
                    mutableStateOf(
                        listOf(
                            IChildcareDropdownViewModel.ViewChildcare(1, "Childcare 1", mutableStateOf(true)),
                            IChildcareDropdownViewModel.ViewChildcare(2, "Childcare 2", mutableStateOf(true)),
                        )
                    )
            },
        )
    }
}
