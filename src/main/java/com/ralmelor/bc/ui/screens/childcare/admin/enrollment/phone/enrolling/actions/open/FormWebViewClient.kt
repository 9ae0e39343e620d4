/*
 * Loads the enrollment form's links in this same WebView with the default user agent. Once a page
 * other than the auth redirect finishes loading, it hides the loader and shows the WebView. It
 * then injects a listener that reports the page's "submit-form" event to native code.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.open

import android.content.Context
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.runtime.MutableState

class FormWebViewClient(
    private val context: Context,
    private val displayLoader: MutableState<Boolean>,
    private val thisApply: WebView
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        // The user agent is reset to the platform default before every navigation this client
        // takes over.
        view.settings.userAgentString = WebSettings.getDefaultUserAgent(context)
        view.loadUrl(request.url.toString())
        // Returning true tells WebView the navigation is handled, because the URL was already
        // loaded above.
        return true
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // Redirect pages are skipped, so the loader stays up until the final form page arrives.
        if (!url.contains("web-auth-redirect")) {
            displayLoader.value = false
            thisApply.visibility = View.VISIBLE
            // Calls the onFormSubmitted method exposed to the page under the name BCAndroid, which
            // matches the method FormSubmittedInterface exposes.
            view.loadUrl(
                """javascript:(function f() {
                                        document.addEventListener("submit-form", () => { BCAndroid.onFormSubmitted(); });
                                      })()"""
            )
        }
    }
}
