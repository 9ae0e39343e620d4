/*
 * Shows a status row on the program edit screen, but only when an existing program is being edited
 * rather than created. It reads program.status.value and uses it to pick the label text and a
 * background and foreground color pair for each state. When that state offers a toggle action, a
 * clickable text passes the action to handleStatusAction. For PAUSE, that function opens a
 * confirmation dialog whose confirm action calls toggleStatus on the same view model. For RESUME
 * and ACTIVATE, it calls toggleStatus at once.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.fragments.status

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramData
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramProgramState
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramProgramStateToggleAction
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.IChildcareAdminBillingProgramViewModel
import com.ralmelor.bc.ui.theme.colorLabelGreenBackground
import com.ralmelor.bc.ui.theme.colorLabelGreenForeground
import com.ralmelor.bc.ui.theme.components.BCLabel
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.FullClickableText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.confirmDialog

@Composable
fun IChildcareAdminBillingProgramViewModel.Status(program: ChildcareAdminBillingProgramData) {
    // When isCreation is true the function emits nothing, so no label, action text or confirmation
    // dialog is composed.
    if (!isCreation) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 15.dp)
                .background(MaterialTheme.colorScheme.background)
                .padding(10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The cells are weighted 3, 4 and 3: with an action the title gets 30% of the width,
            // the label 40% and the action 30%. Without an action only the first two cells exist,
            // so they split the width 3/7 and 4/7.
            BCText(
                stringResource(id = R.string.billing_program_edit_status),
                Modifier.weight(3f),
                bcTextStyleDefaults(color = MaterialTheme.colorScheme.primary),
            )

            Row(
                modifier = Modifier.weight(4f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                BCLabel(
                    stringResource(id = program.status.value.label),
                    color = when (program.status.value) {
                        // Both when expressions map every state to a color, so a new state must be
                        // added to each of them. ACTIVE uses the app's green label pair, while the
                        // other states use color scheme pairs.
                        ChildcareAdminBillingProgramProgramState.ACTIVE -> colorLabelGreenBackground
                        ChildcareAdminBillingProgramProgramState.INACTIVE -> MaterialTheme.colorScheme.errorContainer
                        ChildcareAdminBillingProgramProgramState.DRAFT -> MaterialTheme.colorScheme.tertiary
                        ChildcareAdminBillingProgramProgramState.ENDED -> MaterialTheme.colorScheme.secondary
                    },
                    labelTextColor = when (program.status.value) {
                        ChildcareAdminBillingProgramProgramState.ACTIVE -> colorLabelGreenForeground
                        ChildcareAdminBillingProgramProgramState.INACTIVE -> MaterialTheme.colorScheme.error
                        ChildcareAdminBillingProgramProgramState.DRAFT -> MaterialTheme.colorScheme.onTertiary
                        ChildcareAdminBillingProgramProgramState.ENDED -> MaterialTheme.colorScheme.onSecondary
                    }
                )
            }

            // A null action means the current state has no toggle, so no clickable text and no
            // dialog are created for it.
            program.status.value.action?.let { action ->
                Row(
                    modifier = Modifier
                        .weight(3f)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // The state returned by confirmDialog is the flag that handleStatusAction sets
                    // to true for PAUSE. The confirm lambda is remembered per view model receiver,
                    // so it calls toggleStatus on the current model.
                    val showConfirmInactiveAlert = confirmDialog(
                        description = stringResource(R.string.billing_program_edit_status_inactive_warning),
                        confirmAction = remember(this@Status) { { this@Status.toggleStatus() } }
                    )

                    // The click lambda is remembered with the action, the dialog flag and the
                    // model as keys, so a change in the status action rebuilds it instead of
                    // keeping a stale action.
                    FullClickableText(
                        text = stringResource(id = action.label),
                        onClick = remember(action, showConfirmInactiveAlert, this@Status) {
                            {
                                handleStatusAction(
                                    action = action,
                                    state = showConfirmInactiveAlert,
                                    model = this@Status
                                )
                            }
                        }
                    )
                }
            }
        }
    }
}

// Pausing asks for confirmation first; the other actions toggle the status directly.
private fun handleStatusAction(
    action: ChildcareAdminBillingProgramProgramStateToggleAction,
    state: MutableState<Boolean>,
    model: IChildcareAdminBillingProgramViewModel
) {
    // PAUSE only raises the dialog flag. toggleStatus is then reached only through the dialog's
    // confirmAction.
    when (action) {
        ChildcareAdminBillingProgramProgramStateToggleAction.PAUSE -> {
            state.value = true
        }

        ChildcareAdminBillingProgramProgramStateToggleAction.RESUME,
        ChildcareAdminBillingProgramProgramStateToggleAction.ACTIVATE -> {
            // No target state is passed, so toggleStatus alone decides the new status for both
            // RESUME and ACTIVATE.
            model.toggleStatus()
        }
    }
}
