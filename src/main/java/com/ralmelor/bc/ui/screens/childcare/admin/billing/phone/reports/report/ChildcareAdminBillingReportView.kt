/*
 * Shows a childcare billing report in an embedded Android WebView under a back-header layout that
 * uses the report name as its title. The page is fetched through an authenticated redirect built
 * from the view model's report identifier and childcare id, with the view model's headers. The
 * WebView starts hidden and exposes the view model to page scripts through a JavaScript bridge. It
 * also shares a loading flag with its web view client, and a progress spinner is drawn while that
 * flag is true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.report

import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayChildcareAdminBillingReport(nav: AdminChildcareNavController, vm: IChildcareAdminBillingReportViewModel) {
    // Shown until the web view client reports the page as loaded
    val showLoading = remember {
        mutableStateOf(true)
    }

    BackHeaderLayout(
        nav = nav, title = vm.reportName) {
        Column(
            modifier = Modifier.padding(it),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopStart
            ) {
                val lifecycleOwner = LocalLifecycleOwner.current
                // The factory runs only when the view is first created, so all setup and the
                // single loadUrl happen once and are not repeated on recomposition.
                AndroidView(factory = { context ->
                    WebView(context).apply {

                        // The bridge is registered before loadUrl so that scripts on the loaded
                        // page can reach the view model under the name BCAndroid.
                        addJavascriptInterface(
                            ChildcareAdminBillingReportJavascriptInterface(vm),
                            "BCAndroid"
                        )
                        CookieManager.getInstance().setAcceptCookie(true)
                        // Third-party cookie acceptance is a per-WebView setting, which is why
                        // this view is passed in.
                        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
                        // The view stays hidden after creation; the client receives this WebView
                        // and the loading flag, so whether and when the page becomes visible
                        // depends on that client.
                        visibility = View.GONE
                        settings.apply {
                            // The user agent comes from the same header map that is sent with the
                            // request. If the map has no User-Agent key, null is assigned and
                            // WebView falls back to its default agent.
                            userAgentString = vm.headers()["User-Agent"]
                            builtInZoomControls = true
                            javaScriptEnabled = true
                            displayZoomControls = false
                            domStorageEnabled = true
                        }
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        webViewClient = ChildcareAdminBillingReportWebViewClient(
                            context,
                            showLoading,
                            this
                        )
                        // The report query is percent-encoded inside the path parameter. For
                        // example, report monthly and childcare id 5 give
                        // path=/reports/monthly%3Fapp%3Dtrue%26ccid%3D5, which decodes to
                        // ?app=true&ccid=5 for the target page. The server URL is joined without a
                        // separator, so it must end in a slash.
                        loadUrl(
                            BCPreferences.getAppServerUrl() + "web-auth-redirect?noDCHeader=true&path=/reports/" + vm.report + "%3Fapp%3Dtrue%26ccid%3D" + vm.childcareId,
                            vm.headers()
                        )
                    }
                }, modifier = Modifier.fillMaxSize())

                // This is declared after the AndroidView in the same Box, so the spinner is
                // stacked on top of the web content.
                if (showLoading.value) {
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Spacer(modifier = Modifier.height(20.dp))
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

@Preview
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminBillingReportViewModel>) {
    ThemingPreview(data = data) {
        // Throws if the preview provider supplies data without a view model.
        DisplayChildcareAdminBillingReport(previewAdminChildcareNavController, data.data!!)
    }
}
