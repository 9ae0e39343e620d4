/*
 * Renders the onboarding account-creation form (email, name and password fields, a terms checkbox
 * with two tappable links) and gates submission behind local validation. Field text lives in
 * holders on the view model, except the password, which sits in a holder kept by this composable
 * and mirrored to the view model on every edit. Errors are written straight into each holder's
 * isError and supportingText state, or into a local terms error, and the fields show them on the
 * next recomposition. Only when every check passes does submitStep2 run, and its two callbacks
 * decide whether to navigate to step 3 or hand control to onComplete.
 */
package com.ralmelor.bc.ui.screens.onboarding

import android.content.Intent
import android.net.Uri
import android.util.Patterns
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.BCTitle

/**
 * New flow Step 2: Account Creation screen.
 *
 * Overview:
 * - Collects user's email, full name, and password.
 * - Requires agreement to Terms of Service and Privacy.
 * - Submits signup and advances to Step 3 (business details).
 *
 * Notes:
 * - Email validation is practical but simple (EMAIL_ADDRESS).
 */
@Composable
fun Step2AccountCreationScreen(
    viewModel: IOnboardingFlowViewModel,
    navController: NavController,
    onComplete: () -> Unit = {},
) {
    // Drives both the password masking and the trailing icon; it starts hidden and is remembered
    // across recompositions.
    val passwordVisible = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Seeded once from viewModel.password on first composition. Because remember has no key, later
    // changes to viewModel.password made elsewhere do not flow back into this holder; edits flow
    // the other way through updatePassword.
    val passwordValueHolder = remember { TextFieldValueHolder(viewModel.password.value) }
    // stringResource is composable, so the messages are resolved here during composition; the
    // focus and click lambdas below are not composable and can only read these captured values.
    val error1 = stringResource(R.string.onboarding_step2_error_email_invalid)
    val error2 = stringResource(R.string.onboarding_step2_error_email_required)
    val error3 = stringResource(R.string.onboarding_step2_error_display_name_required)
    val error4 = stringResource(R.string.onboarding_step2_error_password_required)
    val error5 = stringResource(R.string.onboarding_step2_error_terms_required)

    // Error shown below the terms checkbox
    val termsError = remember { mutableStateOf<String?>(null) }

    val tosPrefix = stringResource(R.string.onboarding_step2_tos_prefix)
    val linkTos = stringResource(R.string.onboarding_step2_tos_link)
    val tosAnd = stringResource(R.string.onboarding_step2_tos_and)
    val linkPrivacy = stringResource(R.string.onboarding_step2_privacy_link)
    // Rebuilt on every recomposition so the link colour follows the current theme's primary
    // colour.
    val tosString = buildAnnotatedString {
        append(tosPrefix)
        append(" ")
        // The annotation's item is the address opened by the click handler; only the characters
        // appended before the matching pop() carry it.
        pushStringAnnotation(tag = "URL", annotation = "https://www.vendor.example/terms")
        withStyle(SpanStyle(color = MaterialTheme.colorScheme.primary)) {
            append(linkTos)
        }
        // withStyle closes its own style span, so this pop() closes the string annotation; without
        // it the following text would also count as part of the terms link.
        pop()
        append(" ")
        append(tosAnd)
        append(" ")
        // The second annotation uses the same "URL" tag, so one click handler serves both links.
        pushStringAnnotation(tag = "URL", annotation = "https://www.vendor.example/privacy")
        withStyle(SpanStyle(color = MaterialTheme.colorScheme.primary)) {
            append(linkPrivacy)
        }
        pop()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // Placed outside the scrolling column, so the header stays put while the form scrolls.
        OnboardingHeader()

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp),
        ) {
            // Title
            BCTitle(
                text = stringResource(R.string.onboarding_step2_title),
                modifier = Modifier.padding(top = 48.dp),
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
            )
            BCText(
                text = stringResource(R.string.onboarding_step2_subtitle),
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.60f),
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Email
            BCTextField(
                value = viewModel.emailField,
                onValueChange = { _, text ->
                    viewModel.emailField.text.value = text
                    viewModel.updateStep2Email(text.text)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusChanged { focusState ->
                        // Validate the email format when the field loses focus
                        if (!focusState.isFocused) {
                            // Runs when the field loses focus. An empty value is skipped, so
                            // leaving an untouched field does not flag it; the required check is
                            // left to the submit button.
                            val currentValue = viewModel.emailField.text.value.text
                            if (currentValue.isNotEmpty() &&
                                !Patterns.EMAIL_ADDRESS.matcher(currentValue).matches()) {
                                // Only sets the error here; nothing in this focus handler resets
                                // it, so a flagged state stays until something else clears the
                                // holder.
                                viewModel.emailField.isError.value = true
                                viewModel.emailField.supportingText.value = error1
                            }
                        }
                    },
                placeholder = stringResource(R.string.onboarding_step2_label_email),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Next,
                ),
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Full Name
            BCTextField(
                value = viewModel.displayNameField,
                onValueChange = { _, text ->
                    viewModel.displayNameField.text.value = text
                    viewModel.updateStep2DisplayName(text.text)
                    viewModel.displayNameField.clearErrors()
                },
                modifier = Modifier.fillMaxWidth(),
                placeholder = stringResource(R.string.onboarding_step2_label_full_name),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                ),
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Password

            BCTextField(
                value = passwordValueHolder,
                onValueChange = { _, text ->
                    passwordValueHolder.text.value = text
                    viewModel.updatePassword(text.text)
                    passwordValueHolder.clearErrors()
                },
                modifier = Modifier.fillMaxWidth(),
                placeholder = stringResource(R.string.onboarding_step2_label_password),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done,
                ),
                visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                trailingIcon = {
                    IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                        Icon(
                            imageVector = if (passwordVisible.value) ImageVector.vectorResource(R.drawable.lock_close_blue) else ImageVector.vectorResource(R.drawable.eye),
                            contentDescription = if (passwordVisible.value) stringResource(R.string.onboarding_step2_password_hide_cd) else stringResource(
                                R.string.onboarding_step2_password_show_cd
                            )
                        )
                    }
                },
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Terms
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Checked state is read from the view model state, so the box reflects
                // updateAgreedToTerms only after that state changes.
                Checkbox(
                    checked = viewModel.state.value.agreedToTerms,
                    onCheckedChange = { checked ->
                        viewModel.updateAgreedToTerms(checked)
                        if (checked) termsError.value = null
                    },
                )
                // A tap maps to a character offset, and the zero-width range offset..offset
                // returns the annotations covering that one character. Taps on the plain prefix or
                // "and" text find none, and nothing happens.
                ClickableText(text = tosString, onClick = { offset ->
                    tosString.getStringAnnotations("URL", offset, offset).firstOrNull()?.let { annotation ->
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(annotation.item))
                        // Opens the address with whatever app handles ACTION_VIEW, through the
                        // composition's context.
                        context.startActivity(intent)
                    }
                })
            }
            // Errors
            BCError(termsError.value, modifier = Modifier.padding(start = 12.dp, top = 2.dp, bottom = 4.dp))
            // Shows whatever network error the view model currently exposes, below the terms
            // error.
            BCError(viewModel.networkError.value, modifier = Modifier.padding(vertical = 8.dp))

            Spacer(modifier = Modifier.weight(1f))

            // CTA
            BCButton(
                onClick = {
                    var hasError = false
                    val emailStr = viewModel.emailField.text.value.text
                    if (emailStr.isBlank()) {
                        // Every check below runs rather than stopping at the first failure, so one
                        // tap can flag several fields together. Example: a blank email and
                        // unchecked terms set error2 on the email and error5 on the terms, and
                        // submitStep2 is not called.
                        hasError = true
                        viewModel.emailField.isError.value = true
                        viewModel.emailField.supportingText.value = error2
                    } else if (!Patterns.EMAIL_ADDRESS.matcher(emailStr).matches()) {
                        hasError = true
                        viewModel.emailField.isError.value = true
                        viewModel.emailField.supportingText.value = error1
                    }
                    if (viewModel.displayNameField.text.value.text.isBlank()) {
                        hasError = true
                        viewModel.displayNameField.isError.value = true
                        viewModel.displayNameField.supportingText.value = error3
                    }
                    if (passwordValueHolder.text.value.text.isBlank()) {
                        hasError = true
                        passwordValueHolder.isError.value = true
                        passwordValueHolder.supportingText.value = error4
                    }
                    if (!viewModel.state.value.agreedToTerms) {
                        hasError = true
                        termsError.value = error5
                    }

                    if (!hasError) {
                        // Called only when every check passed. A new account moves on to step 3; an
                        // existing login calls onComplete, which defaults to doing nothing.
                        viewModel.submitStep2(onNavigateToStep3 = {
                            navController.navigate(OnboardingDestination.Step3BusinessDetails.route)
                        }, onLoginFallback = onComplete)
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                isLoading = viewModel.isSubmitting,
            ) {
                // The label is resolved inside the button's composable content, unlike the error
                // messages captured above.
                BCText(text = stringResource(R.string.onboarding_step2_cta_create))
            }

            // Bottom gap so the button does not sit flush against the end of the scrolled content.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Renders the screen with a view model supplied by Step2PreviewDataProvider; the !! below throws
 * if the provider gives null data.
 */
@Preview(showBackground = true)
@Composable
fun Step2AccountCreationScreenPreview(
    @PreviewParameter(provider = Step2PreviewDataProvider::class)
    data: ThemingPreviewData<IOnboardingFlowViewModel>
) {
    // ThemingPreview applies the theme variant carried by data before the screen is drawn.
    ThemingPreview(data) {
        Surface(color = MaterialTheme.colorScheme.background) {
            // A throwaway NavController is passed, and onComplete keeps its do-nothing default.
            Step2AccountCreationScreen(
                viewModel = data.data!!,
                navController = rememberNavController()
            )
        }
    }
}
