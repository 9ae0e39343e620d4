/*
 * Supplies one view model with two children already named and the step-5 form marked valid.
 */
package com.ralmelor.bc.ui.screens.onboarding

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

internal class Step5ChildSetupPreviewDataProvider : DCThemingPreviewDataProvider<IOnboardingFlowViewModel>() {
    override fun data(): List<IOnboardingFlowViewModel> =
        listOf(object : PreviewOnboardingFlowViewModel() {
            // Two entries in childNames give two child names.
            override val state: State<OnboardingFlowState> = mutableStateOf(
                OnboardingFlowState(childNames = listOf("Alice", "Bob"))
            )
            // Set to true directly; it does not check the names above.
            override val isStep5FormValid: State<Boolean> = mutableStateOf(true)
        })
}
