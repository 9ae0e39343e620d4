/*
 * Renders the frequency row of a billing program's schedule editor. A full-width button shows an
 * icon and caption on the left, and the current frequency label and any validation message on the
 * right. Tapping the button opens a dropdown of six frequencies. Picking one passes the matching
 * enum constant to data.schedule.updateFrequency and closes the menu. The label and message are
 * read from data.schedule each time this composes, while the open/closed flag lives only in this
 * composable.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.fragments.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramEditData
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramScheduleFrequency
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.IChildcareAdminBillingProgramViewModel
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.icons.bcIconLightTint

@Composable
fun IChildcareAdminBillingProgramViewModel.FrequencyUpdate(
    data: ChildcareAdminBillingProgramEditData,
) {
    // Kept across recompositions by remember and starts closed; the button sets it true, and both
    // dismissal and every item click set it false.
    val isFrequencyDropdownExpanded = remember { mutableStateOf(false) }
    // The whole row is the tap target, with zero content padding so the inner rows alone set the
    // spacing.
    BCBackgroundButton(
        onClick = { isFrequencyDropdownExpanded.value = true },
        contentPadding = PaddingValues(0.dp),
    ) {
        // SpaceBetween pushes the icon and caption group to the start and the value column to the
        // end.
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 10dp end padding keeps the caption from running into the right-hand value text.
            Row(
                modifier = Modifier.padding(end = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Padding applied after width and height draws the glyph in a 20 by 25dp area
                // inside the 25dp box; with the 5dp spacer that gives about 10dp between glyph and
                // caption.
                Icon(
                    painter = painterResource(R.drawable.frequency),
                    tint = bcIconLightTint(),
                    contentDescription = stringResource(R.string.billing_program_edit_schedule_frequency),
                    modifier = Modifier
                        .width(25.dp)
                        .height(25.dp)
                        .padding(end = 5.dp),
                )
                Spacer(modifier = Modifier.width(5.dp))
                AutoSizeText(text = stringResource(R.string.billing_program_edit_schedule_frequency))
            }
            // fillMaxWidth lets this column take whatever width the caption group leaves, and End
            // alignment right-aligns the label and message within it.
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.End,
                verticalArrangement = Arrangement.Center,
            ) {
                // The label is built from the schedule using the current Context and is limited to
                // one line.
                AutoSizeText(
                    text = data.schedule.editFrequencyLabel(LocalContext.current),
                    maxLines = 1,
                )
                // Shows the schedule frequency's supportingText, so a message set on that field
                // appears under the label.
                BCError(error = data.schedule.frequency.supportingText.value)
                // Declared inside the value column, so the menu is positioned relative to that
                // column; dismissing it by tapping outside only closes it and leaves the frequency
                // unchanged.
                DropdownMenu(
                    expanded = isFrequencyDropdownExpanded.value,
                    onDismissRequest = { isFrequencyDropdownExpanded.value = false },
                ) {
                    // Each item updates the schedule first and then closes the menu. The six items
                    // map in order to DAILY, WEEKLY, BI_WEEKLY, FOUR_WEEKS, MONTHLY and
                    // BI_MONTHLY.
                    DropdownMenuItem(
                        text = { Text("Daily") },
                        onClick = {
                            data.schedule.updateFrequency(ChildcareAdminBillingProgramScheduleFrequency.DAILY)
                            isFrequencyDropdownExpanded.value = false
                        },
                    )
                    DropdownMenuItem(
                        text = { Text("Weekly") },
                        onClick = {
                            data.schedule.updateFrequency(ChildcareAdminBillingProgramScheduleFrequency.WEEKLY)
                            isFrequencyDropdownExpanded.value = false
                        },
                    )
                    DropdownMenuItem(
                        text = { Text("Bi-Weekly") },
                        onClick = {
                            data.schedule.updateFrequency(ChildcareAdminBillingProgramScheduleFrequency.BI_WEEKLY)
                            isFrequencyDropdownExpanded.value = false
                        },
                    )
                    DropdownMenuItem(
                        text = { Text("Four Weeks") },
                        onClick = {
                            data.schedule.updateFrequency(ChildcareAdminBillingProgramScheduleFrequency.FOUR_WEEKS)
                            isFrequencyDropdownExpanded.value = false
                        },
                    )
                    DropdownMenuItem(
                        text = { Text("Monthly") },
                        onClick = {
                            data.schedule.updateFrequency(ChildcareAdminBillingProgramScheduleFrequency.MONTHLY)
                            isFrequencyDropdownExpanded.value = false
                        },
                    )
                    // Last choice; selecting it stores BI_MONTHLY and closes the menu like the
                    // items above.
                    DropdownMenuItem(
                        text = { Text("Bi-Monthly") },
                        onClick = {
                            data.schedule.updateFrequency(ChildcareAdminBillingProgramScheduleFrequency.BI_MONTHLY)
                            isFrequencyDropdownExpanded.value = false
                        },
                    )
                }
            }
        }
    }
}
