/*
 * Composable icon reflecting the view model's pincode availability: a green check with the OK
 * description when true, an error-tinted cross with the KO description when false.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.theme.colorDCGreen

internal class PincodeStatusIcon(private val vm: IChildcareTeacherEditViewModel) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A null availability draws no icon at all, so the spot stays blank until a true or false
        // result is set.
        vm.pincodeAvailable.value?.also { available ->
            Icon(
                imageVector = if (available) Icons.Rounded.CheckCircle else Icons.Rounded.Close,
                contentDescription = string(
                    if (available) R.string.adminchildcare_teacher_field_pincode_ok
                    else R.string.adminchildcare_teacher_field_pincode_ko
                ),
                tint = if (available) colorDCGreen else MaterialTheme.colorScheme.error
            )
        }
    }
}
