/*
 * Builds the family-creation screen by reusing the shared family edition composable and passing it
 * a single save button row as its trailing content. The view model drives both the form fields and
 * the save action, so this screen holds no state of its own.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.create

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.view.DisplayChildcareAdminEnrollmentFamilyEdition
import com.ralmelor.bc.ui.theme.components.BCButtonGreen

@Composable
fun DisplayChildcareAdminEnrollmentFamilyCreation(nav: AdminChildcareNavController,
                                                  vm : IChildcareAdminEnrollmentFamilyCreationViewModel) {


    // The literal false fills the edition composable's Boolean parameter. The lambda's button row
    // is the only part specific to creation, so all the form fields come from the edition
    // composable.
    DisplayChildcareAdminEnrollmentFamilyEdition(nav, false, vm) {

        // Group buttons
        Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 5.dp)
        ) {
            // Save
            BCButtonGreen(onClick = { vm.saveFamily(nav) }) {  Text(stringResource(id = R.string.enrollment_families_creation_title)) }
        }
    }

}
