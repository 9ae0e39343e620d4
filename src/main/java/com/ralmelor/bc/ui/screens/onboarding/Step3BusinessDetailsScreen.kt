/*
 * Renders onboarding step three, where the user picks a program type and an enrollment range,
 * types a business name unless the program type counts as family, and enters a phone number. Each
 * dropdown pick or name keystroke goes straight to the view model. Field errors are kept in local
 * remembered state and are set only when Continue is pressed, then cleared when the user edits
 * that field. Navigation is handed to navigateFromStep3 only when every required value is present.
 * The preview renders the screen inside ThemingPreview, with a view model supplied by
 * Step3PreviewDataProvider.
 */
package com.ralmelor.bc.ui.screens.onboarding

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.BCTitle
import com.ralmelor.bc.ui.theme.components.phone.PhoneField

/**
 * Step 3: Business Details
 *
 * Collects business name (school mode only), program type, enrollment capacity, and phone number.
 * Family mode hides the Business Name field.
 */
@Composable
fun Step3BusinessDetailsScreen(
    viewModel: IOnboardingFlowViewModel,
    navController: NavController
) {
    // These strings are resolved here because stringResource is composable and cannot be called
    // from the non-composable Continue onClick lambda below.
    val businessNameErrorText = stringResource(R.string.onboarding_step3_error_business_name)
    val programTypeErrorText = stringResource(R.string.onboarding_step3_error_program_type)
    val enrollmentErrorText = stringResource(R.string.onboarding_step3_error_enrollment)

    // A null value means the dropdown has no error. Because these states are remembered locally
    // rather than held in the view model, they reset whenever the screen leaves composition.
    val programTypeError = remember { mutableStateOf<String?>(null) }
    val enrollmentError = remember { mutableStateOf<String?>(null) }
    // The holder is seeded once from the view model's businessName. The remember has no key, so
    // later state changes do not reseed it, and onValueChange keeps the holder and the view model
    // in step.
    val businessNameHolder = remember { TextFieldValueHolder(viewModel.state.value.businessName) }

    Column(modifier = Modifier.fillMaxSize()) {
        OnboardingHeader()

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BCTitle(
                text = stringResource(R.string.onboarding_step2_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 48.dp),
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            BCText(
                text = stringResource(R.string.onboarding_step2_subtitle),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
            )

            Spacer(modifier = Modifier.height(8.dp))

            val programTypeState = viewModel.state.value.programType
            // With no program type chosen yet, isFamily is false, so the business name field stays
            // visible until a type for which isFamilyType returns true is selected.
            val isFamily = programTypeState?.let { isFamilyType(it) } ?: false

            // Program Type dropdown (mandatory)
            val programTypeLabels = ProgramType.entries.associateWith {
                // Labels are resolved on every recomposition into a map keyed by enum entry, so
                // itemToString can look them up from a plain lambda.
                stringResource(it.displayLabelRes)
            }

            // An equality search over the entries yields the state's programType when it is one of
            // them, and null otherwise.
            val selectedProgramType = ProgramType.entries.find { it == viewModel.state.value.programType }
            // Picking an item both stores it in the view model and clears any error shown after a
            // failed Continue. The error text doubles as the supporting text, so isError and the
            // message always appear together.
            LabeledDropdown(
                label = stringResource(R.string.onboarding_step3_label_program_type),
                selectedItem = selectedProgramType,
                items = ProgramType.entries,
                itemToString = { programTypeLabels[it] ?: it.apiValue },
                onItemSelected = { selected ->
                    viewModel.updateStep3ProgramType(selected)
                    programTypeError.value = null
                },
                modifier = Modifier.fillMaxWidth(),
                isError = programTypeError.value != null,
                supportingText = programTypeError.value
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Enrollment Capacity dropdown (mandatory)
            val enrollmentLabels = EnrollmentRange.entries.associateWith {
                stringResource(it.displayLabelRes)
            }

            LabeledDropdown(
                label = stringResource(R.string.onboarding_step3_label_enrollment),
                selectedItem = viewModel.state.value.enrollmentCapacity,
                items = EnrollmentRange.entries,
                itemToString = { enrollmentLabels[it] ?: "" },
                onItemSelected = { selected ->
                    viewModel.updateStep3EnrollmentCapacity(selected)
                    enrollmentError.value = null
                },
                modifier = Modifier.fillMaxWidth(),
                isError = enrollmentError.value != null,
                supportingText = enrollmentError.value
            )

            // Business Name field (hidden for family mode)
            if (!isFamily) {
                Spacer(modifier = Modifier.height(16.dp))

                // The new value is written to the holder before the view model. Errors are cleared
                // only for non-blank text, so erasing the name keeps a shown error. When the field
                // is hidden, the holder keeps its text, but Continue no longer checks it.
                BCTextField(
                    holder = businessNameHolder,
                    modifier = Modifier.fillMaxWidth(),
                    onValueChange = { _, new ->
                        businessNameHolder.text.value = new
                        viewModel.updateStep3BusinessName(new.text)
                        if (new.text.isNotBlank()) {
                            businessNameHolder.clearErrors()
                        }
                    },
                    label = stringResource(R.string.onboarding_step3_label_business_name),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next
                    )
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            Text(stringResource(R.string.onboarding_step3_label_phone))

            // The phone number is handled by the view model's phoneFieldManager, and the Continue
            // checks below do not look at it.
            PhoneField(viewModel.phoneFieldManager, null)

            Spacer(modifier = Modifier.weight(1f))

            // Every check runs without stopping early, so all missing values show their errors at
            // once. For example, with no program type and no enrollment, both errors are set,
            // hasError ends up true and navigation is skipped. isFamily is the value captured at
            // the last recomposition.
            BCButton(
                onClick = {
                    val currentProgramType = viewModel.state.value.programType
                    var hasError = false

                    if (currentProgramType == null) {
                        programTypeError.value = programTypeErrorText
                        hasError = true
                    }
                    if (viewModel.state.value.enrollmentCapacity == null) {
                        enrollmentError.value = enrollmentErrorText
                        hasError = true
                    }
                    if (!isFamily && businessNameHolder.text.value.text.isBlank()) {
                        // The business name error is set on the holder itself rather than in local
                        // state, and clearErrors in onValueChange removes it once the user types a
                        // non-blank name.
                        businessNameHolder.isError.value = true
                        businessNameHolder.supportingText.value = businessNameErrorText
                        hasError = true
                    }

                    if (!hasError) {
                        // Navigation is reached only after all three checks have passed, and the
                        // choice of destination is left to the view model.
                        viewModel.navigateFromStep3(navController)
                    }
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(stringResource(R.string.onboarding_btn_continue))
            }

            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

@Preview(name = "Step 3 Placeholder")
@Composable
fun Step3BusinessDetailsScreenPreview(
    @PreviewParameter(Step3PreviewDataProvider::class) data: ThemingPreviewData<IOnboardingFlowViewModel>
) {
    // ThemingPreview wraps the screen using the preview data, and the Surface gives it the theme's
    // background colour.
    ThemingPreview(data) {
        Surface(color = MaterialTheme.colorScheme.background) {
            // rememberNavController supplies a real controller, so the screen can be composed
            // without an app navigation graph.
            Step3BusinessDetailsScreen(
                viewModel = data.data!!,
                navController = rememberNavController()
            )
        }
    }
}
