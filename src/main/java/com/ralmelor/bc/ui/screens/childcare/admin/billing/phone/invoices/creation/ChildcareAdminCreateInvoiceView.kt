/*
 * Builds the invoice create-or-edit screen in Compose, drawing all of its state from an
 * IChildcareAdminCreateInvoiceViewModel. Each time the screen resumes it calls vm.load(). The
 * header title, the button bar and the scrolling body then read vm.invoice, vm.activeOTCEdition
 * and the saving flags. The body wires the bottom sheets into a chain through callbacks: name
 * leads to a new charge, which leads to children, which leads to the schedule. While
 * activeOTCEdition is true, the children and schedule openers do nothing and only the
 * save-and-activate button is shown.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation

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
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation.schedule.Schedule
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation.schedule.showScheduleDetail
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.EditableName
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.Charges
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.createNewChargeBottomSheet
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.children.Children
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.children.displayChildrenBottomSheet
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButtonBorderedGreen
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayChildcareAdminCreateInvoice(
    nav: AdminChildcareNavController,
    vm: IChildcareAdminCreateInvoiceViewModel,
) {
    // Runs on every resume, not only on first composition, so the screen reloads when the user
    // comes back to it from another screen.
    OnResume {
        vm.load()
    }
    BackHeaderLayout(
        nav = nav,
        title = {
            Row(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .background(MaterialTheme.colorScheme.background)
                    .padding(top = 12.dp, bottom = 12.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // The title row stays empty while vm.invoice is null.
                vm.invoice.value?.let {
                    BCText(
                        text = if (it.id == -20L) stringResource(R.string.invoice_create_title) else stringResource(R.string.invoice_edit_title),
                        modifier = Modifier.padding(start = 20.dp),
                    )
                }
            }
        },
        buttonsBar = {
            if (vm.activeOTCEdition.value) {
                // With activeOTCEdition on, draft saving is not offered and the bar holds a single
                // centred button.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp, bottom = 16.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The view model gets nav so it can drive navigation itself after saving, and
                    // vm.saving feeds the button's processing state.
                    BCButtonGreen(isProcessing = vm.saving, onClick = { vm.saveAndActivate(nav) }) {
                        BCText(stringResource(R.string.invoice_save_and_activate))
                    }
                }
            } else {
                Column(
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.background)
                        .padding(top = 24.dp, bottom = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The full-width Box lets the inner Row align to its centre, which centres the
                    // pair of buttons on screen.
                    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                        Row(
                            modifier = Modifier.align(Alignment.Center),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // savingDraft and saving are separate flags, so each button shows its
                            // own progress.
                            BCButtonBorderedGreen(
                                isProcessing = vm.savingDraft,
                                onClick = { vm.saveAsDraft(nav) },
                            ) {
                                BCText(stringResource(R.string.invoice_save_as_draft))
                            }
                            Spacer(modifier = Modifier.width(20.dp))
                            BCButtonGreen(
                                isProcessing = vm.saving,
                                onClick = { vm.saveAndActivate(nav) },
                            ) {
                                BCText(stringResource(R.string.invoice_save_and_activate))
                            }
                        }
                    }
                }
            }
        },
    ) { padding ->
        val state = rememberScrollState()
        // The padding supplied by BackHeaderLayout keeps the content clear of the header and the
        // buttons bar, and verticalScroll lets the stacked sections run past the screen height.
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
                .verticalScroll(state),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(Modifier.height(20.dp))
            // No section is composed until an invoice is present.
            vm.invoice.value?.let {
                // showScheduleDetail returns a function that takes a BottomSheetState; the sheet
                // factories below are called on every recomposition of this block.
                val showScheduleDetail = vm.showScheduleDetail()
                // Each child is passed through copy(), so the sheet receives its own item
                // instances rather than the objects held in vm.children.
                val showSelectChildVM = vm.displayChildrenBottomSheet(vm.children.value.map { k -> k.copy() }) {
                    // When the children sheet finishes, the schedule sheet opens next, but only
                    // while activeOTCEdition is false.
                    if (vm.activeOTCEdition.value.not()) showScheduleDetail(BottomSheetState.OPEN)
                }
                // Both openers check activeOTCEdition each time they are called, so they become
                // no-ops as soon as the flag turns true.
                val openSchedule = { if (vm.activeOTCEdition.value.not()) showScheduleDetail(BottomSheetState.OPEN) }
                val openChildren = { if (vm.activeOTCEdition.value.not()) showSelectChildVM(BottomSheetState.OPEN) }
                // The new-charge sheet receives openChildren as its follow-up, which continues the
                // chain into the children sheet.
                val newCharge = vm.createNewChargeBottomSheet(openChildren)
                if (it.id != -20L) {
                    // The name editor appears only for ids other than -20, and its openNext opens
                    // the new-charge sheet.
                    vm.Name(it, openNext = { newCharge(BottomSheetState.OPEN) })
                }
                vm.Charges(it.id == -20L, openChildren)
                vm.Children(openSchedule) {
                    BCText(stringResource(R.string.invoice_children_title))
                }
                vm.Schedule()
            }
        }
    }
}

/**
 * Shows the invoice's editable name and passes openNext through to it; editing is disabled
 * whenever activeOTCEdition is true.
 */
@Composable
fun IChildcareAdminCreateInvoiceViewModel.Name(invoice: ChildcareAdminCreateInvoiceViewModel.InvoiceData, openNext: () -> Unit)
    = EditableName(
    invoice,
    enableEdit = this.activeOTCEdition.value.not(),
    openNext = openNext,
)

@Preview(showBackground = true)
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminCreateInvoiceViewModel>) {
    // data.data!! throws if the preview provider supplies entries without view model data.
    ThemingPreview(data) {
        DisplayChildcareAdminCreateInvoice(
            previewAdminChildcareNavController,
            data.data!!,
        )
    }
}
