/*
 * Shows a name text field with an edit button in one row, both sharing a single focus requester.
 * Tapping the button focuses the field. Pressing Done on the keyboard clears focus and then calls
 * openNext. When shouldBeFocused is true, the field takes focus on its own once it has been
 * composed. enableEdit turns off both the button and the field.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCBasicTextField
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

@Composable
fun IBillingVM.EditableName(data: IEditableNameData,
                 shouldBeFocused : Boolean = false,
                 enableEdit : Boolean = true,
                 openNext : () -> Unit) {

    val focusManager = LocalFocusManager.current
    // remember keeps the same requester across recompositions, so the button, the field modifier
    // and the effect all point to one focus target.
    val focusRequester = remember { FocusRequester() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 15.dp)
            .background(MaterialTheme.colorScheme.background)
            .padding(10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weights 3f and 7f split the row's width so the button gets three tenths and the
        // field seven tenths.
        BCBackgroundButton(
            onClick = { focusRequester.requestFocus() },
            modifier = Modifier
                .weight(3f),
            enabled = enableEdit,

            contentPadding = PaddingValues(0.dp),
            content = { BCText(
                stringResource(id = R.string.billing_program_edit_name),
                Modifier.fillMaxWidth(),
                style = bcTextStyleDefaults(color = MaterialTheme.colorScheme.primary)
            ) }
        )
        // On Done, clearFocus(true) forces focus off the field before openNext runs, so the next
        // step starts with no field focused.
        BCBasicTextField(
            data.name, Modifier
                .padding(top = 10.dp, bottom = 5.dp)
                .weight(7f)
                .fillMaxWidth()
                .focusRequester(focusRequester),

            enabled = enableEdit,

            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(
                onDone = {
                    focusManager.clearFocus(true)
                    openNext()
                }
            )
        )
        // LaunchedEffect(Unit) runs once each time this branch enters composition, after the
        // focusRequester modifier above is attached; calling requestFocus directly during
        // composition would come before that attachment.
        if(shouldBeFocused) {
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
            }
        }
    }
}
