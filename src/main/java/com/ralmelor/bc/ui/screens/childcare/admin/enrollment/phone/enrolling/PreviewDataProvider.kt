/*
 * Supplies three preview states of the enrolling list view model to the theming preview data
 * provider. The first has an empty form list. The second has one entry of each EnrollingData kind:
 * Submitted, Opened, NotOpened and Updated. The third has two childcares with the second one
 * selected. Each state is an anonymous subclass of the abstract preview view model, which already
 * fixes every other member. Each state overrides only childcares and forms, wrapping the lists in
 * mutableStateOf so they satisfy the State type the interface declares.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider :
    DCThemingPreviewDataProvider<IChildcareAdminEnrollmentEnrollingListViewModel>() {
    override fun data(): List<IChildcareAdminEnrollmentEnrollingListViewModel> = listOf(
        // no forms
        object : PreviewChildcareAdminEnrollmentEnrollingListViewModel() {
            // The third argument is a separate mutable state holding true, which marks this only
            // childcare as the selected one.
            override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> =
                mutableStateOf(
                    listOf(IChildcareDropdownViewModel.ViewChildcare(1, "1. Childcare", mutableStateOf(true)))
                )
            // An empty list lets the preview show how the screen looks when there is nothing to
            // list.
            override val forms: State<List<ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData>> =
                mutableStateOf(
                    listOf()
                )
        },
        // filled
        object : PreviewChildcareAdminEnrollmentEnrollingListViewModel() {
            override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> =
                mutableStateOf(
                    listOf(IChildcareDropdownViewModel.ViewChildcare(1, "1. Childcare", mutableStateOf(true)))
                )
            // All four entries reuse form id 1. Each one takes an id, a display string, the
            // recipient emails, the individual form names and a date, and Submitted alone takes a
            // second date. In the Submitted and Opened entries, the display string is the same
            // form names joined with ", ".
            override val forms: State<List<ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData>> =
                mutableStateOf(
                    listOf(
                        // Submitted
                        ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData.Submitted(
                            1, listOf("Admission form 1", "Contract form 1", "Custom form 1").joinToString(", "),
                            listOf("anton.feest@example.com", "dimple.grady@example.com"),
                            listOf("Admission form 1", "Contract form 1", "Custom form 1"), "Sep 2, 2024",
                            "Sep 3, 2024"
                        ),
                        // Opened
                        ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData.Opened(1,
                            listOf("Admission form for Beier-Gorczany", "Contract form 1", "Custom form 1").joinToString(", "),
                            listOf("merlene.beatty@example.com"),
                            listOf("Admission form for Beier-Gorczany", "Contract form 1", "Custom form 1"), "Aug 29, 2024"
                        ),
                        // Not opened
                        ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData.NotOpened(1,
                            "Admission form for Willms and Sons",
                            listOf("nanci.trantow@example.com"), listOf("Admission form for Willms and Sons"), "Aug 29, 2024"
                        ),
                        // Updated
                        ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData.Updated(1,
                            "Admission Form 0",
                            listOf("micheal.kshlerin@example.com"), listOf("Admission Form 0"), "Jul 2, 2024"
                        )
                    )
                )
        },
        // two childcares, second one selected
        object : PreviewChildcareAdminEnrollmentEnrollingListViewModel() {
            // The first flag is false and the second is true, so the dropdown shows a selection
            // other than the first entry.
            override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> =
                mutableStateOf(
                    listOf(
                        IChildcareDropdownViewModel.ViewChildcare(1, "1. Childcare", mutableStateOf(false)),
                        IChildcareDropdownViewModel.ViewChildcare(2, "2. Childcare", mutableStateOf(true))
                    )
                )
            // The names here are joined with "," and no space, so this title reads "Admission form
            // 1,Contract form 1,Custom form 1". The filled case above uses ", " instead.
            override val forms: State<List<ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData>> =
                mutableStateOf(
                    // Submitted
                    listOf(
                        ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData.Submitted(
                            1, listOf("Admission form 1", "Contract form 1", "Custom form 1").joinToString(","),
                            listOf("anton.feest@example.com"),
                            listOf("Admission form 1", "Contract form 1", "Custom form 1"), "Sep 2, 2024",
                            "Sep 3, 2024"
                        )
                    )
                )
        },
    )
}
