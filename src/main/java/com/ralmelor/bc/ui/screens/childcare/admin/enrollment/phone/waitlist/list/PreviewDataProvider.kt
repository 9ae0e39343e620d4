/*
 * Supplies three preview view models for theming previews: one with an empty waitlist and two with
 * the same four children, so both the empty and the filled list can be rendered. Each is an
 * anonymous subclass of the abstract preview base that fills in only children, held in
 * mutableStateOf so previews read it as Compose state.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.list

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.data.EnrollmentStatusData
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareAdminEnrollmentWaitlistListViewModel>() {

    override fun data(): List<IChildcareAdminEnrollmentWaitlistListViewModel> {
        return listOf(
            object : PreviewChildcareAdminEnrollmentWaitlistListViewModel() {
            // Declaring a non-null list narrows the interface's nullable type, which Kotlin allows
            // because State is covariant in its value; this case shows an empty list rather than
            // null.
            override val children: State<List<ChildcareAdminEnrollmentWaitlistListViewModel.ChildData>> = mutableStateOf(emptyList())
        },
            object : PreviewChildcareAdminEnrollmentWaitlistListViewModel() {
                // Three waitlisted children and one prospect, with the third value counting 1 to 4
                // and the date strings not in calendar order; the last name repeats its surname,
                // which makes a longer line.
                override val children: State<List<ChildcareAdminEnrollmentWaitlistListViewModel.ChildData>> = mutableStateOf(listOf(
                    ChildcareAdminEnrollmentWaitlistListViewModel.ChildData("1", 1, 1, "Oliver Brant", EnrollmentStatusData.WAITLISTED, "2 year, 8 days","Mon, Jul 29, 2024"),
                    ChildcareAdminEnrollmentWaitlistListViewModel.ChildData("1", 1, 2, "Nora Brant", EnrollmentStatusData.WAITLISTED, "5 months, 1 day", "Sat, Aug 24, 2024"),
                    ChildcareAdminEnrollmentWaitlistListViewModel.ChildData("1", 1, 3, "Lena Voss", EnrollmentStatusData.WAITLISTED, "2 years, 2 months, 25 days", "Wed, Aug 14, 2024"),
                    ChildcareAdminEnrollmentWaitlistListViewModel.ChildData("1", 1, 4, "Felix Harwood Harwood", EnrollmentStatusData.PROSPECT, "1 year, 5 months, 4 days", "Fri, Aug 9, 2024")
                ))
        }, object : PreviewChildcareAdminEnrollmentWaitlistListViewModel() {
                // Same rows as the second case except the last child's name is shorter, so the two
                // cases differ only in that text's length.
                override val children: State<List<ChildcareAdminEnrollmentWaitlistListViewModel.ChildData>> = mutableStateOf(listOf(
                    ChildcareAdminEnrollmentWaitlistListViewModel.ChildData("1", 1, 1, "Oliver Brant", EnrollmentStatusData.WAITLISTED, "2 year, 8 days","Mon, Jul 29, 2024"),
                    ChildcareAdminEnrollmentWaitlistListViewModel.ChildData("1", 1, 2, "Nora Brant", EnrollmentStatusData.WAITLISTED, "5 months, 1 day", "Sat, Aug 24, 2024"),
                    ChildcareAdminEnrollmentWaitlistListViewModel.ChildData("1", 1, 3, "Lena Voss", EnrollmentStatusData.WAITLISTED, "2 years, 2 months, 25 days", "Wed, Aug 14, 2024"),
                    ChildcareAdminEnrollmentWaitlistListViewModel.ChildData("1", 1, 4, "Felix Dunmore", EnrollmentStatusData.PROSPECT, "1 year, 5 months, 4 days", "Fri, Aug 9, 2024")
                ))
            })
    }
}
