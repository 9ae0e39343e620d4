/*
 * Supplies three fixed view-model instances for themed previews. Each one is an anonymous subclass
 * of the no-op preview base and sets only the six displayed states. Because the base ignores every
 * change, interacting with a preview leaves these values as written.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.summaryemail

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

class PreviewDataProvider: DCThemingPreviewDataProvider<IChildcareSummaryEmailViewModel>() {
    override fun data(): List<IChildcareSummaryEmailViewModel> {
        return listOf(
            object : PreviewChildcareSummaryEmailViewModel() {
                // First case: the screen is active with the at-hour trigger on and sign-out off,
                // and the email goes to all caregivers.
                override val active: State<Boolean> = mutableStateOf(true)

                override val triggerOnSignOut: State<Boolean> = mutableStateOf(false)

                override val triggerAtHour: State<Boolean> = mutableStateOf(true)

                // Starts the hour field at 15. The other two cases pass null because their at-hour
                // trigger is off.
                override val triggerAtHourHour: State<TextFieldValueHolder?> = mutableStateOf(TextFieldValueHolder(15))

                override val sendToFamilyOnly: State<Boolean> = mutableStateOf(false)

                override val sendToAllCaregivers: State<Boolean> = mutableStateOf(true)
            },
            object : PreviewChildcareSummaryEmailViewModel() {
                // Second case is the reverse of the first: it uses the sign-out trigger instead of
                // the hour, and family-only recipients instead of all caregivers.
                override val active: State<Boolean> = mutableStateOf(true)

                override val triggerOnSignOut: State<Boolean> = mutableStateOf(true)

                override val triggerAtHour: State<Boolean> = mutableStateOf(false)

                override val triggerAtHourHour: State<TextFieldValueHolder?> = mutableStateOf(null)

                override val sendToFamilyOnly: State<Boolean> = mutableStateOf(true)

                override val sendToAllCaregivers: State<Boolean> = mutableStateOf(false)
            },
            object : PreviewChildcareSummaryEmailViewModel() {
                // Third case turns everything off, including active, so the screen shows no
                // trigger and no recipient chosen.
                override val active: State<Boolean> = mutableStateOf(false)

                override val triggerOnSignOut: State<Boolean> = mutableStateOf(false)

                override val triggerAtHour: State<Boolean> = mutableStateOf(false)

                override val triggerAtHourHour: State<TextFieldValueHolder?> = mutableStateOf(null)

                override val sendToFamilyOnly: State<Boolean> = mutableStateOf(false)

                override val sendToAllCaregivers: State<Boolean> = mutableStateOf(false)
            },
        )
    }
}
