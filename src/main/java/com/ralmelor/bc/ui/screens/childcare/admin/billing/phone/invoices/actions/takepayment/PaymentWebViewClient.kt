/*
 * Keeps every navigation inside the payment WebView, using the device's default user agent. After
 * each finished page that is not the web-auth redirect, it hides the view model's loader and
 * reveals the WebView. It then injects a script that sends four DOM events to BCAndroid methods
 * named like those in PaymentWebBridge.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.takepayment

import android.content.Context
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

class PaymentWebViewClient(
    private val context: Context,
    private val vm: IChildcareAdminInvoicePaymentViewModel,
    private val thisApply: WebView
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        // The user agent is reset to the system default before each intercepted load.
        view.settings.userAgentString = WebSettings.getDefaultUserAgent(
            context
        )
        view.loadUrl(request.url.toString())
        // Returning true tells the WebView the client has handled this URL, so it does not load it
        // a second time.
        return true
    }

    /**
     * This runs on every finished page, so listeners are injected again after each non-redirect
     * load.
     */
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // This is a substring match. Any URL containing "web-auth-redirect" leaves the loader
        // showing and gets no listeners.
        if(!url.contains("web-auth-redirect")) {
            vm.displayLoader.value = false
            thisApply.visibility = View.VISIBLE
            // Forwards the payment page's DOM events to the BCAndroid JavaScript bridge
            view.loadUrl("javascript:(function f() {\n" +
                    "                                                        document.addEventListener(\"payment-done\", () => { BCAndroid.onPaymentConfirmed(); });\n" +
                    "                                                        document.addEventListener(\"payment-failed\", (e) => { BCAndroid.onPaymentError(e.detail.message); });\n" +
                    "                                                        document.addEventListener(\"payment-progress\", (e) => { BCAndroid.onPaymentInProgress(); });\n" +
                    "                                                        document.addEventListener(\"process-error\", (e) => { BCAndroid.processError(e.detail.message); });\n" +
                    "                                                      })()")
        }
    }
}
