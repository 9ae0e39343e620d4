/*
 * Shows a six-digit two-factor verification screen inside a ComposeView hosted by LoginActivity.
 * The extension function gets the view model and sets the composable content. The composable reads
 * the entered code, error flag, error text, cooldown and loading flags from the view model and
 * writes edits back to it. A BasicTextField holds the input, and its decoration box draws one box
 * per digit. The confirm button calls send with the login and success callback, and the resend
 * button calls resend with auth.id, enabled only once the cooldown reaches zero.
 */
package com.ralmelor.bc.ui.screens.login

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider

import com.ralmelor.bc.R
import com.ralmelor.bc.business.user.model.AuthenticationTwoFactor
import com.ralmelor.bc.business.user.model.AuthenticationTwoFactorNewCountry
import com.ralmelor.bc.ui.login.LoginActivity
import com.ralmelor.bc.ui.theme.NoDataThemingPreviewDataProvider
import com.ralmelor.bc.ui.theme.BC_AppTheme
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BCText

/**
 * ViewModelProvider(this) returns the activity-scoped TwoFactorViewModel, so calling this again on
 * the same activity reuses the instance together with its entered code and cooldown state.
 */
fun LoginActivity.display2FAScreen(view: ComposeView, auth: AuthenticationTwoFactor, login: String, onSuccess: () -> Unit) {
    val viewModel = ViewModelProvider(this)[TwoFactorViewModel::class.java]
    view.setContent {
        BC_AppTheme {
            Display2FACodeScreen(viewModel, login, auth, onSuccess)
        }
    }
}

@Composable
private fun Display2FACodeScreen(viewModel: ITwoFactorViewModel, login: String, auth: AuthenticationTwoFactor, onSuccess: () -> Unit) {
    // The controller can be null when no software keyboard controller is available, which is why
    // the Done action hides the keyboard through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    Card {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally) {
            // An AuthenticationTwoFactorNewCountry gets the email wording for the title, and every
            // other AuthenticationTwoFactor gets the generic one.
            val title = if (auth is AuthenticationTwoFactorNewCountry)
                stringResource(R.string.twofa_enter_verification_code_email)
            else
                stringResource(R.string.twofa_enter_verification_code)
            AutoSizeText(
                title,
                modifier = Modifier.padding(vertical = 20.dp),
                maxLines = 1,
                style = MaterialTheme.typography.headlineMedium,
            )
            // The explanatory subtitle appears only in the new-country case, so the generic layout
            // goes straight from the title to the code boxes.
            if (auth is AuthenticationTwoFactorNewCountry) {
                BCText(
                    text = stringResource(R.string.twofa_country_subtitle),
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp)
                )
            }

            // The value comes from view model state, and the change handler is remembered per view
            // model, so recomposition does not allocate a new lambda.
            BasicTextField(
                value = viewModel.code.text.value ,
                onValueChange = remember(viewModel) { { value: TextFieldValue ->
                    viewModel.code.isError.value = false
                    // Any edit clears the error first. An edit longer than six characters is
                    // dropped whole rather than truncated: pasting "1234567" over "12" leaves "12"
                    // in place.
                    if(value.text.length <= 6) {
                        viewModel.code.text.value = value
                    }
                }},
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.NumberPassword,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(onDone = {
                    keyboardController?.hide()
                }),
                decorationBox = {
                    Column(
                        horizontalAlignment = Alignment.End,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // The decoration box never calls its inner text field lambda, so the typed
                        // text is shown only through these boxes.
                        Row (
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            // There are always six slots. For the code "42", slots 0 and 1 show
                            // "4" and "2", and slots 2 to 5 are empty.
                            for(i in 0..5) {
                                val character = if (i >= viewModel.code.text.value.text.length) {
                                    ""
                                } else {
                                    viewModel.code.text.value.text[i].toString()
                                }

                                // All six boxes share one border colour, so an error outlines the
                                // whole code rather than a single digit.
                                val borderColor = if(viewModel.code.isError.value) {
                                    MaterialTheme.colorScheme.error
                                } else {
                                    MaterialTheme.colorScheme.secondary
                                }

                                Text(
                                    text = character,
                                    modifier = Modifier
                                        .size(45.dp)
                                        .border(1.dp, borderColor, RoundedCornerShape(4.dp))
                                        .padding(2.dp),
                                    style = MaterialTheme.typography.headlineMedium,
                                    color = MaterialTheme.colorScheme.onBackground,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }

                        // The supporting text appears under the boxes only while the error flag is
                        // set, and the next edit clears it.
                        if (viewModel.code.isError.value) {
                            BCError(viewModel.code.supportingText.value)
                        }
                    }}
            )
            Spacer(Modifier.height(20.dp))
            // Confirm passes the login and onSuccess to send, and the button shows loading while
            // saving is set.
            BCButtonGreen(
                onClick = remember(viewModel, login, onSuccess) { { viewModel.send(login, onSuccess) } },
                loading = viewModel.saving,
            ) {
                BCText(stringResource(android.R.string.ok))
            }
            // Reading the cooldown state here makes both the enabled flag and the label recompose
            // whenever the remaining seconds change.
            val countdown = viewModel.resendCooldownSeconds.value
            // Resend is enabled only when the countdown is exactly zero, and its own loading flag
            // comes from sending rather than saving.
            BCBackgroundButton(
                onClick = remember(viewModel, auth) { { viewModel.resend(auth.id) } },
                loading = viewModel.sending,
                enabled = countdown == 0,
            ) {
                // While the countdown is positive, its number is formatted into the label, for
                // example 30 in the cooldown string. Otherwise the plain resend text is shown.
                val label = if (countdown > 0) {
                    stringResource(R.string.twofa_resend_cooldown, countdown)
                } else {
                    stringResource(R.string.twofa_resend)
                }
                BCText(label)
            }
        }
    }
}

/**
 * The content lambda is empty, so each preview shows only what ThemingPreview draws for the
 * supplied data.
 */
@Composable
@Preview
fun Preview(@PreviewParameter(NoDataThemingPreviewDataProvider::class) data: ThemingPreviewData<String>) {
    ThemingPreview(data) {
    }
}
