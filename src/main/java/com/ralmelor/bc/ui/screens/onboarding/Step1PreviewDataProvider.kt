/*
 * Supplies one base view model instance with every value left at its default.
 */
package com.ralmelor.bc.ui.screens.onboarding

import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

internal class Step1PreviewDataProvider : DCThemingPreviewDataProvider<IOnboardingFlowViewModel>() {
    override fun data(): List<IOnboardingFlowViewModel> =
        listOf(object : PreviewOnboardingFlowViewModel() {})
}
