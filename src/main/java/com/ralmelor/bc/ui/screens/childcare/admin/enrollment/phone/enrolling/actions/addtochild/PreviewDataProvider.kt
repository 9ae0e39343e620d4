/*
 * Supplies preview data for the themed preview provider: a one-item list holding an anonymous
 * preview view model whose children state is fixed to four sample ChildData entries, so the screen
 * can be previewed without real data.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.addtochild

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareAdminEnrollmentAddFormToExistingChildViewModel>() {

    override fun data(): List<IChildcareAdminEnrollmentAddFormToExistingChildViewModel> {
        // A single model yields one preview; every other member keeps the
        // PreviewChildcareAdminEnrollmentAddFormToExistingChildViewModel defaults.
        return listOf(
            object : PreviewChildcareAdminEnrollmentAddFormToExistingChildViewModel() {
                // Only the first entry passes true as its last argument, so the preview shows that
                // case next to three false entries.
                override val children: State<List<ChildcareAdminEnrollmentAddFormToExistingChildViewModel.ChildData>> = mutableStateOf(
                    listOf(
                        ChildcareAdminEnrollmentAddFormToExistingChildViewModel.ChildData(1L, "Avery Sample", null, true),
                        ChildcareAdminEnrollmentAddFormToExistingChildViewModel.ChildData(2L, "Jordan Example", null, false),
                        ChildcareAdminEnrollmentAddFormToExistingChildViewModel.ChildData(3L, "Taylor Placeholder", null, false),
                        ChildcareAdminEnrollmentAddFormToExistingChildViewModel.ChildData(4L, "Morgan Demo", null, false)
                    )
                )
            }
        )
    }
}
