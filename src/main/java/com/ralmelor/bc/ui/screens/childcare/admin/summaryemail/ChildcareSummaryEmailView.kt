/*
 * Renders an admin screen for configuring childcare summary emails. It has a send button in the
 * header, a master activation switch, trigger options (on sign out, or at a fixed hour with an
 * editable hour field) and audience switches. Every value shown is read from an
 * IChildcareSummaryEmailViewModel through `.value`, and every user action is forwarded to a
 * view-model method, so the screen keeps no state of its own apart from scroll position. The
 * trigger and audience sections appear only while the activation switch is on, and their error
 * texts appear only when the view model raises the matching flags. A preview composes the screen
 * with theming preview data and a navigation controller built from empty callbacks.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.summaryemail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

/**
 * Builds the whole screen from the view model's current values. The caller supplies both the
 * navigation controller and the view model, so the same composable serves the app and the preview.
 */
@Composable
fun DisplayChildcareSummaryEmail(nav: BCNavController, vm: IChildcareSummaryEmailViewModel) {
    // Loading is registered through OnResume rather than called directly in composition, so `load`
    // is not re-run on every recomposition.
    OnResume(vm::load)

    BackHeaderLayout(
        nav,
        stringResource(R.string.adminchildcare_summaryemails_title),
        header = {
            Row(
                Modifier
                    .background(MaterialTheme.colorScheme.surface)
                    .fillMaxWidth()
                    .padding(10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // The click passes `nav` into the view model, which decides what sending does and
                // whether to navigate afterwards; this composable performs no navigation itself.
                BCButtonGreen({ vm.onSendClick(nav) }) {
                    Text(text = stringResource(R.string.adminchildcare_summaryemails_send))
                }
            }
        },
        content = { padding ->
            val scrollState = rememberScrollState()
            Column(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(top = 40.dp, bottom = 20.dp)
                    .verticalScroll(scrollState)
            ) {
                // The outer column is painted with the surface colour and each settings group with
                // the background colour, so groups stand out as bands against the page.
                Column(modifier = Modifier.background(MaterialTheme.colorScheme.background)) {
                    Row(
                        modifier = Modifier
                            .padding(20.dp, 12.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Activate email sending
                        BCText(
                            stringResource(R.string.adminchildcare_summaryemails_activate),
                            Modifier.weight(5F)
                        )

                        // The switch is controlled: it shows only `vm.active.value`. If
                        // `toggleActive` does not update that value, the switch snaps back on the
                        // next composition. Weights 5 and 1 give the label five sixths of the row
                        // and the switch one sixth.
                        Switch(
                            checked = vm.active.value,
                            onCheckedChange = { vm.toggleActive(it) },
                            modifier = Modifier.weight(1F)
                        )
                    }
                    Divider(Modifier.fillMaxWidth())
                }

                // Turning activation off only hides the trigger and audience controls below.
                // Nothing in this function clears their values in the view model.
                if (vm.active.value) {
                    Spacer(modifier = Modifier.height(40.dp))
                    // Trigger
                    Row(
                        modifier = Modifier
                            .padding(start = 20.dp, end = 20.dp, bottom = 5.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Section title for the trigger options, set apart from the rows by the
                        // larger titleLarge style.
                        BCText(
                            stringResource(R.string.adminchildcare_summaryemails_send_email),
                            style = MaterialTheme.typography.titleLarge
                        )
                    }

                    Column(modifier = Modifier.background(MaterialTheme.colorScheme.background)) {
                        Row(
                            modifier = Modifier
                                .padding(20.dp, 12.dp)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Trigger on sign out
                            BCText(
                                stringResource(R.string.adminchildcare_summaryemails_send_on_sign_out),
                                Modifier.weight(5F)
                            )

                            // Like every switch here, this one reflects the view-model value and
                            // forwards the requested state unchanged.
                            Switch(
                                checked = vm.triggerOnSignOut.value,
                                onCheckedChange = { vm.toggleTriggerOnSignOut(it) },
                                modifier = Modifier.weight(1F)
                            )
                        }
                        Divider(Modifier.fillMaxWidth())

                        // The fixed-hour switch and its hour field share one padded column, so the
                        // field sits inside the same band as its switch, above the divider.
                        Column(
                            modifier = Modifier
                                .padding(20.dp, 12.dp)
                                .fillMaxWidth()
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Trigger at fixed hour
                                BCText(
                                    stringResource(R.string.adminchildcare_summaryemails_send_at_fixed_hour),
                                    Modifier.weight(5F)
                                )

                                // Toggling this switch does not directly show or hide the hour
                                // field. The field below depends only on whether
                                // `triggerAtHourHour` is non-null.
                                Switch(
                                    checked = vm.triggerAtHour.value,
                                    onCheckedChange = { vm.toggleTriggerAtHour(it) },
                                    modifier = Modifier.weight(1F)
                                )
                            }

                            // Trigger at fixed hour time
                            vm.triggerAtHourHour.value?.let {
                                // Reached only when `triggerAtHourHour.value` is non-null. That
                                // non-null item is handed to the text field and passed back
                                // together with the typed text to `triggerAtHourHourChanged`.
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // The field is styled as large display text, 180dp wide, with
                                    // transparent indicator lines so it reads as a value rather
                                    // than a boxed input. The edit icon is decorative, hence its
                                    // null content description.
                                    BCTextField(
                                        item = it,
                                        onValueChanged = { item, value -> vm.triggerAtHourHourChanged(item, value) },
                                        textStyle = MaterialTheme.typography.displayMedium.copy(textAlign = TextAlign.Start),
                                        modifier = Modifier
                                            .padding(0.dp)
                                            .width(180.dp),
                                        trailingIcon = {
                                            Icon(Icons.Filled.Edit, contentDescription = null)
                                        },
                                        colors = TextFieldDefaults.colors(
                                            focusedIndicatorColor = Color.Transparent,
                                            unfocusedIndicatorColor = Color.Transparent
                                        ),
                                    )
                                }
                            }
                        }

                        // Closes the trigger band; the error text below sits outside the coloured
                        // group.
                        Divider(Modifier.fillMaxWidth())
                    }

                    // Display trigger error
                    if (vm.triggerError.value)
                        // The error text appears only while the view model's `triggerError` flag
                        // is set. This composable never sets or clears the flag itself.
                        BCText(
                            stringResource(R.string.adminchildcare_summaryemails_error_select_trigger),
                            Modifier.padding(20.dp, 0.dp, 20.dp, 5.dp),
                            MaterialTheme.typography.bodySmall.copy(color = MaterialTheme.colorScheme.error)
                        )

                    // The same 40dp gap that precedes the trigger section also separates it from
                    // the audience section.
                    Spacer(modifier = Modifier.height(40.dp))
                    // Audience
                    Row(
                        modifier = Modifier
                            .padding(start = 20.dp, end = 20.dp, bottom = 5.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Section title for the recipients.
                        BCText(
                            stringResource(R.string.adminchildcare_summaryemails_send_to),
                            style = MaterialTheme.typography.titleLarge
                        )
                    }
                    // Both audience switches sit in one band separated by dividers. Nothing here
                    // stops both from being on, or both off, at once; any rule about that lives in
                    // the view model.
                    Column(modifier = Modifier.background(MaterialTheme.colorScheme.background)) {
                        Row(
                            modifier = Modifier
                                .padding(20.dp, 12.dp)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            BCText(
                                stringResource(R.string.adminchildcare_summaryemails_send_to_family_only),
                                Modifier.weight(5F)
                            )

                            // Weight 1f here matches the 1F used on the other switches, keeping
                            // all switch columns the same width.
                            Switch(
                                checked = vm.sendToFamilyOnly.value,
                                onCheckedChange = { vm.toggleSendToFamilyOnly(it) },
                                modifier = Modifier.weight(1f)
                            )
                        }
                        Divider(Modifier.fillMaxWidth())

                        Row(
                            modifier = Modifier
                                .padding(20.dp, 12.dp)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            BCText(
                                stringResource(R.string.adminchildcare_summaryemails_send_to_all_caregivers),
                                Modifier.weight(5F)
                            )

                            // Forwards the requested state for the all-caregivers option to the
                            // view model, just like the switch above.
                            Switch(
                                checked = vm.sendToAllCaregivers.value,
                                onCheckedChange = { vm.toggleSendToAllCaregivers(it) },
                                modifier = Modifier.weight(1f)
                            )
                        }
                        Divider(Modifier.fillMaxWidth())
                    }
                    // Display sendTo error
                    if (vm.sendToError.value)
                        // This error shares the padding and error colour of the trigger error and
                        // follows the same rule: it is shown only while `sendToError` is true.
                        BCText(
                            stringResource(R.string.adminchildcare_summaryemails_error_select_audience),
                            Modifier.padding(20.dp, 0.dp, 20.dp, 5.dp),
                            MaterialTheme.typography.bodySmall.copy(color = MaterialTheme.colorScheme.error)
                        )
                }
            }
        }
    )
}

/**
 * Design-time entry point. PreviewDataProvider supplies one or more ThemingPreviewData values,
 * each rendered with its own theming.
 */
@Preview
@Composable
fun Preview(
    @PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareSummaryEmailViewModel>
) {
    ThemingPreview(data) {
        // A navigation controller is built from a NavHostController on the preview context plus
        // four empty lambdas, so actions in the preview have no effect.
        val navController =
            BCNavController(
                NavHostController(LocalContext.current),
                {},
                {},
                {},
                {}
            )
        // `data.data!!` throws if a preview entry carries no view model, so every entry from
        // PreviewDataProvider must provide one.
        DisplayChildcareSummaryEmail(nav = navController, vm = data.data!!)
    }
}
