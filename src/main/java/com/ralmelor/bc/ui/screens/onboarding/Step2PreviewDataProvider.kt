package com.ralmelor.bc.ui.screens.onboarding

import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

/**
 * Returns a single instance of the base view model with every value unchanged.
 */
internal class Step2PreviewDataProvider : DCThemingPreviewDataProvider<IOnboardingFlowViewModel>() {
    override fun data(): List<IOnboardingFlowViewModel> =
        listOf(object : PreviewOnboardingFlowViewModel() {})
}
