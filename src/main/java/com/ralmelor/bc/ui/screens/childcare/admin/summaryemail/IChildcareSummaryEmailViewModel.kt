/*
 * Defines the state and actions that the summary-email settings screen binds to. Each setting is
 * exposed as a read-only Compose State paired with a method that changes it, so the UI only reads
 * values and reports changes. load fills the state, and save receives the navigation controller.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.summaryemail

import androidx.compose.runtime.State
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController

interface IChildcareSummaryEmailViewModel {
    val childcareId: Long

    val active: State<Boolean>
    fun setActive(active: Boolean)

    val triggerOnSignOut: State<Boolean>
    fun setTriggerOnSignOut(active: Boolean, forward: Boolean = true)

    val triggerAtHour: State<Boolean>
    fun setTriggerAtHour(active: Boolean, forward: Boolean = true)

    /**
     * The value is nullable, and the preview data leaves it null whenever the at-hour trigger is
     * off.
     */
    val triggerAtHourHour: State<TextFieldValueHolder?>
    fun changeHour(old: String, new: String)

    val triggerError: State<Boolean>

    val sendToFamilyOnly: State<Boolean>
    fun setSendToFamilyOnly(active: Boolean)

    val sendToAllCaregivers: State<Boolean>
    fun setSendToAllCaregivers(active: Boolean)

    val sendToError: State<Boolean>

    fun load()
    fun save(nav: BCNavController)
}
