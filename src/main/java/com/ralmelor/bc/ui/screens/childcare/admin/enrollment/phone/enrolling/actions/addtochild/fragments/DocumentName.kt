/*
 * Adds a Document composable as an extension on the view-model interface. It draws one full-width
 * text field bound to the model's document member. The field sits inside a padded column on the
 * theme background. Pressing Done on the keyboard clears focus from the field.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.addtochild.fragments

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
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.addtochild.IChildcareAdminEnrollmentAddFormToExistingChildViewModel
import com.ralmelor.bc.ui.theme.components.BCBasicTextField

@Composable
fun IChildcareAdminEnrollmentAddFormToExistingChildViewModel.Document() {

    // The focus manager is read during composition so the onDone lambda below can use it later.
    val focusManager = LocalFocusManager.current

    // Modifier order matters here. The top 20dp padding comes before background, so that strip
    // stays outside the colored area. The 20/10 padding after background adds inner space inside
    // it.
    Column(
        modifier = Modifier
            .padding(top = 20.dp)
            .background(MaterialTheme.colorScheme.background)
            .padding(horizontal = 20.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Binds the field to the receiver's document member. The hint text comes from the
        // document-name string resource.
        BCBasicTextField(
            text = document,
            modifier = Modifier.fillMaxWidth(),
            hint = stringResource(R.string.enrollment_add_form_to_existing_child_document_name),
            keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() })
        )
    }
}
