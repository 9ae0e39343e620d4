/*
 * Shows a charge's name as an editable text field in a single padded row, bound to
 * charge.nameField. The keyboard's Done action clears focus to end editing.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCBasicTextField
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

/**
 * Declared as an extension on IEditChargeVM, so it can only be called where a view-model of that
 * type is the receiver.
 */
@Composable
fun IEditChargeVM.ChargeNameUpdate(charge : EditChargeVMActions.ChildcareBillingEditChargeData) {
    // Captured once here so the onDone lambda below can clear focus from whichever field currently
    // holds it.
    val focus = LocalFocusManager.current
    Row(
        modifier = Modifier.padding(bottom = 15.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ){
        // ImeAction.Done makes the keyboard offer a Done key. clearFocus(true) passes force as
        // true, so focus is dropped even if the focused field would otherwise try to keep it.
        BCBasicTextField(
            value = charge.nameField,
            labelText = stringResource(R.string.billing_program_edit_charge_name),
            style = bcTextStyleDefaults(),
            modifier = Modifier.padding(top = 10.dp, bottom = 5.dp),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(
                onDone = {
                    focus.clearFocus(true)
                }
            )
        )
    }
}
