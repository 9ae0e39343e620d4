/*
 * Supplies sample view-model instances for previewing the open enrolling form. data() returns a
 * one-element list holding an anonymous subclass of
 * PreviewChildcareAdminEnrollmentOpenEnrollingFormViewModel. Its only override is form, fixed to a
 * Submitted record with two recipients, three forms, and sent and submitted date strings.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.open

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.ChildcareAdminEnrollmentEnrollingListViewModel
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

/**
 * The type argument requires every provided item to implement the open enrolling form view-model
 * interface.
 */
class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareAdminEnrollmentOpenEnrollingFormViewModel>() {
    /**
     * A new form state is built on each data() call, and nothing here ever writes to it.
     */
    override fun data(): List<IChildcareAdminEnrollmentOpenEnrollingFormViewModel> = listOf(
        object : PreviewChildcareAdminEnrollmentOpenEnrollingFormViewModel() {
            // The screen joins the three form names with ", ".
            override val form: State<ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData> =
                mutableStateOf<ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData>(
                    ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData.Submitted(
                        id = 1L,
                        name = "Anton Feest",
                        recipients = listOf(
                            "anton.feest@example.com",
                            "dimple.grady@example.com",
                        ),
                        forms = listOf(
                            "Admission form 1",
                            "Contract form 1",
                            "Custom form 1",
                        ),
                        sent = "Sep 2, 2024",
                        submitted = "Sep 3, 2024",
                    )
                )
        }
    )
}
