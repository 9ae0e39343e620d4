/*
 * Gives the themed preview machinery one settings model, an anonymous subclass of the preview
 * model.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.accountsettingsmenu

import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

import kotlin.collections.listOf

class PreviewDataProvider :
    DCThemingPreviewDataProvider<IApplicationSettingsMenuViewModel>() {
    override fun data(): List<IApplicationSettingsMenuViewModel> = listOf(
        object : PreviewApplicationSettingsMenuViewModel() {}
    )
}
