/*
 * The first onboarding screen. It stores the chosen role in the view model, then either navigates
 * inside the onboarding graph or hands control back through onComplete. The view model is told
 * once that the screen was shown.
 */
package com.ralmelor.bc.ui.screens.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.ralmelor.bc.ui.theme.components.BCButton

/**
 * Step 1: who is signing up. A childcare professional goes on to the account creation step; a
 * parent or caregiver leaves the flow through [onComplete] (registration with an email or an
 * invitation code).
 */
@Composable
fun Step1RoleSelectionScreen(
    viewModel: IOnboardingFlowViewModel,
    navController: NavController,
    onComplete: () -> Unit = {},
) {
    // Keyed on Unit, so onStep1Shown runs once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        viewModel.onStep1Shown()
    }
    Column(modifier = Modifier.fillMaxSize()) {
        OnboardingHeader()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp, vertical = 48.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The role is stored before navigating, so the step that follows can read it from the
            // same view model.
            BCButton(
                onClick = {
                    viewModel.updateStep1Role(UserRole.PROFESSIONAL)
                    navController.navigate(OnboardingDestination.Step2AccountCreation.route)
                },
                modifier = Modifier.fillMaxWidth(),
                content = `ComposableSingletons$Step1RoleSelectionScreenKt`.`lambda$_822045415`
            )
            // With the default onComplete the role is still stored, but the user stays on this
            // screen.
            BCButton(
                onClick = {
                    viewModel.updateStep1Role(UserRole.PARENT_CAREGIVER)
                    onComplete()
                },
                modifier = Modifier.fillMaxWidth(),
                content = `ComposableSingletons$Step1RoleSelectionScreenKt`.`lambda$_310242334`
            )
        }
    }
}
