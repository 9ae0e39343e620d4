/*
 * Collects children's first names during onboarding, and the view model owns the list of names.
 * The screen draws one editable row per entry and sends every edit, removal and addition back to
 * the view model. It also adds a first row whenever the list is empty. The save button either
 * starts the subscription activity for a family program and hands its result to onPaywallComplete,
 * or calls submitStep5 for any other program. A preview renders the screen with a view model taken
 * from a preview parameter provider.
 */
package com.ralmelor.bc.ui.screens.onboarding

import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.purchases.DailyConnectSubscriptionPlanActivity
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonBorderedPrimary
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.BCTitle

/**
 * Step 5 onboarding: one or more child first names.
 * Adding another child adds a new input on the screen (scrollable).
 */
@Composable
fun Step5ChildSetupScreen(
    viewModel: IOnboardingFlowViewModel,
    navController: NavController,
    onComplete: () -> Unit = {},
) {
    val context = LocalContext.current
    val state = viewModel.state.value
    val programType = state.programType
    // False when programType is null, so a missing program type takes the submitStep5 path.
    val isFamilyStep5 = programType != null && isFamilyType(programType)
    val dailyConnectSubscriptionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        val planCode = result.data?.getStringExtra("SUB") ?: "P1"
        // When the returned result has no data intent, the plan code falls back to "P1" and the
        // token is null, and both still go to onPaywallComplete together with onComplete.
        val token = result.data?.getStringExtra("SUB_CODE")
        viewModel.onPaywallComplete(planCode, token, onComplete)
    }
    // Deriving a Boolean makes the effect below restart only when emptiness flips, not on every
    // name edit.
    val noChildrenYet = remember {
        derivedStateOf { viewModel.state.value.childNames.isEmpty() }
    }
    // The effect runs on first show with an empty list and again after the last row is removed, so
    // at least one input row always comes back.
    LaunchedEffect(noChildrenYet.value) {
        if (noChildrenYet.value) {
            viewModel.addChild()
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        OnboardingHeader()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp),
        ) {
            BCTitle(
                text = stringResource(R.string.onboarding_step5_child_title),
                modifier = Modifier.padding(top = 48.dp),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            BCText(
                text = stringResource(R.string.onboarding_step5_child_subtitle),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 24.dp),
                textAlign = TextAlign.Center,
            )
            // Read inside the scroll column so that adding or removing a child recomposes the
            // rows.
            val childNames = viewModel.state.value.childNames
            childNames.forEachIndexed { index, _ ->
                val nameState = remember(index, childNames.size) {
                    TextFieldValueHolder(childNames[index])
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The holder keeps the full field value, which preserves cursor and selection,
                    // while the view model receives only the plain text at this row's index.
                    BCTextField(
                        state = nameState,
                        modifier = Modifier.weight(1f),
                        onValueChange = { _, newVal ->
                            nameState.text.value = newVal
                            viewModel.updateChildName(index, newVal.text)
                        },
                        label = stringResource(R.string.onboarding_step5_child_label_name),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,
                            imeAction = if (index < childNames.lastIndex) ImeAction.Next else ImeAction.Done,
                        ),
                        trailingIcon = {
                            IconButton(
                                onClick = { viewModel.removeChildAt(index) },
                                modifier = Modifier.size(48.dp),
                            ) {
                                Icon(
                                    imageVector = Icons.Filled.Close,
                                    contentDescription = stringResource(R.string.onboarding_step5_remove_child),
                                    tint = MaterialTheme.colorScheme.onSurface,
                                )
                            }
                        },
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))
            }
            Spacer(modifier = Modifier.height(8.dp))
            // Supplies the primary color as the content color, so the text of the background-less
            // button takes that color.
            CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.primary) {
                BCButtonNoBackground(
                    onClick = { viewModel.addChild() },
                ) {
                    Text(text = stringResource(R.string.onboarding_step5_add_another_child))
                }
            }
            Spacer(modifier = Modifier.weight(1f))
            // Enabled only while the view model reports the form as valid, and its loading state
            // comes from step5Loading.
            BCButton(
                onClick = {
                    if (isFamilyStep5) {
                        // Family programs go through the subscription paywall with the number of named children
                        val declaredChildren = viewModel.state.value.childNames.count { it.isNotBlank() }
                        val intent = Intent(context, DailyConnectSubscriptionPlanActivity::class.java)
                        // The count is sent as a string extra, for example "1", not as an Int.
                        intent.putExtra("nbChildrenDeclared", declaredChildren.toString())
                        // Goes through the launcher registered above, so the plan code and token
                        // come back through its result callback.
                        dailyConnectSubscriptionLauncher.launch(intent)
                    } else {
                        // Non-family programs skip the paywall, and the view model handles
                        // submission and navigation with the given controller.
                        viewModel.submitStep5(navController)
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = viewModel.isStep5FormValid.value,
                loading = viewModel.step5Loading,
            ) {
                Text(text = stringResource(R.string.onboarding_step5_save))
            }
            Spacer(modifier = Modifier.height(8.dp))
            // Shows whatever message step5Error currently holds, beneath the save button.
            BCError(
                text = viewModel.step5Error.value,
                modifier = Modifier.padding(vertical = 8.dp),
            )
            BCButtonBorderedPrimary(
                onClick = remember(navController) { { navController.popBackStack() } },
                modifier = Modifier.fillMaxWidth(),
                enabled = !viewModel.step5Loading.value,
            ) {
                Text(text = stringResource(R.string.onboarding_back))
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * The !! below throws unless the provider supplies a non-null view model, and onComplete keeps its
 * no-op default here.
 */
@Preview(showBackground = true)
@Composable
fun Step5ChildSetupScreenPreview(
    @PreviewParameter(Step5ChildSetupPreviewDataProvider::class) data: ThemingPreviewData<IOnboardingFlowViewModel>,
) {
    ThemingPreview(data) {
        // The Surface paints the theme background behind the screen in the preview.
        Surface(color = MaterialTheme.colorScheme.background) {
            Step5ChildSetupScreen(
                viewModel = data.data!!,
                navController = rememberNavController(),
            )
        }
    }
}
