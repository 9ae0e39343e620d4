/*
 * Shows the title section of the send-admission-forms screen: a heading and one field that
 * displays the receiver's title and reports each edit through onTitleChanged. Like the notes
 * section, it emits sibling elements with no wrapper and needs the view model as its receiver.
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms.IChildcareAdminEnrollmentSendAdmissionFormsViewModel
import com.ralmelor.bc.ui.theme.components.BCBasicTextField
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

@Composable
fun IChildcareAdminEnrollmentSendAdmissionFormsViewModel.Title() {
    // The chained paddings add up to 20dp above the heading and 10dp on the other sides.
    BCText(
        text = stringResource(id = R.string.enrollment_send_forms_title_field),
        modifier = Modifier
            .padding(10.dp)
            .padding(top = 10.dp),
        style = bcTextStyleDefaults(fontWeight = FontWeight.SemiBold)
    )

    // This is the same box as the notes field: the background sits under all the padding, and the
    // content is inset 20dp horizontally and 10dp vertically.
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
        // Each edit passes only the text to onTitleChanged and returns the received value
        // unchanged as the lambda's result, while the displayed text comes from title.
        BCBasicTextField(
            value = title,
            modifier = Modifier.fillMaxWidth(),
            keyboardActions = KeyboardActions(
                onDone = { focusManager.clearFocus() }
            ),
            onValueChange = {
                onTitleChanged(it.text)
                it
            }
        )
    }
}
