/*
 * Defines what the settings menu screen reads: read-only flags, the language list, the selected
 * language and the staff id, plus one action to change language, so the live and preview models
 * can be swapped.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.accountsettingsmenu

import androidx.compose.runtime.State

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.IChildcareAdminLayoutViewModel

import kotlin.Pair

interface IApplicationSettingsMenuViewModel : IChildcareAdminLayoutViewModel {
    val showPlanner: State<Boolean>
    val showTimeCard: State<Boolean>
    val showClockInOutQrCode: State<Boolean>
    /**
     * Each pair holds a display entry first and its matching value second.
     */
    val languages: State<List<Pair<String, String>>>
    val selectedLanguage: State<String?>
    val staffId: State<Long?>

    abstract fun setLanguage(nav: AdminChildcareNavController, language: String)
}
