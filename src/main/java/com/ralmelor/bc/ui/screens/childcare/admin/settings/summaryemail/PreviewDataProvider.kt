/*
 * Feeds three preview view models to a theming preview provider. They cover an active schedule at
 * a fixed hour, an active sign-out trigger, and a fully inactive setting. Each anonymous object
 * overrides only what the preview base leaves abstract, plus isPM in the first case. The error
 * flags, saving flag, childcareId and no-op actions therefore come from the base class.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.summaryemail

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider: DCThemingPreviewDataProvider<IChildcareSummaryEmailViewModel>() {

    override fun data(): List<IChildcareSummaryEmailViewModel> {
        return listOf<IChildcareSummaryEmailViewModel>(
            object: PreviewChildcareSummaryEmailViewModel() {
                // Scheduled case in 12-hour mode: the hour holder is built from 3 and isPM is
                // true, so the hour field is exercised with PM selected. Mail goes to all
                // caregivers.
                override val active: State<Boolean> = mutableStateOf(true)
                override val triggerOnSignOut: State<Boolean> = mutableStateOf(false)
                override val triggerAtHour: State<Boolean> = mutableStateOf(true)
                override val triggerAtHourHour: State<TextFieldValueHolder?> = mutableStateOf(TextFieldValueHolder(3))
                override val isPM: State<Boolean> = mutableStateOf(true)
                override val sendToAllCaregivers: State<Boolean> = mutableStateOf(true)
                override val sendToFamilyOnly: State<Boolean> = mutableStateOf(false)

                override fun is24HourFormat(): Boolean = false
            },
            object: PreviewChildcareSummaryEmailViewModel() {
                // Sign-out case: there is no hour holder, isPM inherits false from the base class,
                // and recipients are limited to family.
                override val active: State<Boolean> = mutableStateOf(true)
                override val triggerOnSignOut: State<Boolean> = mutableStateOf(true)
                override val triggerAtHour: State<Boolean> = mutableStateOf(false)
                override val triggerAtHourHour: State<TextFieldValueHolder?> = mutableStateOf(null)
                override val sendToFamilyOnly: State<Boolean> = mutableStateOf(true)
                override val sendToAllCaregivers: State<Boolean> = mutableStateOf(false)
                override fun is24HourFormat(): Boolean = false
            },
            object: PreviewChildcareSummaryEmailViewModel() {
                // Every flag is false, including active, so the form is previewed with no option
                // set.
                override val active: State<Boolean> = mutableStateOf(false)
                override val triggerOnSignOut: State<Boolean> = mutableStateOf(false)
                override val triggerAtHour: State<Boolean> = mutableStateOf(false)
                override val triggerAtHourHour: State<TextFieldValueHolder?> = mutableStateOf(null)
                override val sendToFamilyOnly: State<Boolean> = mutableStateOf(false)
                override val sendToAllCaregivers: State<Boolean> = mutableStateOf(false)
                override fun is24HourFormat(): Boolean = false
            }
        )
    }
}
