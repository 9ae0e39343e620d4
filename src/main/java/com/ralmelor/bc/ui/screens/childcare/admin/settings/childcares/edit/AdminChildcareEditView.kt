/*
 * Shows an admin screen for editing a childcare's name: a back-header layout with a labeled text
 * field bound to the view model's name and a green confirm button. Each time the screen resumes it
 * calls vm.loadChildcare(). Both the keyboard Done action and the button call vm.save(nav),
 * handing the view model the nav controller. The button shows a loading state taken from
 * vm.saving. A preview function renders the screen from theming preview data.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.childcares.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayAdminChildcareEdit(
    nav : AdminChildcareNavController,
    vm : IAdminChildcareEditViewModel
) {
    // Reload the childcare each time the screen resumes
    OnResume {
        vm.loadChildcare()
    }

    // The header's padding is applied first so content starts below it. Then comes the surface
    // background, then 20.dp on every side plus another 10.dp on top, so the top inset inside the
    // surface is 20 + 10 = 30.dp.
    BackHeaderLayout(nav, title = stringResource(R.string.adminchildcare_childcareinformation_title)) { padding ->

        Column(
            modifier = Modifier
                .padding(padding)
                .background(MaterialTheme.colorScheme.surface)
                .fillMaxSize()
                .padding(20.dp)
                .padding(top = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The inner column is full width with start alignment, so the label and field sit
            // left-aligned while the outer column centers the button.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BCText(text = stringResource(R.string.adminchildcare_childcareinformation_field_name))
                // Done on the keyboard triggers the same save as the button, so users can save
                // without tapping it. Words capitalization uppercases the first letter of each
                // word typed.
                BCTextField(
                    value = vm.name,
                    modifier = Modifier
                        .fillMaxWidth(),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Words,
                        imeAction = ImeAction.Done,
                    ),
                    keyboardActions = KeyboardActions(onDone = {
                        vm.save(nav)
                    })
                )
            }

            Spacer(Modifier.height(20.dp))

            val saving = vm.saving

            // The loading flag comes from the vm.saving value read just above.
            BCButtonGreen(
                onClick = {
                    vm.save(nav)
                },
                loading = saving
            ) {
                // The label uses the surface color, the same color as the column background.
                BCText(stringResource(android.R.string.ok), color = MaterialTheme.colorScheme.surface)
            }
        }
    }
}

@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data : ThemingPreviewData<IAdminChildcareEditViewModel>) {
    ThemingPreview(data) {
        // The preview throws if the provider supplies data without a view model, because of the !!
        // assertion.
        DisplayAdminChildcareEdit(nav = getPreviewAdminChildcareNavController(), data.data!!)
    }
}
