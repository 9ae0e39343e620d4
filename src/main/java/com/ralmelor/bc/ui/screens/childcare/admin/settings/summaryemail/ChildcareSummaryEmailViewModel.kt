/*
 * Backs the childcare summary-email settings screen with Compose state that the screen reads and
 * edits through the IChildcareSummaryEmailViewModel methods. The screen calls load, which fetches
 * the stored setting for the childcare id taken from navigation arguments and spreads it over
 * separate flags for active, trigger mode, hour, AM/PM and recipients. The setters keep each pair
 * of choices mutually exclusive while the user edits. The save method validates those flags,
 * rebuilds a SummaryEmailActive or SummaryEmailInactive value and writes it with the update use
 * case. It pops the back stack only when the write succeeds.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.summaryemail

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.model.SummaryEmailActive
import com.ralmelor.bc.business.childcares.model.SummaryEmailInactive
import com.ralmelor.bc.business.childcares.model.SummaryEmailTo
import com.ralmelor.bc.business.childcares.model.SummaryEmailTriggerAtHour
import com.ralmelor.bc.business.childcares.model.SummaryEmailTriggerOnSignOut
import com.ralmelor.bc.business.childcares.summaryemail.GetSummaryEmailUseCase
import com.ralmelor.bc.business.childcares.summaryemail.UpdateSummaryEmailUseCase
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.is24HourFormat
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.toHour
import com.ralmelor.bc.ui.toHourLabel
import com.ralmelor.bc.ui.unknownErrorDefaultBehaviour
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.utils.MyContextWrapper

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * Holds the editable form state as MutableState fields so Compose recomposes on change, with use
 * cases and navigation data supplied by Hilt.
 */
@HiltViewModel
class ChildcareSummaryEmailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,

    private val getSummaryEmail: GetSummaryEmailUseCase,
    private val updateSummaryEmail: UpdateSummaryEmailUseCase,

    nav: ScreenChildcareSummaryEmailsNav,
) : ViewModel(),
    IChildcareSummaryEmailViewModel {

    /**
     * Wraps the application context again on every access, so strings and the 24-hour check use
     * whatever MyContextWrapper applies at that moment.
     */
    private val context: Context
        get() = MyContextWrapper.wrap(applicationContext)

    /**
     * Read once from the saved navigation arguments and reused by both load and save.
     */
    override val childcareId = nav.extractchildCareId(savedStateHandle)

    override val active: MutableState<Boolean> = mutableStateOf(false)
    override val triggerOnSignOut: MutableState<Boolean> = mutableStateOf(false)
    override val triggerAtHour: MutableState<Boolean> = mutableStateOf(false)
    override val triggerError = mutableStateOf(false)
    /**
     * Null whenever the at-hour trigger is off. It otherwise carries the typed hour together with
     * its error flag and supporting text.
     */
    override val triggerAtHourHour: MutableState<TextFieldValueHolder?> = mutableStateOf(null)
    override val sendToFamilyOnly = mutableStateOf(false)
    override val sendToAllCaregivers = mutableStateOf(false)
    override val sendToError = mutableStateOf(false)
    override val saving = mutableStateOf(false)

    /**
     * Results arrive asynchronously, so the form shows its default false/null values until the
     * fetch completes. A null result leaves every field untouched.
     */
    override fun load() {
        viewModelScope.launch {
            when (val summaryEmail = getSummaryEmail(childcareId)) {
                null -> {}
                is SummaryEmailInactive -> {
                    active.value = false
                    triggerOnSignOut.value = false
                    triggerAtHour.value = false
                    triggerAtHourHour.value = null
                    sendToAllCaregivers.value = false
                    sendToFamilyOnly.value = false
                }
                is SummaryEmailActive -> {
                    active.value = true
                    when (val trigger = summaryEmail.trigger) {
                        is SummaryEmailTriggerOnSignOut -> {
                            triggerOnSignOut.value = true
                            triggerAtHour.value = false
                            triggerAtHourHour.value = null
                        }
                        is SummaryEmailTriggerAtHour -> {
                            triggerOnSignOut.value = false
                            triggerAtHour.value = true
                            // In 12-hour format the stored 24-hour value is split into a display
                            // hour plus isPM. For example, 18 becomes 6 with PM, 12 stays 12 with
                            // PM, and 0 becomes 12 with AM.
                            if (is24HourFormat()) {
                                triggerAtHourHour.value = TextFieldValueHolder(trigger.hour)
                                isPM.value = false
                            } else {
                                isPM.value = trigger.hour in 12..23
                                // 12-hour display: afternoon hours drop 12, midnight shows as 12
                                triggerAtHourHour.value = TextFieldValueHolder(
                                    if (trigger.hour > 12) trigger.hour - 12
                                    else if (trigger.hour == 0) 12
                                    else trigger.hour
                                )
                            }
                        }
                    }
                    // Two separate comparisons are used, so a recipient value other than these two
                    // would leave both flags false and make save report a recipient error.
                    sendToAllCaregivers.value = summaryEmail.to == SummaryEmailTo.ALL_CAREGIVERS
                    sendToFamilyOnly.value = summaryEmail.to == SummaryEmailTo.FAMILY_ONLY
                }
            }
        }
    }

    override fun setActive(active: Boolean) {
        this.active.value = active
    }

    /**
     * With forward true it sets the at-hour trigger to the opposite state. That call passes false,
     * so the pair updates once without recursing back. Choosing sign-out therefore also clears the
     * hour to null.
     */
    override fun setTriggerOnSignOut(active: Boolean, forward: Boolean) {
        this.triggerOnSignOut.value = active
        if (forward) {
            this.setTriggerAtHour(!active, false)
        }
    }

    /**
     * Turning the hour trigger on always resets the hour to 18, discarding any earlier entry.
     * Turning it off drops the holder.
     */
    override fun setTriggerAtHour(active: Boolean, forward: Boolean) {
        this.triggerAtHour.value = active
        triggerAtHourHour.value = if (active) TextFieldValueHolder(18) else null
        if (forward) {
            setTriggerOnSignOut(!active, false)
        }
    }

    /**
     * Setting either recipient flag forces the other to its negation, so after any call exactly
     * one recipient is selected.
     */
    override fun setSendToFamilyOnly(active: Boolean) {
        sendToFamilyOnly.value = active
        sendToAllCaregivers.value = !active
    }

    override fun setSendToAllCaregivers(active: Boolean) {
        sendToAllCaregivers.value = active
        sendToFamilyOnly.value = !active
    }

    /**
     * Reverts the field to the previous text when the trimmed input is longer than two characters
     * or parses above 24. For example, "25" or "123" is rejected, while "24" is kept. Non-numeric
     * text such as "a" makes toInt throw, getOrNull yields null, and the text stays.
     */
    override fun changeHour(old: String, new: String) {
        if (new.trim().length > 2) {
            triggerAtHourHour.value?.text?.value = TextFieldValue(old)
        } else {
            val tooHigh = runCatching {
                new.trim().toInt() > 24
            }
            tooHigh.getOrNull().takeIf { it == true }?.let {
                triggerAtHourHour.value?.text?.value = TextFieldValue(old)
            }
        }
    }

    /**
     * Only affects the conversion in toHour and the display set by load. In 24-hour format load
     * forces it to false.
     */
    override val isPM = mutableStateOf(false)
    override fun toggleAM() {
        isPM.value = false
    }

    override fun togglePM() {
        isPM.value = true
    }

    /**
     * All error markers are reset before validation, so each save shows only the current problems.
     * An inactive setting skips every check and is saved as SummaryEmailInactive.
     */
    override fun save(nav: AdminChildcareNavController) {
        launchLoading(saving) {
            var error = false
            triggerError.value = false
            sendToError.value = false
            triggerAtHourHour.value?.clearErrors()

            if (active.value) {
                // Check if the user didnt select a trigger mode
                if (!(triggerAtHour.value || triggerOnSignOut.value)) {
                    triggerError.value = true
                    error = true
                }

                // Check if the user didnt select a to mode
                if (!(sendToAllCaregivers.value || sendToFamilyOnly.value)) {
                    sendToError.value = true
                    error = true
                }

                // Check if the hour is valid
                if (triggerAtHour.value && (
                        runCatching { triggerAtHourHour.value?.text?.value?.text?.toInt() }.getOrNull() == null ||
                            triggerAtHourHour.value.toHour() !in 10..24
                        )
                ) {
                    triggerAtHourHour.value?.isError?.value = true
                    triggerAtHourHour.value?.supportingText?.value = context.getString(
                        R.string.adminchildcare_summaryemails_error_hour_range,
                        10.toHourLabel(context),
                        24.toHourLabel(context),
                    )
                    error = true
                }
            }

            if (!error) {
                val updated = if (active.value) {
                    SummaryEmailActive(
                        trigger = if (triggerAtHour.value) SummaryEmailTriggerAtHour(triggerAtHourHour.value.toHour())
                        else SummaryEmailTriggerOnSignOut,
                        to = if (sendToAllCaregivers.value)
                            SummaryEmailTo.ALL_CAREGIVERS
                        else
                            SummaryEmailTo.FAMILY_ONLY,
                    )
                } else {
                    SummaryEmailInactive
                }

                // The update result is mapped to a Boolean by manageSummaryEmailErrors. The screen
                // is left only when that Boolean is true, so on failure the form stays open with
                // its entered values.
                updateSummaryEmail(childcareId = childcareId, summaryEmail = updated)
                    .manageSummaryEmailErrors(
                        unknownError = {
                            context.getString(R.string.adminchildcare_summaryemails_error_unhandled_save)
                        }
                    )
                    .takeIf { it }
                    ?.let { nav.popBackStack() }
            }
        }
    }

    override fun is24HourFormat(): Boolean = context.is24HourFormat()

    // region utils
    // Converts the entered hour to a 24-hour value, 18 when nothing is entered
    private fun TextFieldValueHolder?.toHour(): Int =
        this?.text?.value?.text?.toHour(context, isPM = isPM.value) ?: 18

    /**
     * Delegates to manageErrors and turns an unknown error into unknownErrorDefaultBehaviour,
     * called with the wrapped context and the caller's message.
     */
    private fun Result<*>.manageSummaryEmailErrors(unknownError: () -> String): Boolean = manageErrors(
        unknownError = {
            unknownErrorDefaultBehaviour(context, unknownError())
        },
    )
    // endregion
}
