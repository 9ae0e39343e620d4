/*
 * Backs a screen where a childcare's summary email is configured, holding each choice as Compose
 * state. load fetches the stored setting through GetSummaryEmailUseCase and spreads it over the
 * flags, while the setter methods keep the two trigger flags and the two recipient flags paired as
 * opposites. changeHour reverts edits to the hour field that are too long or too large. save
 * validates the flags, builds a SummaryEmailActive or SummaryEmailInactive, passes it to
 * UpdateSummaryEmailUseCase, and leaves the screen only when the result's error handling returns
 * true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.summaryemail

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.model.SummaryEmail
import com.ralmelor.bc.business.childcares.model.SummaryEmailActive
import com.ralmelor.bc.business.childcares.model.SummaryEmailInactive
import com.ralmelor.bc.business.childcares.model.SummaryEmailTo
import com.ralmelor.bc.business.childcares.model.SummaryEmailTrigger
import com.ralmelor.bc.business.childcares.model.SummaryEmailTriggerAtHour
import com.ralmelor.bc.business.childcares.model.SummaryEmailTriggerOnSignOut
import com.ralmelor.bc.business.childcares.summaryemail.GetSummaryEmailUseCase
import com.ralmelor.bc.business.childcares.summaryemail.UpdateSummaryEmailUseCase
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.unknownErrorDefaultBehaviour
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ScreenChildcareSummaryEmailsNav
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

class ChildcareSummaryEmailViewModel
@Inject
constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val context: Context,
    private val getSummaryEmail: GetSummaryEmailUseCase,
    private val updateSummaryEmail: UpdateSummaryEmailUseCase,
) : ViewModel(),
    IChildcareSummaryEmailViewModel {
    // Read from the saved navigation arguments; every load and save uses this id.
    override val childcareId = ScreenChildcareSummaryEmailsNav.extractchildCareId(savedStateHandle)

    override val active = mutableStateOf(false)
    override val triggerOnSignOut = mutableStateOf(false)
    override val triggerAtHour = mutableStateOf(false)
    // Set by save when the email is active but neither trigger is chosen; cleared at the start of
    // each save.
    override val triggerError = mutableStateOf(false)
    // Null whenever the at-hour trigger is off; otherwise holds the hour text along with its error
    // flag and supporting text.
    override val triggerAtHourHour = mutableStateOf<TextFieldValueHolder?>(null)
    override val sendToFamilyOnly = mutableStateOf(false)
    override val sendToAllCaregivers = mutableStateOf(false)
    // Set by save when the email is active but no recipient flag is on.
    override val sendToError = mutableStateOf(false)

    override fun load() {
        viewModelScope.launch {
            when (val currEmail = getSummaryEmail(childcareId)) {
                is SummaryEmailInactive -> {
                    // triggerError and sendToError are left as they are here and in the active
                    // branch.
                    active.value = false
                    triggerOnSignOut.value = false
                    triggerAtHour.value = false
                    triggerAtHourHour.value = null
                    sendToAllCaregivers.value = false
                    sendToFamilyOnly.value = false
                }

                is SummaryEmailActive -> {
                    active.value = true
                    val currTrigger = currEmail.trigger
                    when (currTrigger) {
                        is SummaryEmailTriggerOnSignOut -> {
                            triggerOnSignOut.value = true
                            triggerAtHour.value = false
                            triggerAtHourHour.value = null
                        }

                        is SummaryEmailTriggerAtHour -> {
                            triggerOnSignOut.value = false
                            triggerAtHour.value = true
                            // The stored hour seeds the text field.
                            triggerAtHourHour.value = TextFieldValueHolder(currTrigger.hour)
                        }
                    }

                    // Both flags come from the single stored recipient value, so for these two
                    // values exactly one flag ends up true.
                    sendToAllCaregivers.value = currEmail.to == SummaryEmailTo.ALL_CAREGIVERS
                    sendToFamilyOnly.value = currEmail.to == SummaryEmailTo.FAMILY_ONLY
                }

                else -> Unit // This means it didn't load properly and is actually `null`, don't change values
            }
        }
    }

    override fun setActive(active: Boolean) {
        this.active.value = active
    }

    override fun setTriggerOnSignOut(
        active: Boolean,
        forward: Boolean,
    ) {
        // With forward true the pair behaves like radio buttons: setTriggerOnSignOut(true, true)
        // sets this flag and then calls setTriggerAtHour(false, false), which turns the hour
        // trigger off and nulls the hour. The nested call passes false, so it stops after one hop.
        this.triggerOnSignOut.value = active
        if (forward) setTriggerAtHour(!active, false)
    }

    override fun setTriggerAtHour(
        active: Boolean,
        forward: Boolean,
    ) {
        this.triggerAtHour.value = active
        // Turning the hour trigger on always starts a fresh field at 18 and discards any earlier
        // text.
        triggerAtHourHour.value = if (active) {
            TextFieldValueHolder(18)
        } else {
            null
        }
        if (forward) setTriggerOnSignOut(!active, false)
    }

    override fun setSendToFamilyOnly(active: Boolean) {
        this.sendToFamilyOnly.value = active
        // Always the opposite, so setSendToFamilyOnly(false) selects all caregivers.
        this.sendToAllCaregivers.value = !active
    }

    override fun setSendToAllCaregivers(active: Boolean) {
        this.sendToAllCaregivers.value = active
        this.sendToFamilyOnly.value = !active
    }

    override fun changeHour(
        old: String,
        new: String,
    ) {
        when {
            // Example: old "18", new "123" is three characters after trimming, so the field goes
            // back to "18".
            new.trim().length > 2 -> triggerAtHourHour.value?.text?.value = TextFieldValue(old)
            // A value that parses above 24, such as "25", is reverted too. Text that does not
            // parse gives null, which is not true, so it stays and is left for save to reject.
            kotlin.runCatching {
                new.trim().toInt() > 24
            }.getOrNull() == true -> {
                triggerAtHourHour.value?.text?.value = TextFieldValue(old)
            }

            else -> Unit // Alle andere Situationen sind ok
        }
    }

    override fun save(nav: BCNavController) {
        viewModelScope.launch {
            // Collects every failed check so all errors show together instead of stopping at the
            // first.
            var hasError = false
            // clear out previous errors
            triggerError.value = false
            sendToError.value = false
            triggerAtHourHour.value?.clearErrors()

            // An inactive email skips validation altogether.
            if (active.value) {
                if (!triggerAtHour.value && !triggerOnSignOut.value) {
                    triggerError.value = true
                    hasError = true
                }

                if (!sendToAllCaregivers.value && !sendToFamilyOnly.value) {
                    sendToError.value = true
                    hasError = true
                }

                if (triggerAtHour.value) {
                    // Text that does not parse becomes -1 and fails the range check. "9" fails,
                    // while "10" through "24" pass.
                    val inputHour = kotlin.runCatching { triggerAtHourHour.value?.text?.value?.text?.toInt() }.getOrDefault(-1)
                    if (inputHour !in 10..24) {
                        triggerAtHourHour.value?.isError?.value = true
                        triggerAtHourHour.value?.supportingText?.value = context.getString(R.string.adminchildcare_summaryemails_error_hour_range)
                        hasError = true
                    }
                }
            }

            // Stops before the update call, leaving the entered values and error markers on
            // screen.
            if (hasError) {
                return@launch
            }

            val result = updateSummaryEmail(
                childcareId,
                if (active.value) {
                    // Recipients are all caregivers when that flag is set and family only
                    // otherwise.
                    SummaryEmailActive(
                        if (triggerAtHour.value) {
                            SummaryEmailTriggerAtHour(
                                kotlin.runCatching { triggerAtHourHour.value?.text?.value?.text?.toInt() ?: 18 }.getOrDefault(18),
                            )
                        } else {
                            SummaryEmailTriggerOnSignOut
                        },
                        if (sendToAllCaregivers.value) SummaryEmailTo.ALL_CAREGIVERS else SummaryEmailTo.FAMILY_ONLY,
                    )
                } else {
                    // Any trigger or recipient choices still in state are not sent.
                    SummaryEmailInactive
                },
            )

            val errorManaged = manageSummaryEmailErrors(result) {
                context.getString(R.string.adminchildcare_summaryemails_error_unhandled_save)
            }

            // When the returned flag is false the screen stays open.
            if (errorManaged) nav.popBackStack()
        }
    }

    // Wraps Result.manageErrors so that unknown errors go to unknownErrorDefaultBehaviour with the
    // application context. The message lambda runs only on that path, and the Boolean from
    // manageErrors is returned unchanged.
    private fun <T> manageSummaryEmailErrors(
        result: Result<T>,
        unknownError: () -> String,
    ): Boolean {
        return result.manageErrors(
            unknownError = {
                unknownErrorDefaultBehaviour(
                    context,
                    unknownError(),
                )
            },
        )
    }
}
