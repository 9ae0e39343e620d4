/*
 * Renders the billing-program picker of the child admission form as an extension on the admission
 * view model, reading billingPrograms and reporting each pick back through selectBillingProgram.
 * The view model holds the list and each entry's selecting flag, and this code maps them into
 * dropdown items on each recomposition.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit.fragments

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit.IChildcareAdminEnrollmentAdmitChildViewModel
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.DropDownField
import com.ralmelor.bc.ui.theme.components.DropDownHolder
import com.ralmelor.bc.ui.theme.components.DropDownItemField
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import androidx.compose.ui.text.font.FontWeight

@Composable
fun IChildcareAdminEnrollmentAdmitChildViewModel.BillingProgram() {
    // When there are no programs, neither the label nor the dropdown is shown.
    if (billingPrograms.value.isNotEmpty()) {
        BCText(
            stringResource(R.string.enrollment_families_admit_child_billing_program),
            Modifier
                .padding(10.dp)
                .padding(top = 10.dp),
            bcTextStyleDefaults(
                fontWeight = FontWeight.SemiBold
            )
        )

        val colorBackground = MaterialTheme.colorScheme.background
        val dropDownHolder = DropDownHolder(
            billingPrograms.value.map {
                // The program name fills both text slots, and the program itself is carried as the
                // item's payload that the selection callback receives.
                DropDownItemField(
                    it.name,
                    it.name,
                    it.selecting,
                    it
                )
            }
        )

        DropDownField(
            dropDownHolder = dropDownHolder,
            containerColor = colorBackground,
        ) {
            selectBillingProgram(it)
        }
    }
}
