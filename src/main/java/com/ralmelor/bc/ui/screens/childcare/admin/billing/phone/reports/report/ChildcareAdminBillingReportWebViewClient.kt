package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.report

import android.content.Context
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState

/**
 * Keeps the report's links in the web view, and once the report page (not the sign-in redirect)
 * has loaded, hides the loader, shows the view and forwards the page's download requests to the
 * "BCAndroid" bridge.
 */
class ChildcareAdminBillingReportWebViewClient(
    private val context: Context,
    private val showLoading: MutableState<Boolean>,
    private val webView: WebView,
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        view.settings.userAgentString = WebSettings.getDefaultUserAgent(context)
        view.loadUrl(request.url.toString())
        return true
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        if (!url.contains("web-auth-redirect")) {
            showLoading.value = false
            webView.visibility = View.VISIBLE
            view.loadUrl("javascript:(function f() {\n" +
                    "    document.addEventListener(\"ask-for-download\", (e) => { BCAndroid.download(e.detail.url); });\n" +
                    "})()")
        }
    }
}
