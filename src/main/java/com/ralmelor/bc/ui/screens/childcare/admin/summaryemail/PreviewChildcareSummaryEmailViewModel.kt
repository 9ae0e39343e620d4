/*
 * Abstract base for preview view models. It fixes the childcare id at 1 and keeps both error flags
 * false. Every setter, changeHour, load and save does nothing. Subclasses therefore only supply
 * the six displayed State values, and nothing in a preview can change them.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.summaryemail

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController

abstract class PreviewChildcareSummaryEmailViewModel(): IChildcareSummaryEmailViewModel {
    override val childcareId: Long = 1

    /**
     * Nothing here writes to either error flag, so previews never show the error state.
     */
    override val triggerError: State<Boolean> = mutableStateOf(false)

    override val sendToError: State<Boolean> = mutableStateOf(false)

    override fun setActive(active: Boolean) {}

    /**
     * Overriding functions inherit the interface's default of true for forward and cannot restate
     * it, so callers may still omit that argument.
     */
    override fun setTriggerAtHour(active: Boolean, forward: Boolean) {}

    override fun setTriggerOnSignOut(active: Boolean, forward: Boolean) {}

    override fun setSendToFamilyOnly(active: Boolean) {}

    override fun setSendToAllCaregivers(active: Boolean) {}

    override fun changeHour(old: String, new: String) {}

    override fun load() {}

    override fun save(nav: BCNavController) {}
}
