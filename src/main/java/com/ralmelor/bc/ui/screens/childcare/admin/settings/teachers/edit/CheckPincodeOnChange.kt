/*
 * Text-change callback that ignores both field values and simply asks the view model to recheck
 * the pincode.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit

import androidx.compose.ui.text.input.TextFieldValue

internal class CheckPincodeOnChange(private val vm: IChildcareTeacherEditViewModel) : (TextFieldValue, TextFieldValue) -> Unit {
    override fun invoke(prevValue: TextFieldValue, newValue: TextFieldValue) {
        vm.checkPincode()
    }
}
