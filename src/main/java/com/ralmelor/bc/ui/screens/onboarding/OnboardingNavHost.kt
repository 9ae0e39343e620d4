/*
 * Hosts the onboarding flow as a Compose navigation graph whose step screens share one view model
 * and one nav controller. The start screen is chosen from the view model's current state, so a
 * flow that already holds a role or a created user resumes further in. Screens advance through the
 * nav controller, and the caller's onFinish and onComplete callbacks go to particular screens so
 * they can leave the flow.
 */
package com.ralmelor.bc.ui.screens.onboarding

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable

import com.ralmelor.bc.core.BCUser

@Composable
fun OnboardingNavHost(
    navController: NavHostController,
    viewModel: IOnboardingFlowViewModel,
    onFinish: () -> Unit,
    onComplete: () -> Unit = {},
) {
    // createdUserId is checked before selectedRole, so state holding both opens at business
    // details rather than account creation. With neither set, the flow starts at role selection.
    val startRoute =
        when {
            viewModel.state.value.createdUserId != null -> OnboardingDestination.Step3BusinessDetails.route
            viewModel.state.value.selectedRole != null -> OnboardingDestination.Step2AccountCreation.route
            else -> OnboardingDestination.Step1RoleSelection.route
        }

    Surface(color = MaterialTheme.colorScheme.background) {
        NavHost(
            navController = navController,
            startDestination = startRoute,
        ) {
            // Role selection gets onComplete, which defaults to a no-op, while account creation
            // and child setup below get onFinish.
            composable(OnboardingDestination.Step1RoleSelection.route) {
                Step1RoleSelectionScreen(
                    viewModel = viewModel,
                    navController = navController,
                    onComplete = onComplete,
                )
            }

            composable(OnboardingDestination.Step2AccountCreation.route) {
                Step2AccountCreationScreen(
                    viewModel = viewModel,
                    navController = navController,
                    onComplete = onFinish,
                )
            }

            // Business details, classroom creation and the Calendly step get no exit callback,
            // only the view model and navController.
            composable(OnboardingDestination.Step3BusinessDetails.route) {
                Step3BusinessDetailsScreen(
                    viewModel = viewModel,
                    navController = navController,
                )
            }

            composable(OnboardingDestination.Step4ClassroomCreation.route) {
                Step4ClassroomCreationScreen(
                    viewModel = viewModel,
                    navController = navController,
                )
            }

            composable(OnboardingDestination.Step5ChildSetup.route) {
                Step5ChildSetupScreen(
                    viewModel = viewModel,
                    navController = navController,
                    onComplete = onFinish,
                )
            }

            composable(OnboardingDestination.Step5Calendly.route) {
                Step5CalendlyScreen(
                    viewModel = viewModel,
                    navController = navController,
                )
            }

            composable(OnboardingDestination.Step6Completion.route) {
                val minCapacity = viewModel.state.value.enrollmentCapacity?.min ?: 0
                val sub = BCUser.getActiveUser()?.sub ?: ""
                val showEnrollmentNotice = minCapacity > 20 && sub.startsWith("F2")

                // The completion screen takes no view model. Its shown and continue events are
                // forwarded to onStep6Shown and onGoToClassroom, and onFinish is passed straight
                // through.
                Step6CompletionScreen(
                    onFinish = onFinish,
                    onShown = { viewModel.onStep6Shown() },
                    onContinue = { viewModel.onGoToClassroom() },
                )
            }
        }
    }
}
