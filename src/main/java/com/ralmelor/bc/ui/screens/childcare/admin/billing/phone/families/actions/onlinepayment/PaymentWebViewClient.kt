/*
 * Drives the payment WebView. It keeps link navigation inside it and, when a page other than an
 * auth redirect finishes loading, hides the loader, shows the WebView and injects listeners. These
 * listeners relay the page's payment DOM events to the interface registered as BCAndroid. The
 * script runs again after every such page because a new document drops listeners added to the old
 * one.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.onlinepayment

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isVisible

class PaymentWebViewClient(
    private val context: Context,
    private val vm: IChildcareAdminFamiliesOnlinePaymentViewModel,
    private val webView: WebView
): WebViewClient() {
    // Keeps navigation inside the WebView, using the default user agent
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        view.settings.userAgentString = WebSettings.getDefaultUserAgent(context)
        view.loadUrl(request.url.toString())
        // Returning true means the app has handled the request itself, so the loadUrl above is the
        // only load of this link.
        return true
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // Redirect pages leave the loader showing and the WebView hidden, and get no listeners,
        // because the page they lead to is checked again when it finishes.
        if (!url.contains("web-auth-redirect")) {
            vm.displayLoader.value = false
            webView.isVisible = true

            // Forwards the page's payment events to the BCAndroid JavaScript interface
            view.loadUrl("""
                javascript:(function f() {
                    document.addEventListener("payment-done", () => { BCAndroid.onPaymentConfirmed(); });
                    document.addEventListener("payment-progress", () => { BCAndroid.onPaymentProgress(); });
                    document.addEventListener("payment-canceled", () => { BCAndroid.onPaymentCanceled(); });
                    document.addEventListener("payment-failed", (e) => { BCAndroid.onPaymentError(e.detail.message); });
                    document.addEventListener("process-error", (e) => { BCAndroid.processError(e.detail.message); });
                  })()
                """.trimIndent()
            )
        }
    }
}
