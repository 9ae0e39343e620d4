/*
 * Supplies fixed data for previews: all three menu flags on, an empty language list, no selected
 * language or staff id, and childcare id 1. Because the class is abstract, callers create an
 * anonymous subclass, as the preview data provider does.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.accountsettingsmenu

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.APreviewChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen

import kotlin.Pair

abstract class PreviewApplicationSettingsMenuViewModel: APreviewChildcareAdminLayoutViewModel(), IApplicationSettingsMenuViewModel {
    override val childcareId = 1L
    override val languages: State<List<Pair<String, String>>> = mutableStateOf(emptyList())
    override val selectedLanguage: State<String?> = mutableStateOf(null)
    override val screen = ChildcareAdminMenuScreen.APPLICATION_SETTINGS
    override val showPlanner: State<Boolean> = mutableStateOf(true)
    override val showTimeCard: State<Boolean> = mutableStateOf(true)
    override val showClockInOutQrCode: State<Boolean> = mutableStateOf(true)
    override val staffId: State<Long?> = mutableStateOf(null)

    /**
     * Does nothing, so the preview language list and selection never change.
     */
    override fun setLanguage(nav: AdminChildcareNavController, language: String) {}
}
