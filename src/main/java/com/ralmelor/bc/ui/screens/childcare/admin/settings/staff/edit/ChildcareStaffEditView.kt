package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit

import androidx.compose.runtime.Composable
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

// Reloads the view model on resume and shows the edit form under a back header.
@Composable
fun DisplayChildcareStaffEditView(nav: AdminChildcareNavController, vm: IChildcareStaffEditViewModel) {
    // load runs inside the resume callback, so the staff data is fetched again each time the
    // screen returns.
    OnResume { vm.load() }
    BackHeaderLayout(nav, title = string(R.string.adminchildcare_staff_title)) {
        // The layout's content argument goes to EditStaff unchanged.
        EditStaff(it, vm, nav)
    }
}
