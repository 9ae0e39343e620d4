/*
 * Builds the schedule editor for a one-time invoice charge as a bottom sheet, plus the summary row
 * that opens it. All state lives in IEditScheduleVM: the sheet body reads and writes its
 * observable values directly, and the save button in the sheet header hands control back to the
 * view model through validateSchedule. The summary row calls startEditSchedule before opening the
 * sheet, then shows the committed schedule value rather than the values being edited. The two
 * timing options, "on next invoice" and "immediately", act as a radio pair. Choosing either one
 * also sets or hides the do-not-notify flag.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation.schedule

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.AutoSizeConstraint
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.CircleCheckbox
import com.ralmelor.bc.ui.theme.components.SheetConfirmHeader
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.bottomSheet

/**
 * Wraps the editor in a bottom sheet and returns whatever bottomSheet returns. Schedule calls that
 * result with BottomSheetState.OPEN. Saving routes to validateSchedule, while cancel is handled
 * entirely by SheetConfirmHeader.
 */
@Composable
fun IEditScheduleVM.showScheduleDetail() =
    bottomSheet(
        backgroundColor = MaterialTheme.colorScheme.background,
        header = {
            SheetConfirmHeader(
                it,
                confirmTitle = stringResource(R.string.common_save),
                dismissTitle = stringResource(R.string.common_cancel),
                label = stringResource(R.string.billing_program_edit_schedule),
                onConfirm = this@showScheduleDetail::validateSchedule
            )
        },
        body = { ScheduleEdition(this@showScheduleDetail) }
    )

/**
 * Edits the view model's working copy of the schedule in place. Every change writes straight to vm
 * state, so nothing is committed here.
 */
@Composable
private fun ScheduleEdition(vm: IEditScheduleVM) {
    // The outer column keeps at least 300dp of height and centres its content vertically, so the
    // sheet does not collapse when the payment-due block is hidden.
    Column(
        modifier = Modifier.defaultMinSize(minHeight = 300.dp).padding(vertical = 20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // Holds the timing choice, its error and the payment-due input. The notify checkbox and
        // the schedule error sit outside it, below its 10dp bottom padding.
        Column(
            modifier = Modifier.padding(bottom = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BCText(stringResource(R.string.invoice_charge_sent), modifier = Modifier.padding(bottom = 20.dp))
            Row(modifier = Modifier.padding(bottom = 10.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // Selecting "next invoice" deselects "immediately" and clears any earlier choice
                // error. It also sets doNotNotify to null, which removes the notify checkbox
                // further down.
                CircleCheckbox(
                    checked = vm.onNextInvoice,
                    modifier = Modifier.padding(end = 5.dp),
                    onNextInvoiceAvailable = vm.onNextInvoiceAvailable.value,
                    onChecked = {
                        vm.chooseCronError.value = null
                        vm.onNextInvoice.value = true
                        vm.immediately.value = false
                        vm.doNotNotify.value = null
                    }
                )
                // The label can only be tapped when the option is available. Otherwise it is drawn
                // greyed and italic with a two-line explanation, and has no click handler.
                if (vm.onNextInvoiceAvailable.value) {
                    AutoSizeText(
                        stringResource(R.string.home_add_one_time_charge_on_next_invoice),
                        maxLines = 1,
                        style = vm.textStyle(),
                        modifier = Modifier
                            .clickable(enabled = true) {
                                // The guard keeps a tap on an already selected label from
                                // re-running the reset, so the state stays as it is.
                                if (vm.onNextInvoice.value.not()) {
                                    vm.chooseCronError.value = null
                                    vm.onNextInvoice.value = true
                                    vm.immediately.value = false
                                    vm.doNotNotify.value = null
                                }
                            },
                        constraint = AutoSizeConstraint(minFontSize = 12.sp)
                    )
                } else {
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        AutoSizeText(
                            stringResource(R.string.home_add_one_time_charge_on_next_invoice),
                            maxLines = 1,
                            style = vm.textStyle().copy(color = MaterialTheme.colorScheme.secondary, fontStyle = FontStyle.Italic),
                            constraint = AutoSizeConstraint(minFontSize = 12.sp)
                        )
                        AutoSizeText(
                            stringResource(R.string.home_add_one_time_charge_next_disabled_explanation),
                            maxLines = 2,
                            style = vm.textStyle().copy(color = MaterialTheme.colorScheme.secondary, fontStyle = FontStyle.Italic, fontSize = 12.sp, lineHeight = 14.sp),
                            constraint = AutoSizeConstraint(minFontSize = 12.sp)
                        )
                    }
                }
            }
            // The mirror of the row above. Choosing "immediately" clears onNextInvoice and sets
            // doNotNotify to false, so the notify checkbox appears unchecked.
            Row(modifier = Modifier.padding(vertical = 10.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                CircleCheckbox(
                    checked = vm.immediately,
                    modifier = Modifier.padding(end = 5.dp),
                    onChecked = {
                        vm.chooseCronError.value = null
                        vm.immediately.value = true
                        vm.onNextInvoice.value = false
                        vm.doNotNotify.value = false
                    }
                )
                AutoSizeText(
                    stringResource(R.string.invoice_charge_sent_immediately),
                    maxLines = 2,
                    style = vm.textStyle(),
                    modifier = Modifier
                        .clickable(enabled = true) {
                            // As with the other label, re-tapping the selected option leaves
                            // doNotNotify alone. Without this guard, a tap would silently clear a
                            // checked "do not send".
                            if (vm.immediately.value.not()) {
                                vm.chooseCronError.value = null
                                vm.immediately.value = true
                                vm.onNextInvoice.value = false
                                vm.doNotNotify.value = false
                            }
                        },
                    constraint = AutoSizeConstraint(minFontSize = 12.sp)
                )
            }
            // Shows the error for when neither timing option is chosen. Picking either option sets
            // it back to null.
            BCError(vm.chooseCronError.value)
            // The payment-due field appears only for immediate sending. Switching to "next
            // invoice" hides it but leaves paymentDue's text as it is.
            when (vm.immediately.value) {
                true -> {
                    Spacer(Modifier.height(10.dp))
                    BCText(text = stringResource(R.string.home_add_one_time_charge_payment_due), style = vm.textStyle())
                    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        // The field binds to vm.paymentDue directly. The decimal keyboard limits
                        // how the value is typed but does not check what is entered.
                        BCTextField(
                            value = vm.paymentDue,
                            modifier = Modifier.width(120.dp).padding(end = 15.dp),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal, imeAction = ImeAction.Done)
                        )
                        AutoSizeText(
                            stringResource(R.string.home_add_one_time_charge_payment_due_days_after),
                            maxLines = 1,
                            style = bcTextStyleDefaults().copy(fontSize = 14.sp),
                            constraint = AutoSizeConstraint(minFontSize = 12.sp)
                        )
                    }
                }
                else -> Unit
            }
        }
        // Null means no notify row at all, and only "immediately" makes this non-null. The lambda
        // receives the value read in this composition.
        vm.doNotNotify.value?.also { doNotNotify ->
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label below toggles from the captured value rather than re-reading state.
                // The next recomposition captures the new value, so repeated taps still alternate.
                Checkbox(checked = doNotNotify, onCheckedChange = { vm.doNotNotify.value = it })
                BCText(
                    text = stringResource(R.string.invoice_charge_sent_do_not_send_invoice),
                    style = vm.textStyle(),
                    modifier = Modifier.clickable(enabled = true) { vm.doNotNotify.value = doNotNotify.not() }
                )
            }
        }
        // A schedule-level error, separate from chooseCronError, and shown below the whole form.
        BCError(vm.scheduleError.value)
    }
}

/**
 * A summary row of the current schedule. Tapping it opens the editor, and the tap is allowed only
 * while scheduleEditable is true.
 */
@Composable
fun IEditScheduleVM.Schedule() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 15.dp)
            .background(MaterialTheme.colorScheme.background)
            .padding(10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The sheet controller is obtained on every composition so that the button's click handler
        // can open it.
        val showScheduleEdit = showScheduleDetail()
        // startEditSchedule runs before the sheet opens, so the editor shows whatever working
        // state that call sets up.
        BCBackgroundButton(
            onClick = {
                startEditSchedule()
                showScheduleEdit(BottomSheetState.OPEN)
            },
            enabled = scheduleEditable.value,
            contentPadding = PaddingValues(0.dp)
        ) {
            // Weights 3 and 7 split the button's width 30/70 between the caption and the summary
            // column.
            BCText(stringResource(R.string.billing_program_edit_schedule), style = bcTextStyleDefaults(color = MaterialTheme.colorScheme.primary), modifier = Modifier.weight(3f))
            Column(
                modifier = Modifier.weight(7f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Reads the committed schedule, not the editor's fields. A null schedule shows
                // only the error line below.
                when (val schedule = this@Schedule.schedule.value) {
                    null -> Unit
                    else -> {
                        if (schedule.immediately) {
                            BCText(stringResource(R.string.invoice_send_immediately), style = textStyle())
                            val resources = LocalContext.current.resources
                            // This assumes paymentDue is non-null whenever immediately is set,
                            // because the !! throws otherwise. The number both chooses the plural
                            // form and fills the text. For example, in English 1 picks the "one"
                            // form and 5 picks "other", with 5 put into the text.
                            BCText(resources.getQuantityString(R.plurals.invoice_payment_due_days_after, schedule.paymentDue!!, schedule.paymentDue), style = textStyle())
                        }
                        // These checks are independent, so a schedule with both flags set would
                        // show both lines.
                        if (schedule.onNextInvoice) {
                            BCText(stringResource(R.string.invoice_add_to_next_invoice), style = textStyle())
                        }
                        // The warning appears only when sendInvoice is exactly false. Both null
                        // and true show nothing.
                        schedule.sendInvoice?.takeIf { it.not() }?.also {
                            BCText(
                                text = stringResource(R.string.invoice_do_not_send_notification),
                                style = textStyle().copy(color = MaterialTheme.colorScheme.secondary, fontStyle = FontStyle.Italic)
                            )
                        }
                    }
                }
                // Both the summary row and the sheet read the same scheduleError, so an error
                // stays visible after the sheet closes.
                BCError(scheduleError.value)
            }
        }
    }
}

/**
 * Previews the editor body alone, without the bottom sheet, using themed sample view models from
 * PreviewDataProvider.
 */
@Preview
@Composable
private fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IEditScheduleVM>) =
    ThemingPreview(data) {
        Surface {
            // A preview entry without a view model renders an empty Surface.
            data.data?.also {
                ScheduleEdition(it)
            }
        }
    }
