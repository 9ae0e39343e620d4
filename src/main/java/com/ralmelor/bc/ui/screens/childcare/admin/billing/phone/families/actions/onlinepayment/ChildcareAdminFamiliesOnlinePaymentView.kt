/*
 * Shows a childcare admin screen for taking an online payment from one parent. The page is a
 * server web page loaded in a WebView, with a card for the parent above it and a dimmed overlay on
 * top. The composable keeps local state holders (payment in progress, error dialog content and
 * visibility, payment started) and passes them, with the coroutine scope, model and controller, to
 * the JavaScript interface and web client it builds. The view model supplies the parent, the
 * allowed payment methods, loader and success flags, request headers and the childcare id;
 * `load()` is the entry point that fills them. If neither payment method is allowed, the web page
 * is not built and a link to the billing payment settings is shown instead.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.onlinepayment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.annotation.RequiresApi
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.payment.ScreenChildcareAdminBillingSettingsPaymentNav
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.colorDCGreen
import com.ralmelor.bc.ui.theme.components.BCAsyncImage
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.ClickableTextWithUrl
import com.ralmelor.bc.ui.theme.components.ErrorAlertDialog
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

/**
 * Composable for the payment screen. The minimum API level comes from the annotation, and
 * JavaScript is turned on for the page. The layout has three layers in one Box: an optional error
 * dialog, the header layout with the parent card and the payment area, and a full-screen overlay
 * drawn last so it covers everything else.
 */
@OptIn(ExperimentalMaterial3Api::class)
@RequiresApi(Build.VERSION_CODES.O)
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun DisplayChildcareAdminFamiliesOnlinePaymentView(
    controller: AdminChildcareNavController,
    model: IChildcareAdminFamiliesOnlinePaymentViewModel
) {
    val isPaymentInProgress = remember { mutableStateOf(false) }
    // Holds a message and a callback for the error dialog. While it is null no dialog is composed
    // at all. `showErrorDialog` is a separate flag, so the pair can stay set while the dialog is
    // hidden.
    val errorDialog: MutableState<Pair<String, () -> Unit>?> = remember { mutableStateOf(null) }
    val showErrorDialog = remember { mutableStateOf(false) }
    // This composable never reads this flag. It is only handed to the JavaScript interface
    // together with the other state holders.
    val paymentStarted = remember { mutableStateOf(false) }

    // Composed on every recomposition while a pair is set. The first element is the message and
    // the second is the callback.
    errorDialog.value?.let {
        ErrorAlertDialog(showErrorDialog, it.first, it.second)
    }
    val coroutineScope = rememberCoroutineScope()

    // The lambda is remembered per model, so `OnResume` gets the same instance across
    // recompositions until the model changes. Its only job is to call `model.load()`.
    OnResume(remember(model) {{
        model.load()
    }})

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        BackHeaderLayout(
            controller,
            title = stringResource(R.string.invoice_take_payment_title),
            actions = {}
        ) { paddings ->
            Column(
                modifier = Modifier
                    .padding(paddings)
                    .background(MaterialTheme.colorScheme.surface)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Read from the model's state, so this block recomposes when the parent changes.
                // While it is null, only the header and any overlay appear.
                val parent = model.parent.value
                if (parent != null) {
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(20.dp),
                        colors =
                            CardDefaults.cardColors(
                                containerColor = MaterialTheme.colorScheme.background
                            ),
                        border = BorderStroke(2.dp, MaterialTheme.colorScheme.primary),

                        ) {
                        Row(
                            modifier = Modifier
                                .padding(20.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The model is passed as `httpValues`. The photo request can then use
                            // the model's HTTP values, and the account icon stands in while
                            // loading and on error.
                            BCAsyncImage(
                                pictureUri = parent.pictureUri.toString(),
                                contentDescription = string(R.string.adminchildcare_parent_photo_desc),
                                httpValues = model,
                                modifier = Modifier
                                    .width(100.dp)
                                    .height(100.dp)
                                    .padding(end = 10.dp),
                                placeholder = rememberVectorPainter(Icons.Rounded.AccountCircle),
                                error = rememberVectorPainter(Icons.Rounded.AccountCircle)
                            )
                            BCText(parent.name)
                        }
                    }

                    Spacer(modifier = Modifier.height(20.dp))

                        // Captured during composition, because `LocalContext` can only be read
                        // inside a composable. The WebView factory below uses its own `ctx`
                        // parameter instead.
                        val currentContext = LocalContext.current
                        if (model.parent.value != null) {
                            // This `if` has no braces, so its body is the whole Box below, and the
                            // later `else` belongs to it. If either a credit card or a bank
                            // account is allowed, the payment page is shown; otherwise the
                            // settings link is shown.
                            if (model.creditCardAllowed.value || model.bankAccountAllowed.value)
                                Box(
                                    modifier = Modifier,
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    // The factory is remembered against these keys, so the same
                                    // lambda reaches `AndroidView` across recompositions while
                                    // they do not change. Each call builds a fully configured
                                    // WebView and starts loading the page.
                                    val f = remember(coroutineScope, model, controller, parent) {
                                        { ctx: Context ->
                                            val webView = WebView(ctx).apply {
                                                // Page scripts see this object as `BCAndroid`. It
                                                // receives the same state holders this composable
                                                // reads for the overlay and the error dialog, and it
                                                // also gets this WebView and the context.
                                                addJavascriptInterface(
                                                    PaymentJavascriptInterface(
                                                        coroutineScope,
                                                        isPaymentInProgress,
                                                        model,
                                                        controller,
                                                        showErrorDialog,
                                                        errorDialog,
                                                        this,
                                                        ctx,
                                                        paymentStarted
                                                    ),
                                                    "BCAndroid"
                                                )
                                                // `CookieManager` is process-wide, so accepting
                                                // cookies here affects every WebView in the app.
                                                // Third-party cookies are enabled only for this
                                                // WebView.
                                                CookieManager.getInstance().setAcceptCookie(true)
                                                CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
                                                // The WebView starts hidden. The web client and the
                                                // JavaScript interface both hold a reference to it.
                                                visibility = View.GONE
                                                settings.apply {
                                                    // The user agent is taken from the model's header
                                                    // map. If the map has no "User-Agent" key, null is
                                                    // passed, and WebView then falls back to its default
                                                    // agent.
                                                    userAgentString = model.headers()["User-Agent"]
                                                    builtInZoomControls = false
                                                    javaScriptEnabled = true
                                                    displayZoomControls = true
                                                    domStorageEnabled = true
                                                }
                                                layoutParams = ViewGroup.LayoutParams(
                                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.MATCH_PARENT
                                                )
                                                // The client gets the context, the model and this
                                                // WebView, so it can report page events back to the
                                                // model.
                                                webViewClient = PaymentWebViewClient(
                                                    ctx,
                                                    model,
                                                    this
                                                )
                                                // The nested query is percent-encoded so it stays
                                                // inside the `path` parameter of
                                                // `web-auth-redirect`. For example, parent id 42 and
                                                // childcare id 7 give
                                                // `path=/parents/42/pay%3Fapp%3Dtrue%26ccid%3D7`,
                                                // which decodes to
                                                // `/parents/42/pay?app=true&ccid=7`. The model's
                                                // headers go with this first request.
                                                loadUrl(
                                                    "${BCPreferences.getAppServerUrl()}" + "web-auth-redirect?path=/parents/" + "${parent.id}/pay%3Fapp%3Dtrue%26ccid%3D${model.childcareId}",
                                                    model.headers()
                                                )
                                            }
                                            webView
                                        }
                                    }
                                    // `AndroidView` calls the factory to create the WebView and
                                    // then keeps that view. Width fills the row, and height
                                    // follows the WebView's own layout.
                                    AndroidView(
                                        factory = f,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                    )
                                    // This Row is placed after the WebView in the same Box, so the
                                    // spinner is drawn on top of the page, centred along the top
                                    // edge.
                                    if (model.displayLoader.value) {
                                        Row(
                                            modifier = Modifier.fillMaxWidth(),
                                            horizontalArrangement = Arrangement.Center,
                                            verticalAlignment = Alignment.Top
                                        ) {
                                            CircularProgressIndicator(
                                                modifier = Modifier
                                                    .padding(end = 14.dp)
                                                    .height(50.dp)
                                                    .width(50.dp),
                                                color = MaterialTheme.colorScheme.primary,
                                                trackColor = MaterialTheme.colorScheme.surface
                                            )
                                        }
                                    }
                                }
                            else {
                                Row(
                                    modifier = Modifier
                                        .padding(horizontal = 20.dp),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // The settings label is used twice. It is inserted into the
                                    // sentence as a format argument, and it is also given as the
                                    // link text so that part can be matched and made clickable.
                                    val url = stringResource(R.string.invoice_take_payment_billing_settings)
                                    val text =
                                        stringResource(R.string.invoice_take_payment_go_to_settings, url)
                                    ClickableTextWithUrl(
                                        text = text,
                                        url = url,
                                        onClick = remember<Context.() -> Unit>(
                                            controller,
                                            model
                                        ) {
                                            {
                                                ScreenChildcareAdminBillingSettingsPaymentNav.gotoChildcareBillingPaymentSettings(
                                                    controller,
                                                    model.childcareId
                                                )
                                            }
                                        }
                                    )

                                }
                            }
                        }
                }
            }
        }

        // Dimmed overlay while a payment runs or once it has succeeded
        if (isPaymentInProgress.value || model.paymentSuccess.value) {
            // This Surface is drawn last in the outer Box, so it covers the header and the page
            // and dims them at 20% alpha. If both flags are true at the same time, the spinner row
            // and the success row appear side by side in the same card.
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.2f)
            ) {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier
                            .padding(20.dp)
                            .background(MaterialTheme.colorScheme.background)
                            .padding(20.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Driven by the local flag, which this composable only passes to the
                        // JavaScript interface and never sets itself.
                        if (isPaymentInProgress.value) {
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .padding(end = 14.dp)
                                    .height(50.dp)
                                    .width(50.dp),
                                color = MaterialTheme.colorScheme.primary,
                                trackColor = MaterialTheme.colorScheme.surface
                            )
                            BCText(stringResource(R.string.invoice_take_payment_payment_in_progress))
                        }
                        // Success comes from the model rather than from local state, so it
                        // survives anything that resets this composable's remembered state.
                        if (model.paymentSuccess.value) {
                            Icon(
                                imageVector = Icons.Default.CheckCircle,
                                contentDescription = stringResource(R.string.invoice_take_payment_payment_successful),
                                modifier = Modifier
                                    .height(50.dp)
                                    .width(50.dp),
                                tint = colorDCGreen
                            )
                            BCText(
                                stringResource(R.string.invoice_take_payment_payment_successful),
                                modifier = Modifier.padding(start = 10.dp)
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Renders the screen inside `ThemingPreview`, using the preview navigation controller and a view
 * model from `PreviewDataProvider`. `data.data` must be non-null, or the `!!` throws before
 * anything is drawn.
 */
@Composable
fun Preview(
    @PreviewParameter(provider = PreviewDataProvider::class)
    data: ThemingPreviewData<IChildcareAdminFamiliesOnlinePaymentViewModel>
) {
    ThemingPreview(data) {
        DisplayChildcareAdminFamiliesOnlinePaymentView(
            previewAdminChildcareNavController,
            data.data!!
        )
    }
}
