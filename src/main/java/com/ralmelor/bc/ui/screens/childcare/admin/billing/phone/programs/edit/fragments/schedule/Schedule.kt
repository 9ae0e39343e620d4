/*
 * Renders the schedule part of a billing program edit screen in Compose. It shows a tappable
 * summary row with the program's schedule labels and any schedule error, and tapping it opens a
 * bottom sheet for editing. Schedule gets the sheet's opener from showScheduleDetail and clears
 * scheduleError before each open. The sheet header's action runs validateSchedule and calls
 * openNext only when that returns true. The sheet body renders EditSchedule against the view
 * model's edit data, which shows per-field errors from each field's isError and supportingText
 * states.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.fragments.schedule

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramData
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramEditData
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramPreviewDataProvider
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.IChildcareAdminBillingProgramViewModel
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.SheetConfirmHeader
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.bottomSheet

/**
 * Draws the summary row for the program's schedule; the whole row is one button that opens the
 * edit sheet, and openNext is passed straight through to that sheet.
 */
@Composable
fun IChildcareAdminBillingProgramViewModel.Schedule(
    program: ChildcareAdminBillingProgramData,
    openNext: () -> Unit
) {
    Row (
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 15.dp)
            .background(color = MaterialTheme.colorScheme.background)
            .padding(10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // showScheduleDetail returns the sheet's state setter, and apply makes it the receiver, so
        // the click handler below calls it as this.invoke; building it here also places the sheet
        // in this composition.
        showScheduleDetail(openNext).apply {
            BCBackgroundButton(
                onClick = remember(this, this@Schedule) { {
                    // Clearing the error first means a message from an earlier failed validation
                    // does not linger in the summary once the user goes back into the sheet.
                    scheduleError.value = null
                    this.invoke(BottomSheetState.OPEN)
                } },
                contentPadding = PaddingValues(0.dp)
            ) {
                // The label and the details column take weights 3 and 7, so they split the
                // button's width in a 3:7 ratio.
                BCText(
                    text = stringResource(id = R.string.billing_program_edit_schedule),
                    style = bcTextStyleDefaults(color = MaterialTheme.colorScheme.primary),
                    modifier = Modifier.weight(3f)
                )
                Column (
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                        .weight(7f)
                        .fillMaxWidth()
                ) {
                    // Display an error if one exists
                    scheduleError.value?.let {
                        // Errors are right-aligned above the schedule labels; when
                        // program.schedule is null, this error is the only thing the column can
                        // show.
                        Row (
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top
                        ) {
                            BCError(message = it)
                        }
                    }

                    // Display a list item for each filled in value

                    program.schedule?.let { schedule ->
                        BCText(
                            text = schedule.mainFrequencyLabel(LocalContext.current),
                            style = textStyle()
                        )
                        // Once a schedule exists, frequency, payment due, start and end labels
                        // always appear in this order, each built from the current Context.
                        BCText(
                            text = schedule.mainPaymentDueLabel(LocalContext.current),
                            style = textStyle()
                        )
                        BCText(
                            text = schedule.mainStartsLabel(LocalContext.current),
                            style = textStyle()
                        )
                        BCText(
                            text = schedule.mainEndsLabel(LocalContext.current),
                            style = textStyle()
                        )
                        // nextInvoice is optional; when present it sits 20dp below the four main
                        // labels.
                        schedule.nextInvoice?.let { nextInvoice ->
                            Spacer(modifier = Modifier.height(20.dp))
                            BCText(
                                text = nextInvoice,
                                style = textStyle()
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Builds a bottom sheet with a confirm header and an editing body, and returns the function that
 * sets its state; passing BottomSheetState.OPEN shows it. The body calls edit() with a non-null
 * assertion, so edit data must exist whenever the sheet is composed, or it throws.
 */
@Composable
fun IChildcareAdminBillingProgramViewModel.showScheduleDetail(
    openNext: () -> Unit
): (BottomSheetState) -> Unit {
    return bottomSheet(
        header = { state ->
            val save: String = stringResource(id = R.string.common_save)
            val cancel: String = stringResource(id = R.string.common_cancel)
            val text: String = stringResource(id = R.string.billing_program_edit_schedule)
            SheetConfirmHeader(
                state = state,
                showLabel = save,
                backupLabel = cancel,
                action = remember(this@showScheduleDetail, openNext) { {
                    // validateSchedule yields a Boolean, and apply makes it the receiver; on false
                    // nothing more happens here and openNext is not called.
                    validateSchedule().apply {
                        if (this) { openNext() }
                    }
                } },
                actionOverride = openNext,
                text = text
            )
        },
        body = { _ ->
            EditSchedule(data = edit()!!, model = this@showScheduleDetail)
        },
        color = MaterialTheme.colorScheme.background
    )
}

/**
 * Lays out the schedule editors in a fixed order: frequency, invoice send time, payment due, start
 * date and end date, with 10dp gaps. Only the send time, start date and end date fields get an
 * error row beneath them.
 */
@Composable
private fun EditSchedule(
    data: ChildcareAdminBillingProgramEditData,
    model: IChildcareAdminBillingProgramViewModel
) {
    Column (
        modifier = Modifier
            .fillMaxWidth()
            .background(color = MaterialTheme.colorScheme.background)
            .padding(top = 10.dp, start = 20.dp, end = 20.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        model.FrequencyUpdate(data)
        Spacer(modifier = Modifier.height(10.dp))
        SendInvoiceTimeUpdate(model, data)
        // The error row is driven by the field's isError state; if supportingText is null while
        // isError is true, the error shows an empty message.
        if (data.schedule.send1.isError.value) {
            Row (
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                BCError(message = data.schedule.send1.supportingText.value ?: "")
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        model.PaymentDueUpdate(data)
        Spacer(modifier = Modifier.height(10.dp))
        model.StartDateUpdate(data)
        if (data.schedule.startDate.isError.value) {
            Row (
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                BCError(message = data.schedule.startDate.supportingText.value ?: "")
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        model.EndDateUpdate(data)
        if (data.schedule.endDate.isError.value) {
            Row (
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                BCError(message = data.schedule.endDate.supportingText.value ?: "")
            }
        }
    }
}

/**
 * Previews the summary row with provider data; nothing renders when program.value is null, and the
 * data.data!! assertion requires the provider to supply a view model. Tapping does nothing beyond
 * opening the sheet, because openNext is empty.
 */
@Preview
@Composable
fun SchedulePreview(
    @PreviewParameter(provider = ChildcareAdminBillingProgramPreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminBillingProgramViewModel>
) {
    ThemingPreview(
        data = data
    ) {
        data.data!!.program.value
            ?.let { data.data!!.Schedule(it) { /* do nothing */ } }
    }
}

/**
 * Previews the editor alone, and renders nothing when edit() returns null, unlike the sheet body,
 * which asserts that it is non-null.
 */
@Preview
@Composable
fun EditSchedulePreview(
    @PreviewParameter(provider = ChildcareAdminBillingProgramPreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminBillingProgramViewModel>
) {
    ThemingPreview(
        data = data
    ) {
        data.data?.edit()?.let { EditSchedule(data = it, model = data.data!!) }
    }
}
