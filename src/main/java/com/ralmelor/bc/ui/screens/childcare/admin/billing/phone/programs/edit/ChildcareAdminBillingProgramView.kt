/*
 * Renders the screen for creating or editing one billing program, with all state and actions held
 * by the view model passed in. The header carries the delete and save controls, and the scrolling
 * body shows the name, status, charges, schedule and children sections once a program is loaded.
 * In creation mode the sections form a wizard: finishing the name opens the charges sheet, then
 * the schedule sheet, then the children sheet. The view model is reloaded whenever the screen
 * resumes, and a themed preview renders the screen with provider data.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.fragments.schedule.Schedule
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.fragments.schedule.showScheduleDetail
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.fragments.status.Status
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.EditableName
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.Charges
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.createNewChargeBottomSheet
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.children.Children
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.children.displayChildrenBottomSheet
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.colorOrange
import com.ralmelor.bc.ui.theme.components.BCButtonBorderedGreen
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.confirmDialog
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayChildcareAdminBillingProgram(nav: AdminChildcareNavController, vm: IChildcareAdminBillingProgramViewModel) {
    // The reload callback is wrapped in remember(vm), so the same lambda instance is passed on
    // every recomposition until the view model itself changes.
    OnResume(remember(vm) { { vm.load() } })

    BackHeaderLayout(nav = nav,
        title = {
            BCText(stringResource(R.string.billing_program_title))
        },
        header = {
            Column(
                modifier = Modifier
                    .background(color = MaterialTheme.colorScheme.background)
                    .padding(
                        start = 0.dp,
                        top = 24.dp,
                        end = 0.dp,
                        bottom = 16.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                    // The delete icon appears only for a program that is loaded and not being
                    // created, because a program being created has nothing stored to delete yet.
                    if (vm.program.value != null && !vm.isCreation) {
                        // confirmDialog returns a flag that shows the dialog when set to true. The
                        // actual vm.delete(nav) call runs only from the dialog's confirm callback.
                        val deleteDialog = confirmDialog(stringResource(R.string.billing_program_delete_warning), remember(vm, nav) { { vm.delete(nav) } })
                        IconButton(
                            modifier = Modifier.align(alignment = Alignment.CenterStart),
                            onClick = remember(deleteDialog) {
                                {
                                    // The click only raises the dialog flag. Nothing is deleted
                                    // until the user confirms.
                                    deleteDialog.value = true
                                }
                            },
                            content = {
                                Icon(imageVector = Icons.Rounded.Delete, contentDescription = null)
                            }
                        )
                    }

                    // Creation mode offers two save paths, draft and save-and-activate, side by
                    // side in a centred row.
                    if (vm.isCreation) {
                        Row(
                            modifier = Modifier.align(Alignment.Center),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Both creation buttons are disabled while either savingAsDraft or
                            // saving is true, so the two saves cannot be started at the same time.
                            // Each button shows its own loading flag, and the draft save passes
                            // savingAsDraft to save so that the flag drives this button's spinner.
                            BCButtonBorderedGreen(enabled = !vm.savingAsDraft.value && !vm.saving.value,
                                content = { BCText(stringResource(R.string.billing_program_save_as_draft)) },
                                loading = vm.savingAsDraft,
                                onClick = remember(vm, nav) { { vm.save(nav, vm.savingAsDraft) } }
                            )
                            Spacer(modifier = Modifier.width(20.dp))
                            // Activation goes through saveAndActivate instead of save. Its spinner
                            // follows vm.saving.
                            BCButtonGreen(enabled = !vm.savingAsDraft.value && !vm.saving.value,
                                content = { BCText(stringResource(R.string.billing_program_save_and_activate)) },
                                loading = vm.saving,
                                onClick = remember(vm, nav) { { vm.saveAndActivate(nav) } }
                            )
                        }
                    }
                    else {
                        // Edit mode shows a single save button. It passes vm.saving both as its
                        // loading indicator and as the flag handed to save.
                        BCButtonGreen(
                            modifier = Modifier.align(Alignment.Center),
                            content = { BCText(stringResource(R.string.save)) },
                            loading = vm.saving,
                            onClick = remember(vm, nav) { { vm.save(nav, vm.saving) } }
                        )
                    }
                }

            }
        }
    ) {
        // The colour scheme is read once here, because it is needed inside the Column modifier
        // chain.
        val colorScheme = MaterialTheme.colorScheme
        val scrollState = rememberScrollState()
        Column(
            modifier = Modifier
                .padding(it)
                .fillMaxSize()
                .background(color = colorScheme.surface)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(20.dp))

            // Until the program has loaded, the body returns early from the Column, so only the
            // top spacer is shown.
            vm.program.value.let { program ->
                if (program == null) {
                    return@Column
                }

                // during creation each step's bottom sheet opens the next one
                val displayChildren = vm.displayChildrenBottomSheet(vm.children.value.map { it.copy() }, remember { {} })
                // Outside creation mode this opener does nothing, so closing the schedule sheet
                // while editing does not chain into the children sheet.
                val openChildren = remember(vm, displayChildren) {
                    {
                        if (vm.isCreation) {
                            displayChildren(BottomSheetState.OPEN)
                        }
                    }
                }
                // The schedule sheet is given openChildren as its next step, so finishing the
                // schedule during creation opens the children sheet.
                val displaySchedule = vm.showScheduleDetail(openChildren)
                // This opener is likewise a no-op unless vm.isCreation is true.
                val openSchedule = remember(vm, displaySchedule) {
                    {
                        if (vm.isCreation) {
                            displaySchedule(BottomSheetState.OPEN)
                        }
                    }
                }
                // The sheets are built in reverse order because each one needs the opener of the
                // step after it: children first, then schedule, then charges. The name field is
                // given the charges opener.
                val displayCharges = vm.createNewChargeBottomSheet(openSchedule)

                // The name field is focused automatically only while creating. When it finishes,
                // it opens the charges sheet, which starts the chain name, charges, schedule,
                // children.
                vm.EditableName(program, shouldBeFocused = vm.isCreation, openNext = remember(vm, displayCharges) {
                    {
                        if (vm.isCreation) {
                            displayCharges(BottomSheetState.OPEN)
                        }
                    }
                })
                vm.Status(program)
                // The charges and schedule sections reuse the same guarded openers, so moving on
                // from them continues the wizard only in creation mode.
                vm.Charges(openNext = openSchedule)
                vm.Schedule(program, openNext = openChildren)
                // Children is the last section, so its openNext does nothing. Its onEmpty content
                // is shown when the program has no children.
                vm.Children(
                    openNext = remember { {} },
                    onEmpty = {
                        if (program.status.value == ChildcareAdminBillingProgramProgramState.ACTIVE) {
                            // The no-children warning appears only when the program's status is
                            // ACTIVE. A program with any other status and no children shows
                            // nothing here.
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start,
                                modifier = Modifier
                            ) {
                                Icon(
                                    imageVector = Icons.Rounded.Warning,
                                    contentDescription = stringResource(R.string.billing_program_edit_children_warning_no_kids),
                                    tint = colorOrange
                                )
                                Spacer(modifier = Modifier.width(10.dp))

                                BCText(stringResource(R.string.billing_program_edit_children_warning_no_kids),
                                    textStyle = bcTextStyleDefaults().copy(
                                        fontSize = 12.sp,
                                        fontStyle = FontStyle.Italic,
                                    )
                                )
                            }
                        }
                    })
            }
        }
    }
}

/**
 * Each preview parameter supplies a theme setup and a view model. The non-null assertion on
 * data.data requires the provider to always fill it in.
 */
@Preview
@Composable
fun Preview(@PreviewParameter(ChildcareAdminBillingProgramPreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminBillingProgramViewModel>) {
    ThemingPreview(data) {
        DisplayChildcareAdminBillingProgram(nav = previewAdminChildcareNavController, vm = data.data!!)
    }
}
