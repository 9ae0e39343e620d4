/*
 * Builds the final onboarding step: a title, a web page embedded in a WebView, a tappable
 * support-email line, a submit button and a back button. The view model is told once when the
 * screen is shown. The submit button calls submitStep5 with the NavController, and step5Loading
 * and step5Error drive the button states and the error text. A local isLoading flag, cleared by
 * the WebView's page-finished callback, controls the spinner drawn over the page. Under preview
 * tooling the WebView is replaced by a text placeholder.
 */
package com.ralmelor.bc.ui.screens.onboarding

import android.content.Intent
import android.net.Uri
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonBorderedPrimary
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BCTitle

/**
 * Reads step5Loading and step5Error, so it recomposes when either changes. The WebView is built
 * once by the AndroidView factory and is kept across those recompositions.
 */
@Composable
fun Step5CalendlyScreen(
    viewModel: IOnboardingFlowViewModel,
    navController: NavController,
) {
    // Keyed on Unit, so the view model is notified once each time the screen enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) { viewModel.onCalendlyShown() }

    // Starts true so the spinner shows from the first frame. Only onPageFinished sets it to false,
    // and nothing sets it back to true.
    val isLoading = remember { mutableStateOf(true) }
    val context = LocalContext.current
    // True under preview tooling, where the placeholder branch below is used instead of a WebView.
    val isPreview = LocalInspectionMode.current

    val mailtoAnnotation = stringResource(R.string.onboarding_step5_calendly_need_help)
    val supportEmail = "support@app.example"
    val linkColor = MaterialTheme.colorScheme.primary
    // Builds the lead sentence, a space, then the address. Only the address carries the MAILTO
    // annotation and the link style, so only the address characters react to taps.
    val annotatedText = buildAnnotatedString {
        append(mailtoAnnotation)
        append(" ")
        pushStringAnnotation(tag = "MAILTO", annotation = "mailto:$supportEmail")
        pushStyle(
            SpanStyle(
                color = linkColor,
                fontSize = 14.sp,
                textDecoration = TextDecoration.Underline,
            )
        )
        append(supportEmail)
        // The two pops close the style and then the annotation, in reverse push order, so each
        // span ends exactly at the address.
        pop()
        pop()
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        OnboardingHeader()

        BCTitle(
            text = stringResource(R.string.onboarding_step5_calendly_title),
            modifier = Modifier.padding(start = 24.dp, top = 48.dp, end = 24.dp, bottom = 0.dp),
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier.height(8.dp))

        if (isPreview) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(8.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(R.string.onboarding_step5_calendly_preview_placeholder),
                        color = Color.Gray,
                        fontSize = 14.sp,
                    )
                }
            }
        } else {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                AndroidView(
                    factory = { ctx ->
                        WebView(ctx).apply {
                            // JavaScript and DOM storage are switched on for the embedded page.
                            settings.javaScriptEnabled = true
                            settings.domStorageEnabled = true
                            webChromeClient = WebChromeClient()
                            // Hides the progress indicator once the page has loaded
                            webViewClient = object : WebViewClient() {
                                override fun onPageFinished(view: WebView?, url: String?) {
                                    super.onPageFinished(view, url)
                                    isLoading.value = false
                                }
                            }
                            loadUrl("")
                        }
                    },
                    modifier = Modifier.fillMaxSize(),
                )
                // Declared after the AndroidView in the same Box, so the spinner is drawn on top
                // of the page until loading ends.
                if (isLoading.value) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        ClickableText(
            text = annotatedText,
            modifier = Modifier.padding(horizontal = 24.dp),
            onClick = { offset ->
                annotatedText.getStringAnnotations("MAILTO", offset, offset)
                    .firstOrNull()?.let { annotation ->
                        val intent =
                            Intent(Intent.ACTION_SENDTO, Uri.parse(annotation.item))
                        // The intent is started only when some activity resolves it, which avoids
                        // an ActivityNotFoundException on devices with no mail handler. On such
                        // devices the tap is silently ignored.
                        if (intent.resolveActivity(context.packageManager) != null) {
                            context.startActivity(intent)
                        }
                    }
            },
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Disabled while step5Loading is true, so a submission in flight cannot be started twice.
        // The same state object is passed as loading so the button can show its progress.
        BCButton(
            onClick = { viewModel.submitStep5(navController) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            loading = viewModel.step5Loading,
            enabled = !viewModel.step5Loading.value,
        ) {
            Text(
                text = stringResource(R.string.onboarding_step5_calendly_submit),
                color = MaterialTheme.colorScheme.onPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        Spacer(modifier = Modifier.height(8.dp))

        BCError(
            text = viewModel.step5Error.value,
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .padding(vertical = 8.dp),
        )

        // Also disabled during submission, so the user cannot pop back while submitStep5 is still
        // running.
        BCButtonBorderedPrimary(
            onClick = { navController.popBackStack() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            enabled = !viewModel.step5Loading.value,
        ) {
            Text(
                text = stringResource(R.string.back),
                color = MaterialTheme.colorScheme.primary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Preview entry fed by Step5CalendlyPreviewDataProvider. data.data must be non-null or the !!
 * throws, and the NavController is a fresh one not attached to any NavHost.
 */
@Composable
fun Step5CalendlyScreenPreview(
    @PreviewParameter(Step5CalendlyPreviewDataProvider::class) data: ThemingPreviewData<IOnboardingFlowViewModel>
) {
    ThemingPreview(data) {
        Surface(color = MaterialTheme.colorScheme.background) {
            Step5CalendlyScreen(
                viewModel = data.data!!,
                navController = rememberNavController(),
            )
        }
    }
}
