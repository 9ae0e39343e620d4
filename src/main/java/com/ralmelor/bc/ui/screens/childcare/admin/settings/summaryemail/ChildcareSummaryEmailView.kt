/*
 * Builds the admin settings screen for summary emails in Jetpack Compose. Every displayed value
 * comes from an IChildcareSummaryEmailViewModel, and every user action goes back to it. State
 * flows one way: the view model's values drive the switches, the hour field and the error lines,
 * and each switch or button calls a matching view model method, so the screen keeps no state
 * beyond scroll position. Loading is requested through OnResume and saving through the bottom
 * button. The trigger, time and audience sections exist only while the feature is active, and the
 * hour field only while the view model holds an hour value.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.summaryemail

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

/**
 * nav is used by the back header and is also handed to save; vm must expose every state value and
 * setter read below.
 */
@Composable
fun DisplayChildcareSummaryEmail(nav: AdminChildcareNavController, vm: IChildcareSummaryEmailViewModel) {
    // load is handed to OnResume instead of being called in the body; a direct call would run
    // again each time a state read below changes and the body recomposes.
    OnResume { vm.load() }

    // The save row is passed as bottomBar, apart from the scrolling column built in the content
    // lambda.
    BackHeaderLayout(
        nav,
        title = stringResource(R.string.adminchildcare_summaryemails_title),
        bottomBar={
            Row(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.surface)
                    .fillMaxWidth()
                    .padding(10.dp),
                horizontalArrangement = Arrangement.Center,
            ) {
                // isWaiting is bound to vm.saving, and the click hands nav to save together with
                // the request.
                BCButtonGreen(
                    onClick =  {vm.save(nav)},
                    isWaiting = vm.saving,
                ) {
                    Text(stringResource(id = R.string.text_save))
                }
            }
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier.padding(innerPadding)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
                .padding(top = 40.dp, bottom = 20.dp, )
                .verticalScroll(rememberScrollState())

        ) {
            // The outer column applies innerPadding before its background and its 40/20 dp top and
            // bottom padding, and adds verticalScroll last, so those paddings stay fixed while the
            // content scrolls. This inner column paints the activation row in the background
            // colour, which contrasts with the surface colour around it.
            Column(
                modifier = Modifier.background(MaterialTheme.colorScheme.background),

            ) {
                // Label weight 5 and switch weight 1 split the width left after padding 5:1. For
                // example, a 360 dp row minus 40 dp padding leaves 320 dp, giving the label about
                // 266.7 dp and the switch about 53.3 dp. Every switch row below repeats this
                // split.
                Row(
                    Modifier.padding(start = 20.dp, end = 20.dp, top=12.dp, bottom = 12.dp).fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    BCText(
                        stringResource(R.string.adminchildcare_summaryemails_activate),
                        modifier = Modifier.weight(5f)
                    )
                    // The switch shows vm.active and only reports the new value through setActive;
                    // it moves only once the view model updates active.
                    Switch(checked = vm.active.value, modifier = Modifier.weight(1f), onCheckedChange = { vm.setActive(it) })
                }
                Divider(modifier = Modifier.fillMaxWidth())
            }

            // While inactive, the trigger, time, audience and error blocks are not composed at
            // all. Their values stay in the view model and reappear when active is switched back
            // on.
            if (vm.active.value) {
                Spacer(modifier = Modifier.height(40.dp))
                Row(
                    Modifier.padding(start = 20.dp, end = 20.dp, bottom = 5.dp).fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This heading sits on the surface colour, outside the background-coloured
                    // group of trigger rows below it.
                    BCText(
                        stringResource(R.string.adminchildcare_summaryemails_send_email),
                        style = MaterialTheme.typography.titleLarge
                    )
                }
                Column(modifier = Modifier.background(MaterialTheme.colorScheme.background)) {
                    Row(
                        Modifier.padding(start = 20.dp, end = 20.dp, top=12.dp, bottom = 12.dp).fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        BCText(
                            stringResource(R.string.adminchildcare_summaryemails_send_on_sign_out),
                            modifier = Modifier.weight(5f),
                        )
                        // Sign-out triggering is its own flag; it is set only through
                        // setTriggerOnSignOut.
                        Switch(checked = vm.triggerOnSignOut.value, modifier = Modifier.weight(1f), onCheckedChange = {vm.setTriggerOnSignOut(it)})
                    }
                    Divider(modifier = Modifier.fillMaxWidth())
                    // This column holds the fixed-hour switch and the time input, so both share
                    // one padded block between the dividers.
                    Column(
                        modifier = Modifier.padding(start = 20.dp, end = 20.dp, top=12.dp, bottom = 12.dp).fillMaxWidth()
                    ) {
                        Row(
                            Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            BCText(
                                stringResource(R.string.adminchildcare_summaryemails_send_at_fixed_hour),
                                modifier = Modifier.weight(5f),
                            )
                            // This switch and the sign-out switch are independent, so both can be
                            // on at once. The time input below is shown based on
                            // triggerAtHourHour, not on this switch.
                            Switch(checked = vm.triggerAtHour.value, modifier = Modifier.weight(1f), onCheckedChange = {vm.setTriggerAtHour(it)})
                        }
                        // TimeInput renders nothing when the view model holds no hour value.
                        TimeInput(vm)
                    }
                    Divider(modifier = Modifier.fillMaxWidth())
                }

                // triggerError is only read here; the view model decides when it is set, and the
                // screen just shows the message under the trigger group.
                if (vm.triggerError.value) {
                    BCText(
                        stringResource(R.string.adminchildcare_summaryemails_error_select_trigger),
                        style = MaterialTheme.typography.bodySmall.copy(
                            color=MaterialTheme.colorScheme.error
                        ),
                        modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 5.dp)
                    )
                }

                Spacer(modifier = Modifier.height(40.dp))
                Row(
                    Modifier.padding(start = 20.dp, end = 20.dp, bottom = 5.dp).fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    BCText(
                        stringResource(R.string.adminchildcare_summaryemails_send_to),
                        style = MaterialTheme.typography.titleLarge
                    )
                }
                // Audience switches, built with the same row, weight and divider layout as the
                // trigger group.
                Column(modifier = Modifier.background(MaterialTheme.colorScheme.background)) {
                    Row(
                        Modifier.padding(start = 20.dp, end = 20.dp, top=12.dp, bottom = 12.dp).fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        BCText(
                            stringResource(R.string.adminchildcare_summaryemails_send_to_family_only),
                            modifier = Modifier.weight(5f),
                        )
                        // Each audience switch writes through its own setter, and the two flags
                        // are kept separately in the view model.
                        Switch(checked = vm.sendToFamilyOnly.value, modifier = Modifier.weight(1f), onCheckedChange = {vm.setSendToFamilyOnly(it)})
                    }
                    Divider(modifier = Modifier.fillMaxWidth())
                    Row(
                        Modifier.padding(start = 20.dp, end = 20.dp, top=12.dp, bottom = 12.dp).fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        BCText(
                            stringResource(R.string.adminchildcare_summaryemails_send_to_all_caregivers),
                            modifier = Modifier.weight(5f),
                        )
                        Switch(checked = vm.sendToAllCaregivers.value, modifier = Modifier.weight(1f), onCheckedChange = {vm.setSendToAllCaregivers(it)})
                    }
                    Divider(modifier = Modifier.fillMaxWidth())
                }
                // Like triggerError, sendToError is set by the view model; this line only displays
                // the audience message when it is true.
                if (vm.sendToError.value) {
                    BCText(
                        stringResource(R.string.adminchildcare_summaryemails_error_select_audience),
                        style = MaterialTheme.typography.bodySmall.copy(
                            color=MaterialTheme.colorScheme.error
                        ),
                        modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 5.dp)
                    )
                }

            }



        }
    }
}

/**
 * Reads triggerAtHourHour, isPM and is24HourFormat from the model, and writes back only through
 * changeHour, toggleAM and togglePM.
 */
@Composable
private fun TimeInput(model: IChildcareSummaryEmailViewModel) {
    // Reading the value into a local lets Kotlin smart-cast it to non-null inside the if. The
    // check and the field therefore use the same value.
    val state = model.triggerAtHourHour.value
    if (state != null) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // onChange gets the previous and new field values, and both texts go to changeHour.
            // Because value is bound to state, the field shows only what the view model stores
            // after that call. KeyboardType.Number only requests a numeric soft keyboard, so
            // changeHour can still receive any typed characters. The "00:00" placeholder appears
            // only while the text is empty.
            BCTextField(
                value = state,
                onChange = { p, n -> model.changeHour(p.text, n.text) },
                modifier = Modifier
                    .padding(0.dp)
                    .width(180.dp),
                textStyle = MaterialTheme.typography.displayMedium.copy(
                    textAlign = TextAlign.Start
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number
                ),
                placeholder = { Text(text = "00:00") },
                colors = TextFieldDefaults.colors(
                    unfocusedIndicatorColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                )
            )

            // AM/PM selector, only shown for 12-hour clocks
            if (!model.is24HourFormat()) {
                // The two buttons stack vertically, 20 dp to the right of the hour field.
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier.padding(start=20.dp)
                ) {
                    // AM is drawn with primaryContainer colours when isPM is false, and PM uses
                    // the reverse test. As a result, exactly one button of the pair looks selected
                    // at any time.
                    BCButton(
                        {model.toggleAM()},
                        modifier = Modifier.padding(0.dp),
                        contentPadding = PaddingValues(horizontal = 5.dp, vertical = 2.dp),
                        border = BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = if (model.isPM.value) MaterialTheme.colorScheme.background else MaterialTheme.colorScheme.primaryContainer,
                            contentColor = if (model.isPM.value) MaterialTheme.colorScheme.onBackground else MaterialTheme.colorScheme.onPrimaryContainer
                        )
                    ) {
                        Text("AM")
                    }

                    // PM mirrors the AM button's colour choice, so pressing it and letting
                    // togglePM set isPM moves the highlight here.
                    BCButton(
                        {model.togglePM()},
                        modifier = Modifier.padding(0.dp),
                        contentPadding = PaddingValues(horizontal = 5.dp, vertical = 2.dp),
                        border = BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = if (model.isPM.value) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.background,
                            contentColor = if (model.isPM.value) MaterialTheme.colorScheme.onPrimaryContainer else MaterialTheme.colorScheme.onBackground
                        )
                    ) {
                        Text("PM")
                    }
                }
            }

        }
    }
}


/**
 * Receives each entry from PreviewDataProvider and renders the screen inside ThemingPreview with
 * that entry's view model.
 */
@Composable
fun Preview(
    @PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareSummaryEmailViewModel>
) {
    ThemingPreview(data) {
        // The preview nav controller stands in for real navigation, so back and save do not need a
        // live navigation host.
        val nav = previewAdminChildcareNavController
        // The !! throws a NullPointerException if a provider entry carries no view model.
        DisplayChildcareSummaryEmail(nav, data.data!!)
    }
}
