/*
 * Gives previews a base implementation. childcareId is 1, the error, saving and PM flags start
 * false, and every action is a no-op, so interacting with a preview changes nothing.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.summaryemail

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

/**
 * Stays abstract because six states (active, both triggers, the hour holder and both recipient
 * flags) and is24HourFormat are left unimplemented. Each preview must choose them, while isPM can
 * still be overridden.
 */
abstract class PreviewChildcareSummaryEmailViewModel: IChildcareSummaryEmailViewModel {
    override val childcareId: Long = 1
    override val triggerError: State<Boolean> = mutableStateOf(false)
    override val sendToError: State<Boolean>  = mutableStateOf(false)
    override val saving: State<Boolean> = mutableStateOf(false)
    override val isPM: State<Boolean>  = mutableStateOf(false)
    override fun load() {}
    override fun setActive(active: Boolean) {}
    override fun setTriggerOnSignOut(active: Boolean, forward: Boolean) {}
    override fun setTriggerAtHour(active: Boolean, forward: Boolean) {}
    override fun setSendToAllCaregivers(active: Boolean) {}
    override fun setSendToFamilyOnly(active: Boolean) {}
    override fun changeHour(old: String, new: String) {}
    override fun toggleAM() {}
    override fun togglePM() {}
    override fun save(nav: AdminChildcareNavController) {}
}
