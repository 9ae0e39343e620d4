/*
 * Supplies one view model whose step-3 fields are already filled in and whose step-3 form is
 * marked valid.
 */
package com.ralmelor.bc.ui.screens.onboarding

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

internal class Step3PreviewDataProvider : DCThemingPreviewDataProvider<IOnboardingFlowViewModel>() {
    override fun data(): List<IOnboardingFlowViewModel> =
        listOf(object : PreviewOnboardingFlowViewModel() {
            // Fills in program type, enrollment range and business name; all other
            // OnboardingFlowState fields keep their defaults.
            override val state: State<OnboardingFlowState> = mutableStateOf(
                OnboardingFlowState(
                    programType = ProgramType.IN_HOME_DAYCARE,
                    enrollmentCapacity = EnrollmentRange.RANGE_10_20,
                    businessName = "Sunshine Daycare",
                )
            )
            // Set to true directly; nothing derives it from the state above.
            override val isStep3FormValid: State<Boolean> = mutableStateOf(true)
        })
}
