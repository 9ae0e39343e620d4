/*
 * Returns one base view model instance with all its default values unchanged.
 */
package com.ralmelor.bc.ui.screens.onboarding

import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

internal class Step5CalendlyPreviewDataProvider : DCThemingPreviewDataProvider<IOnboardingFlowViewModel>() {
    override fun data(): List<IOnboardingFlowViewModel> =
        listOf(object : PreviewOnboardingFlowViewModel() {})
}
