/*
 * Shows one invoice as a web page inside a back-header layout. The view model supplies the address
 * and a header map. The map's User-Agent entry configures the WebView, and the whole map is sent
 * with every load request. A preview function renders the screen with data from the preview
 * provider.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.open

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.viewinterop.AndroidView
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayChildcareAdminOpenInvoice(nav: AdminChildcareNavController, vm : IChildcareAdminOpenInvoicesViewModel) {
    BackHeaderLayout(
        nav, title = stringResource(R.string.invoice_title)
    ) {
        val context = LocalContext.current
        // Read once during composition and captured by the factory below to set the initial zoom.
        val windowWidth = context.resources.displayMetrics.widthPixels
        Column(
            modifier = Modifier.padding(it),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AndroidView(factory = { context ->
                WebView(context).apply {
                    // A plain client keeps navigation inside this WebView instead of handing links
                    // to an external browser.
                    webViewClient = WebViewClient()
                    this.settings.javaScriptEnabled = true
                    // With the preview's empty header map this value is null.
                    this.settings.userAgentString = vm.headers()["User-Agent"]
                    this.settings.loadWithOverviewMode = true
                    this.settings.useWideViewPort = false
                    this.settings.setSupportZoom(true)
                    this.settings.textZoom = 100
                    this.settings.builtInZoomControls = true
                    this.settings.displayZoomControls = false
                    // This is an integer percent: a 1080-pixel window gives 1080*100/600 = 180, so
                    // content 600 pixels wide spans the window.
                    this.setInitialScale(windowWidth * 100 / 600)
                }
            }, update = {
                it.loadUrl(vm.url, vm.headers())
            })
        }
    }
}

//PREVIEW

@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data : ThemingPreviewData<IChildcareAdminOpenInvoicesViewModel>) {
    ThemingPreview(data) {
        // Throws if the provider supplies null data.
        DisplayChildcareAdminOpenInvoice(previewAdminChildcareNavController, data.data!!)
    }
}
