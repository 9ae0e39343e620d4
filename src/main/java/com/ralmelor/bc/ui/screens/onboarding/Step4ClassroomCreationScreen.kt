/*
 * Renders the onboarding step where the user names one or more classrooms. It reads the name list
 * from the view model state and sends each edit back through updateClassroomName. If the list is
 * empty, an effect asks the view model to add a classroom, so at least one field appears. Continue
 * hands navigation to navigateFromStep4, and back pops the back stack. A preview shows the screen
 * inside the theming preview, using data from Step4PreviewDataProvider.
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonBorderedPrimary
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.BCTitle

@Composable
fun Step4ClassroomCreationScreen(viewModel: IOnboardingFlowViewModel, navController: NavController) {
    // Because derivedStateOf reads state.value inside its block, this flag changes only when
    // emptiness flips, not on each keystroke. So the effect below is not relaunched while the user
    // types.
    val classroomNamesIsEmpty by remember { derivedStateOf { viewModel.state.value.classroomNames.isEmpty() } }

    // Effect to add the first classroom if the list is empty
    LaunchedEffect(classroomNamesIsEmpty) {
        // The effect is keyed on the flag, so it runs on first composition and again whenever the
        // list becomes empty. For example, a list of zero names leads to exactly one addClassroom
        // call.
        if (classroomNamesIsEmpty) {
            viewModel.addClassroom()
        }
    }

    // Reading state.value here subscribes the whole screen to state changes, so the fields are
    // rebuilt whenever the list changes.
    val classroomNames = viewModel.state.value.classroomNames
    // Both callbacks are remembered so their lambdas keep the same identity across recompositions
    // until viewModel or navController changes.
    val continueCallback = remember(viewModel, navController) { { viewModel.navigateFromStep4(navController) } }
    val backCallback = remember(navController) { { navController.popBackStack() } }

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
                text = stringResource(R.string.onboarding_step4_title),
                modifier = Modifier.padding(top = 48.dp),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            BCText(
                text = stringResource(R.string.onboarding_step4_subtitle),
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 24.dp)
            )

            // Each holder is keyed on its index and the list size. Adding or removing a classroom
            // therefore rebuilds every holder from the current names. Typing keeps the same
            // holder, along with its selection.
            classroomNames.forEachIndexed { index, classname ->
                val fieldHolder = remember(index, classroomNames.size) { TextFieldValueHolder(classname) }
                val onValueChange = remember(fieldHolder, viewModel, index) {
                    { _: TextFieldValue, newValue: TextFieldValue ->
                        fieldHolder.text.value = newValue
                        viewModel.updateClassroomName(index, newValue.text)
                    }
                }

                // The IME action depends on position: the last field shows Done and every earlier
                // field shows Next. With three names, indexes 0 and 1 get Next and index 2 gets
                // Done.
                BCTextField(
                    modifier = Modifier.fillMaxWidth(),
                    textFieldValueHolder = fieldHolder,
                    onValueChange = onValueChange,
                    label = stringResource(R.string.onboarding_step4_label_classroom_name),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = if (index < classroomNames.lastIndex) ImeAction.Next else ImeAction.Done
                    )
                )
                Spacer(modifier = Modifier.height(8.dp))
            }

            Spacer(modifier = Modifier.weight(1f))

            // Whether continue is allowed comes entirely from the view model's isStep4FormValid.
            // This screen performs no validation of the names itself.
            BCButton(
                enabled = viewModel.isStep4FormValid.value,
                onClick = continueCallback,
                modifier = Modifier.fillMaxWidth()
            ) {
                BCText(text = stringResource(R.string.onboarding_step2_button_continue))
            }
            Spacer(Modifier.height(8.dp))
            BCButtonBorderedPrimary(
                onClick = backCallback,
                modifier = Modifier.fillMaxWidth()
            ) {
                BCText(text = stringResource(R.string.onboarding_step2_button_back))
            }

            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

@Preview(showBackground = true)
@Composable
fun Step4ClassroomCreationScreenPreview(@PreviewParameter(provider = Step4PreviewDataProvider::class) data: ThemingPreviewData<IOnboardingFlowViewModel>) {
    ThemingPreview(data) {
        Surface(color = MaterialTheme.colorScheme.background) {
            // The preview needs the provider to supply a non-null view model, because the !!
            // throws if data is null.
            Step4ClassroomCreationScreen(viewModel = data.data!!, navController = rememberNavController())
        }
    }
}
