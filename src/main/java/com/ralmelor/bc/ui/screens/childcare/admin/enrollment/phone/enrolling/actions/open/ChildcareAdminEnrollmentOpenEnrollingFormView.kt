/*
 * Shows an enrollment form's answer page: a header row with the form's name and label sits above a
 * WebView that loads the form from the app server. The view model is loaded through OnResume, and
 * nothing is drawn inside the layout until vm.form holds a value. A single showProgress state
 * starts true and is handed to the web view client; while it stays true, a spinner covers the
 * page. The chrome client gets the file callback state and the image picker launcher, and the
 * launcher's result answers that callback. Script on the page can reach a FormSubmittedInterface
 * under the name BCAndroid, which holds the coroutine scope, the model and the nav controller.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.open

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.AutoSizeConstraint
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout
import kotlinx.coroutines.CoroutineScope

@Composable
fun DisplayChildcareAdminEnrollmentOpenEnrollingForm(
    nav: AdminChildcareNavController,
    vm: IChildcareAdminEnrollmentOpenEnrollingFormViewModel
) {
    // The lambda is remembered with vm as its key, so OnResume gets the same instance on every
    // recomposition and a new one only when the view model changes.
    OnResume(remember(vm) { { vm.load() } })
    // This is remembered outside the form check, so it keeps its value while the form is still
    // null and does not reset when the form arrives.
    val showProgress = remember { mutableStateOf(true) }
    BackHeaderLayout(nav, headerTitle = stringResource(R.string.enrollment_view_form_answer_title)) { padding ->
        val form = vm.form.value
        // While the form is null, BackHeaderLayout shows only its header with an empty body.
        if (form != null) {
            // This scope is tied to the composition and is cancelled when the screen leaves, which
            // ends any work the JavaScript interface started in it.
            val coroutineScope = rememberCoroutineScope()
            // Callback handed over by the web page's file chooser, answered with the picked image
            val filePathCallback = remember { mutableStateOf<ValueCallback<Array<Uri>>?>(null) }
            // A picked image is passed back as a one-element array; a cancelled pick answers the
            // callback with null so the page can open the chooser again.
            val imagePicker =
                rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                    filePathCallback.value?.onReceiveValue(uri?.let { arrayOf(it) })
                    // A file chooser callback may be answered only once, so it is cleared here and
                    // a later pick cannot reach a callback that has already been used.
                    filePathCallback.value = null
                }
            Box(Modifier.padding(padding)) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier
                            .background(color = MaterialTheme.colorScheme.surface)
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp, vertical = 15.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // With weight 1f, the name takes the width the label does not need, so a
                        // long name wraps to two lines or ends in an ellipsis instead of pushing
                        // the label off screen.
                        AutoSizeText(
                            modifier = Modifier.weight(1f),
                            text = form.name,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            constraint = AutoSizeConstraint(14.sp)
                        )
                        Row(
                            modifier = Modifier.padding(start = 5.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            form.Label()
                        }
                    }
                    // The factory runs only when the view is created and there is no update block,
                    // so recomposition neither reloads the page nor hands it a new model.
                    AndroidView(
                        factory = { context ->
                            createWebView(
                                vm,
                                coroutineScope,
                                nav,
                                filePathCallback,
                                imagePicker,
                                showProgress,
                                context
                            )
                        },
                        modifier = Modifier.fillMaxSize()
                    )
                }
                // Because it is declared after the Column in the same Box, the spinner is drawn on
                // top of the web view.
                if (showProgress.value) {
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier.fillMaxSize()
                    ) {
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
            }
        }
    }
}

/**
 * Builds a WebView that is fully set up before its first load, because the JavaScript interface,
 * the clients and the settings must all be in place when the request starts.
 */
private fun createWebView(
    model: IChildcareAdminEnrollmentOpenEnrollingFormViewModel,
    coroutineScope: CoroutineScope,
    nav: AdminChildcareNavController,
    filePathCallback: MutableState<ValueCallback<Array<Uri>>?>,
    imagePicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    isLoading: MutableState<Boolean>,
    context: Context
): WebView {
    val webView = WebView(context)
    // An injected object becomes visible to pages loaded after this call, so it is added before
    // loadUrl to reach the first page.
    webView.addJavascriptInterface(
        FormSubmittedInterface(coroutineScope, model, nav),
        "BCAndroid"
    )
    val cookieManager = CookieManager.getInstance()
    cookieManager.setAcceptCookie(true)
    // Third-party cookies are enabled per WebView, while accepting cookies is a process-wide
    // CookieManager setting.
    cookieManager.setAcceptThirdPartyCookies(webView, true)
    // Hidden until the page has loaded
    webView.visibility = View.GONE
    with(webView.settings) {
        // If the headers have no User-Agent entry, null is set, and WebView then falls back to its
        // default user agent.
        userAgentString = model.headers()["User-Agent"]
        builtInZoomControls = false
        javaScriptEnabled = true
        displayZoomControls = true
        domStorageEnabled = true
        allowFileAccess = true
    }
    webView.layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )

    webView.webChromeClient = PhotoPickerChromeClient(filePathCallback, imagePicker)
    // The client gets the loading state and the web view itself, the only handles here that can
    // clear the spinner and undo the GONE set above.
    webView.webViewClient = FormWebViewClient(context, isLoading, webView)
    // The server URL is joined without a separator, so it must end in a slash. The ?app=true query
    // is percent-encoded so that it stays inside the path value. For formId 42, the path is
    // /enrollment/forms/answers/42%3Fapp%3Dtrue. The headers travel only with this first request.
    webView.loadUrl(
        "${BCPreferences.getAppServerUrl()}web-auth-redirect?path=/enrollment/forms/answers/${model.formId}%3Fapp%3Dtrue",
        model.headers()
    )
    return webView
}

@Preview
@Composable
fun Preview(
    @PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminEnrollmentOpenEnrollingFormViewModel>
) = ThemingPreview(data) {
    // The preview provider must supply a non-null model, or the !! throws.
    DisplayChildcareAdminEnrollmentOpenEnrollingForm(previewAdminChildcareNavController, data.data!!)
}
