package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewStaff
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewStaffCreation
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCButtonGreen

/**
 * Part of the staff edit screen: the bottom action area, with the save button
 * and the remove-teacher confirmation dialog.
 */
@Composable
private fun ScreenBottomActions(
    model: IChildcareStaffEditViewModel,
    controller: AdminChildcareNavController
) {
    // This is read from model state, so the screen recomposes when staff is set. While it is null,
    // no buttons are drawn, so neither save nor remove can be used before the staff record exists.
    val staff: ViewStaff? = model.staff.value

    if (staff != null) {
        // Bottom Buttons
        Column(
            modifier = Modifier
                .background(color = MaterialTheme.colorScheme.surface)
                .padding(
                    top = 24.dp,
                    bottom = 16.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The Box lets the remove icon sit at the start while the save button stays centered,
            // so save keeps the same position whether or not the icon is shown.
            Box(modifier = Modifier.fillMaxWidth()) {
                // Remove button
                if (staff !is ViewStaffCreation) {
                    // This flag is remembered inside the branch, so it resets to false whenever
                    // the branch leaves composition. The branch is skipped for a
                    // ViewStaffCreation, because a staff member still being created has nothing to
                    // remove.
                    var isVisibleConfirmationRemove by remember { mutableStateOf(false) }

                    IconButton(
                        modifier = Modifier.align(Alignment.CenterStart),
                        onClick = { isVisibleConfirmationRemove = true }
                    ) {
                        Icon(
                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_delete_red),
                            contentDescription = null,
                            tint = Color.Red
                        )
                    }

                    // Confirming hides the dialog before model.delete runs, so it does not stay
                    // open while the delete is in progress.
                    if (isVisibleConfirmationRemove) {
                        // Empty onDismissRequest means back presses and taps outside do not close
                        // this dialog; only Remove or Cancel clear the flag. The message shows the
                        // name as currently typed in the form, which may differ from the saved
                        // name.
                        AlertDialog(
                            containerColor = MaterialTheme.colorScheme.background,
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            onDismissRequest = { },
                            text = {
                                BCText(
                                    text = string(
                                        id = R.string.adminchildcare_staff_confirmation_remove_teacher,
                                        model.name.text.value.text
                                    )
                                )
                            },
                            confirmButton = {
                                BCButton(
                                    onClick = {
                                        isVisibleConfirmationRemove = false
                                        model.delete(controller)
                                    }
                                ) {
                                    BCText(text = string(id = R.string.adminchildcare_common_remove))
                                }
                            },
                            dismissButton = {
                                BCBackgroundButton(
                                    onClick = {
                                        isVisibleConfirmationRemove = false
                                    }
                                ) {
                                    BCText(text = string(id = R.string.adminchildcare_common_cancel))
                                }
                            }
                        )
                    }
                }

                // Save button
                BCButtonGreen(
                    modifier = Modifier.align(Alignment.Center),
                    isLoading = model.saving,
                    onClick = { model.saveStaff(controller) }
                ) {
                    BCText(text = string(id = R.string.common_generic_save))
                }
            }
        }
    }
}
