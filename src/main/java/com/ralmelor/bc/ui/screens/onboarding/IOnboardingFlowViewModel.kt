/*
 * Defines the contract between the onboarding screens and their view model, grouped by step from
 * role choice to paywall. Screens read Compose State values and text holders, and report edits
 * through the update functions. Each step's submit or navigate call takes a NavController or
 * callbacks, so the implementation decides where the flow goes next.
 */
package com.ralmelor.bc.ui.screens.onboarding

import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.theme.components.phone.PhoneFieldManager

interface IOnboardingFlowViewModel {
    val state: State<OnboardingFlowState>
    fun updateStep1Role(role: UserRole)
    fun updateStep2DisplayName(value: String)
    fun updateStep2Email(value: String)
    fun updatePassword(value: String)
    /**
     * onLoginFallback defaults to an empty lambda, so callers that leave it out get no action on
     * that path.
     */
    fun submitStep2(onNavigateToStep3: () -> Unit, onLoginFallback: () -> Unit = {})
    val displayNameField: TextFieldValueHolder
    val emailField: TextFieldValueHolder
    val emailError: State<String?>
    val password: State<String>
    val networkError: State<String?>
    val isFormValid: State<Boolean>
    // Step 3
    fun updateStep3BusinessName(value: String)
    fun updateStep3ProgramType(value: ProgramType)
    /**
     * Takes one of the fixed EnrollmentRange buckets, not a raw count.
     */
    fun updateStep3EnrollmentCapacity(value: EnrollmentRange)
    /**
     * Country code and number arrive separately rather than as one string.
     */
    fun updateStep3Phone(countryCode: String, number: String)
    fun navigateFromStep3(navController: NavController)
    val isStep3FormValid: State<Boolean>
    val phoneFieldManager: PhoneFieldManager
    // Step 4 - Children and Classrooms
    fun addChild()
    fun removeChildAt(index: Int)
    fun updateChildName(index: Int, value: String)
    fun addClassroom()
    fun updateClassroomName(index: Int, value: String)
    fun navigateFromStep4(navController: NavController)
    val isStep4FormValid: State<Boolean>
    // Step 5 - Terms
    fun updateAgreedToTerms(value: Boolean)
    fun submitStep5(navController: NavController)
    val isStep5FormValid: State<Boolean>
    /**
     * Step 5 exposes two separate validity flags, one for the terms form and one for the Calendly
     * form.
     */
    val isStep5CalendlyFormValid: State<Boolean>
    val step5Loading: State<Boolean>
    val step5Error: State<String?>
    val isSubmitting: State<Boolean>
    // Step 6 - Paywall
    /** Called when user completes paywall purchase flow. */
    fun onPaywallComplete(
        sub: String,
        subProduct: String?,
        onFinish: () -> Unit
    )

    fun onStep1Shown()
    fun onCalendlyShown()
    fun onStep6Shown()
    fun onGoToClassroom()
}
