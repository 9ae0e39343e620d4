package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.addtochild

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.theme.components.BCButtonGreen

/**
 * ChildcareAdminEnrollmentAddFormToExistingChildView function.
 *
 * <p> This function is used to add an enrolling form to an existing child.
 *
 * @param navController the navigation controller.
 * @param vm the view model for the form add to existing child view.
 */
@Composable
fun ChildcareAdminEnrollmentAddFormToExistingChildView(
    navController: AdminChildcareNavController,
    vm: IChildcareAdminEnrollmentAddFormToExistingChildViewModel = hiltViewModel<ChildcareAdminEnrollmentAddFormToExistingChildViewModel>(),
) {
    // The Unit key makes load() run once when this view enters composition, not on each
    // recomposition. Nothing needs releasing on dispose.
    DisposableEffect(Unit) {
        vm.load()
        onDispose { }
    }

    // add() validates the input. It leaves the screen only when the add succeeds.
    BCButtonGreen(
        onClick = { vm.add(navController) }
    ) {
        Text(stringResource(R.string.enrollment_add_form_to_existing_child_add))
    }
}
