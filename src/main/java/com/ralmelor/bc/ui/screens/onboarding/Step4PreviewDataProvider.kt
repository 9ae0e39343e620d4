/*
 * Supplies one view model with a single classroom already named and the step-4 form marked valid.
 */
package com.ralmelor.bc.ui.screens.onboarding

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

internal class Step4PreviewDataProvider : DCThemingPreviewDataProvider<IOnboardingFlowViewModel>() {
    override fun data(): List<IOnboardingFlowViewModel> =
        listOf(object : PreviewOnboardingFlowViewModel() {
            // One entry in classroomNames means one classroom row.
            override val state: State<OnboardingFlowState> = mutableStateOf(
                OnboardingFlowState(classroomNames = listOf("Room A"))
            )
            // Set to true directly, not computed from classroomNames.
            override val isStep4FormValid: State<Boolean> = mutableStateOf(true)
        })
}
