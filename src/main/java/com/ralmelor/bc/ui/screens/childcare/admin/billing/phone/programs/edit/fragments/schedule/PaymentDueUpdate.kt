/*
 * Shows a tappable row with the program's payment-due label and error text, and a bottom sheet
 * where the due value is typed into a numeric field. For monthly schedules the sheet also has a
 * button that opens a dropdown to switch the due type between day of month and days after
 * creation. The button sits before or after the field depending on the current type. The row and
 * the sheet read the same schedule holders on the program, so edits made in the sheet appear in
 * the row's label and error. The sheet opens only through the state function returned by
 * bottomSheet, which the row's click handler calls.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.fragments.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramEditData
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramScheduleFrequency
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.IChildcareAdminBillingProgramViewModel
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCBasicTextField
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.bottomSheet
import com.ralmelor.bc.ui.theme.components.icons.bcIconLightTint

@Composable
fun IChildcareAdminBillingProgramViewModel.PaymentDueUpdate(program : ChildcareAdminBillingProgramEditData){
    // Used only by the Done key action, which clears focus from the field with force set to true.
    val focusManager = LocalFocusManager.current
    // Remembered so the same requester survives recomposition; it is attached to the text field
    // and used by the LaunchedEffect below.
    val focusRequester = remember { FocusRequester() }

    // bottomSheet returns a function that takes a BottomSheetState; the row button below calls it
    // with OPEN.
    val sheetState = bottomSheet(
        title = { Text(stringResource(R.string.billing_program_edit_schedule_payment_due)) }
    ) {
        Spacer(Modifier.height(10.dp))

        Row(modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth() ,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically){
            // The due type selector goes before the field for a day of month, after it for days after creation
            if (program.schedule.frequency.field.value == ChildcareAdminBillingProgramScheduleFrequency.MONTHLY &&
                program.schedule.dueTypeAt.field.value as Boolean)
                // The cast assumes dueTypeAt holds a Boolean; true means day of month.
                ScheduleButton(this@PaymentDueUpdate, program)
            // With no error, the field shrinks to its intrinsic minimum width with a 40dp floor.
            // With an error, that width rule is dropped and 40dp of start padding is added
            // instead.
            BCBasicTextField(
                holder =  program.schedule.paymentDueField,
                modifier = Modifier.then(
                    if(!(program.schedule.paymentDueField.isError.value as Boolean)) Modifier
                        .width(IntrinsicSize.Min)
                        .defaultMinSize(minWidth = 40.dp)
                    else Modifier.padding(start = 40.dp))
                    .padding(horizontal = 10.dp).focusRequester(focusRequester),
                textStyle = bcTextStyleDefaults(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(onDone = remember(focusManager) {{ focusManager.clearFocus(true) }})
            )
            // Mirrors the check above with dueTypeAt false, so a monthly schedule gets exactly one
            // ScheduleButton, placed after the field.
            if (program.schedule.frequency.field.value == ChildcareAdminBillingProgramScheduleFrequency.MONTHLY &&
                !(program.schedule.dueTypeAt.field.value as Boolean))
                ScheduleButton(this@PaymentDueUpdate, program)

            // Any non-monthly frequency gets no selector; the field is always followed by the
            // fixed days-after-creation text.
            if (program.schedule.frequency.field.value != ChildcareAdminBillingProgramScheduleFrequency.MONTHLY)
                Text(stringResource(R.string.billing_program_edit_schedule_frequency_monthly_payment_due_days_after_creation))

            // In a Row this spacer adds height, not width, so the row is at least 50dp tall.
            Spacer(Modifier.height(50.dp))

            // Keyed on Unit, so it runs once each time the sheet content enters composition,
            // putting focus in the due field.
            LaunchedEffect(Unit) {  focusRequester.requestFocus()  }
        }
    }

    // Remembered per program and sheet state. Each tap clears the errors on the start date holder
    // and then opens the sheet.
    BCBackgroundButton(onClick = remember(program,sheetState) {  {
            program.schedule.startDate.clearErrors()
            sheetState(BottomSheetState.OPEN)
        } },
        contentPadding = PaddingValues(0.dp)){

        // The left group holds the icon, title and error; the right column takes the remaining
        // width for the due label.
        Row(horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically){
            Row(modifier =  Modifier
                .padding(end = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically) {

                Icon(painter = painterResource(R.drawable.payment_due),
                    contentDescription = stringResource(R.string.billing_program_edit_schedule_payment_due),
                    modifier =  Modifier
                        .width(25.dp)
                        .height(25.dp)
                        .padding(end = 5.dp),
                    tint = bcIconLightTint()
                )
                Spacer(Modifier.width(5.dp))

                AutoSizeText(stringResource(R.string.billing_program_edit_schedule_payment_due))

                // No message (null) while the field has no error.
                BCError(program.schedule.paymentDueField.supportingText.value as String?)
            }

            // Filling the width with End alignment pins the label to the right edge. dueLabel
            // builds its text from the schedule using the context, and the label is limited to one
            // line.
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.End,
                verticalArrangement = Arrangement.Center
            ) {AutoSizeText(program.schedule.dueLabel(LocalContext.current), maxLines = 1)}
        }
    }
}

/**
 * Shows the current due type as a button; tapping it expands a dropdown, and choosing an entry
 * calls updateDueType and collapses the menu.
 */
@Composable
private fun ScheduleButton(model : IChildcareAdminBillingProgramViewModel,
                           data : ChildcareAdminBillingProgramEditData){
    // State local to this call site. Switching type moves the button to the other ScheduleButton
    // call, whose state starts at false, so the menu is closed after a change.
    val showDueOptions = remember { mutableStateOf(false) }
    BCBackgroundButton(onClick = remember { { showDueOptions.value = true } },
        contentPadding = PaddingValues(0.dp),
          color = MaterialTheme.colorScheme.primaryContainer)
    {
        Row(horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically){
            Row(modifier = Modifier.padding(horizontal = 10.dp),
                 horizontalArrangement = Arrangement.Start,
                 verticalAlignment = Alignment.CenterVertically){
                // The label follows dueTypeAt: true shows day of month, false shows days after
                // creation.
                AutoSizeText(
                if(data.schedule.dueTypeAt.field.value as Boolean) stringResource(R.string.billing_program_edit_schedule_frequency_monthly_payment_due_day_of_month)
                else stringResource(R.string.billing_program_edit_schedule_frequency_monthly_payment_due_days_after_creation))
               Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.End) {
                // Declared inside the button's content, so the menu is positioned relative to the
                // button; dismissing it only collapses it.
                DropdownMenu(
                    expanded = showDueOptions.value,
                    onDismissRequest = remember { { showDueOptions.value = false } }
                ) {
                    // Passing false selects days after creation; on recomposition the button moves
                    // after the field.
                    DropdownMenuItem(
                        onClick = remember(data) {  {
                            data.schedule.updateDueType(false)
                            showDueOptions.value = false
                        } },
                        text = { AutoSizeText(stringResource(R.string.billing_program_edit_schedule_frequency_monthly_payment_due_days_after_creation)) },
                    )
                    // Passing true selects day of month; on recomposition the button moves before
                    // the field.
                    DropdownMenuItem(
                        onClick = remember(data) {  {
                            data.schedule.updateDueType(true)
                            showDueOptions.value = false
                        } },
                        text = { AutoSizeText(stringResource(R.string.billing_program_edit_schedule_frequency_monthly_payment_due_day_of_month)) },
                    )
                }
            }
            }
        }
    }

}
