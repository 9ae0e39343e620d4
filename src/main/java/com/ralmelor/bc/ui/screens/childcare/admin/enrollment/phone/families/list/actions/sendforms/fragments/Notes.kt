/*
 * Shows the notes section of the send-admission-forms screen: a heading, an italic hint and a
 * five-line field bound to the receiver's notes. As an extension on the view model interface it
 * needs that view model as its receiver. It emits three sibling elements with no wrapper, so how
 * they stack depends on the caller's layout.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms.fragments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms.IChildcareAdminEnrollmentSendAdmissionFormsViewModel
import com.ralmelor.bc.ui.theme.components.BCBasicTextField
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

@Composable
fun IChildcareAdminEnrollmentSendAdmissionFormsViewModel.Notes() {
    // Top padding of 20dp, twice the 10dp side inset, separates this section from whatever the
    // caller places above it.
    BCText(
        text = stringResource(id = R.string.enrollment_send_forms_notes),
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .padding(top = 20.dp),
        style = bcTextStyleDefaults(fontWeight = FontWeight.SemiBold)
    )


    // A line height equal to the 14sp font size keeps wrapped hint lines tight.
    BCText(
        text = stringResource(id = R.string.enrollment_send_forms_notes_explanation),
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .padding(bottom = 10.dp),
        style = bcTextStyleDefaults(
            fontStyle = FontStyle.Italic,
            fontSize = 14.sp,
            lineHeight = 14.sp,
            color = MaterialTheme.colorScheme.secondary,
        )
    )


    // The background comes before both paddings, so it fills the whole box while the content is
    // inset 20dp left and right (10 + 10) and 10dp top and bottom.
    Column(
        Modifier
            .background(MaterialTheme.colorScheme.background)
            .padding(10.dp)
            .padding(horizontal = 10.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val focusManager = LocalFocusManager.current
        // Equal minLines and maxLines fix the field at five lines tall, and Done only clears
        // focus.
        BCBasicTextField(
            value = notes,
            modifier = Modifier.fillMaxWidth(),
            keyboardActions = KeyboardActions(
                onDone = { focusManager.clearFocus() }
            ),
            isTextField = false,
            minLines = 5,
            maxLines = 5
        )
    }
}
