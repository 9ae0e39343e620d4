/*
 * Declares the state a summary email settings form reads and the actions it calls. Each setting is
 * a read-only Compose State, so the UI recomposes when an implementation updates it. All writes go
 * through the setter, hour and AM/PM methods.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.summaryemail

import androidx.compose.runtime.State
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

interface IChildcareSummaryEmailViewModel {
    val childcareId: Long

    val active: State<Boolean>
    val triggerOnSignOut: State<Boolean>
    val triggerAtHour: State<Boolean>
    /**
     * Nullable: the preview data leaves it null whenever the at-hour trigger is off.
     */
    val triggerAtHourHour: State<TextFieldValueHolder?>
    val triggerError: State<Boolean>
    val isPM: State<Boolean>

    /**
     * If false, the hour is shown in 12-hour format with AM/PM.
     * If true, the hour is shown in 24-hour format.
     */
    fun is24HourFormat(): Boolean

    val sendToAllCaregivers: State<Boolean>
    val sendToFamilyOnly: State<Boolean>
    val sendToError: State<Boolean>
    val saving: State<Boolean>

    fun load()
    fun setActive(active: Boolean)
    fun setTriggerOnSignOut(active: Boolean, forward: Boolean = true)
    fun setTriggerAtHour(active: Boolean, forward: Boolean = true)
    fun setSendToAllCaregivers(active: Boolean)
    fun setSendToFamilyOnly(active: Boolean)
    fun changeHour(old: String, new: String)
    fun toggleAM()
    fun togglePM()

    fun save(nav: AdminChildcareNavController)
}
