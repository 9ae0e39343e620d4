/*
 * Route strings for the onboarding steps, one data object per step. Step5ChildSetup and
 * Step5Calendly share the number 5 but have distinct routes.
 */
package com.ralmelor.bc.ui.screens.onboarding

/**
 * The steps of the onboarding graph in OnboardingNavHost, each under its own route.
 */
sealed class OnboardingDestination(val route: String) {
    data object Step1RoleSelection : OnboardingDestination("onboarding/role")
    data object Step2AccountCreation : OnboardingDestination("onboarding/account")
    data object Step3BusinessDetails : OnboardingDestination("onboarding/business")
    data object Step4ClassroomCreation : OnboardingDestination("onboarding/classrooms")
    data object Step5ChildSetup : OnboardingDestination("onboarding/children")
    data object Step5Calendly : OnboardingDestination("onboarding/calendly")
    data object Step6Completion : OnboardingDestination("onboarding/completion")
}
