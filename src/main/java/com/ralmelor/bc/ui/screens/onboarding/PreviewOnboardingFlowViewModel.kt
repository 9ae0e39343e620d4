/*
 * Implements the onboarding view model interface with fixed default values and actions that do
 * nothing, so a screen can be drawn with no side effects. Subclasses override only the properties
 * a given step needs to show.
 */
package com.ralmelor.bc.ui.screens.onboarding

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavController
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.theme.components.phone.PhoneFieldManager

/**
 * It is abstract with no abstract members, so each provider creates it through an anonymous
 * object.
 */
internal abstract class PreviewOnboardingFlowViewModel : IOnboardingFlowViewModel {
    /**
     * Typed as read-only State though built with mutableStateOf; no method here writes it, so the
     * default OnboardingFlowState() stays fixed unless a subclass overrides this property.
     */
    override val state: State<OnboardingFlowState> = mutableStateOf(OnboardingFlowState())
    override val password: State<String> = mutableStateOf("")
    override val isFormValid: State<Boolean> = mutableStateOf(false)
    override val isSubmitting: State<Boolean> = mutableStateOf(false)
    override val emailError: State<String?> = mutableStateOf(null)
    override val networkError: State<String?> = mutableStateOf(null)
    /**
     * Each instance gets its own new holders and phone manager, so providers never share them.
     */
    override val emailField: TextFieldValueHolder = TextFieldValueHolder()
    override val displayNameField: TextFieldValueHolder = TextFieldValueHolder()
    override val phoneFieldManager: PhoneFieldManager = PhoneFieldManager()
    /**
     * Every step validity flag starts false, loading starts false and the error starts null.
     */
    override val isStep3FormValid: State<Boolean> = mutableStateOf(false)
    override val isStep4FormValid: State<Boolean> = mutableStateOf(false)
    override val isStep5FormValid: State<Boolean> = mutableStateOf(false)
    override val isStep5CalendlyFormValid: State<Boolean> = mutableStateOf(false)
    override val step5Loading: State<Boolean> = mutableStateOf(false)
    override val step5Error: State<String?> = mutableStateOf(null)
    /**
     * Every update, add and remove method is a no-op, so user input never changes any state above.
     */
    override fun updateStep1Role(role: UserRole) {}
    override fun updatePassword(value: String) {}
    override fun updateAgreedToTerms(value: Boolean) {}
    override fun updateStep2Email(value: String) {}
    override fun updateStep2DisplayName(value: String) {}
    /**
     * Neither callback is ever invoked, so step 3 and the login fallback are never reached.
     */
    override fun submitStep2(onNavigateToStep3: () -> Unit, onLoginFallback: () -> Unit) {}
    override fun updateStep3ProgramType(value: ProgramType) {}
    override fun updateStep3EnrollmentCapacity(value: EnrollmentRange) {}
    override fun updateStep3BusinessName(value: String) {}
    override fun updateStep3Phone(countryCode: String, number: String) {}
    override fun navigateFromStep3(navController: NavController) {}
    override fun updateClassroomName(index: Int, value: String) {}
    override fun addClassroom() {}
    override fun removeChildAt(index: Int) {}
    override fun updateChildName(index: Int, value: String) {}
    override fun addChild() {}

    /**
     * The NavController is ignored, so no navigation happens.
     */
    override fun navigateFromStep4(navController: NavController) {
    }

    override fun submitStep5(navController: NavController) {
    }

    /**
     * The shown-screen hooks and the classroom hook do nothing.
     */
    override fun onStep1Shown() {}
    override fun onStep6Shown() {}
    override fun onCalendlyShown() {}
    override fun onGoToClassroom() {}
    /**
     * onFinish is never called, whatever subscription values are passed.
     */
    override fun onPaywallComplete(sub: String, subProduct: String?, onFinish: () -> Unit) {}
}
