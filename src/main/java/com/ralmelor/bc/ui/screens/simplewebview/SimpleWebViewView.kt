/*
 * Shows a titled screen that loads a page from the configured app server into an Android WebView,
 * keeping the view hidden behind a spinner until a page other than the auth-redirect or parent
 * REST pages finishes loading. On each such page a script adds a viewport meta tag and forwards
 * "ask-for-download" DOM events to the BCAndroid JavaScript bridge. The bridge passes a download
 * to the view model only while the current page is on the app server, as recorded in
 * onPageStarted. Results come back through the model's downloadEvents flow, and ready files are
 * opened.
 */
package com.ralmelor.bc.ui.screens.simplewebview

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.ui.theme.components.AutoSizeConstraint
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout
import kotlinx.coroutines.flow.debounce
import java.util.concurrent.atomic.AtomicBoolean

private fun isAppServerUrl(url: String?): Boolean {
    if (url == null) return false
    val server = Uri.parse(BCPreferences.getAppServerUrl())
    val target = Uri.parse(url)
    return server.host != null &&
        server.scheme.equals(target.scheme, ignoreCase = true) &&
        server.host.equals(target.host, ignoreCase = true) &&
        server.port == target.port
}

@Composable
fun DisplaySimpleWebView(url: String, title: String, model: ISimpleWebViewViewModel, back: () -> Unit) {
    return BackHeaderLayout(
        {
            AutoSizeText(
                text = title,
                textStyle = MaterialTheme.typography.headlineMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                constraint = AutoSizeConstraint(14.sp),
                modifier = Modifier.padding(horizontal = 15.dp)
            )
        },
        back
    ) {
        // Applies the inner padding that the header layout supplies, so the content sits below the
        // header.
        Column(modifier = Modifier.padding(it)) {
            SimpleWebViewContent(url, model)
        }
    }
}

@Composable
fun SimpleWebViewContent(url: String, model: ISimpleWebViewViewModel, modifier: Modifier = Modifier) {
    val context = LocalContext.current

    // Keyed on Unit, so one collector runs for as long as this content stays composed. Because of
    // debounce(250), when events arrive within 250 ms of each other only the last one is handled.
    // Failed downloads are ignored.
    LaunchedEffect(Unit) {
        model.downloadEvents.debounce(250L).collect { event ->
            when (event) {
                is ISimpleWebViewViewModel.DownloadEvent.DownloadReady -> {
                    model.openDownloadedFile(context, event.uri, event.mime)
                }
                is ISimpleWebViewViewModel.DownloadEvent.DownloadFailed -> {
                }
            }
        }
    }

    // Remembered state that onPageFinished clears, which recomposes the screen and removes the
    // spinner.
    val isLoading = remember { mutableStateOf(true) }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        AndroidView(
            factory = { context ->
                WebView(context).apply{
                    // Written by onPageStarted and read by the bridge method, which WebView calls
                    // on its own background thread rather than the UI thread.
                    val onAppServer = AtomicBoolean(false)
                    // Page scripts see this object as the global BCAndroid. A call with a null
                    // filename is dropped.
                    addJavascriptInterface(object {
                        @JavascriptInterface
                        fun download(url: String, filename: String?) {
                            if (!onAppServer.get()) return
                            filename?.let {
                                model.download(url, filename)
                            }
                        }
                    }, "BCAndroid")
                    CookieManager.getInstance().setAcceptCookie(true)
                    // Third-party cookies are enabled for this WebView only.
                    CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
                    // Stays hidden until the first qualifying page finishes loading, so the user
                    // never sees the auth redirects.
                    visibility = View.GONE
                    settings.run {
                        // If the model's headers have no User-Agent entry, this sets null, and
                        // WebView then uses its default user agent.
                        userAgentString = model.headers()["User-Agent"]
                        builtInZoomControls = true
                        javaScriptEnabled = true
                        displayZoomControls = false
                        domStorageEnabled = true
                    }
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(
                            view: WebView,
                            request: WebResourceRequest
                        ): Boolean {
                            // Every navigation resets the user agent to the system default and
                            // reloads the URL through loadUrl without the model's headers.
                            // Returning true cancels the WebView's own load, so the model's user
                            // agent and headers apply only to the initial request.
                            view.settings.userAgentString = WebSettings.getDefaultUserAgent(context)
                            request.url.run {
                                view.loadUrl(toString())
                            }
                            return true
                        }
                        override fun onPageStarted(
                            view: WebView,
                            url: String?,
                            favicon: Bitmap?
                        ) {
                            // Set at the start of each page load, so bridge calls are gated by the
                            // origin of the page that is loading.
                            onAppServer.set(isAppServerUrl(url))
                            super.onPageStarted(view, url, favicon)
                        }
                        override fun onPageFinished(
                            view: WebView,
                            url: String,
                        ) {
                            super.onPageFinished(view, url)
                            // Auth-redirect and "/rest/parent" pages keep the spinner visible and
                            // get no injected script. Every other finished page receives the
                            // injection, which adds the viewport tag and the download listener to
                            // that document.
                            if (!url.contains("web-auth-redirect") && !url.contains("/rest/parent")) {
                                isLoading.value = false
                                visibility = View.VISIBLE
                                view.loadUrl("""
                                    javascript:(function f() {
                                    var meta = document.createElement('meta');
                                    meta.name='viewport';
                                    meta.content='width=device-width';
                                    document.getElementsByTagName('head')[0].appendChild(meta);
                                    document.addEventListener("ask-for-download", (e) => { BCAndroid.download(e.detail.url, e.detail.filename); });
                                })()""")
                            }
                        }
                    }
                    // The url parameter is appended directly to the server base URL, so callers
                    // pass a path such as "/page".
                    loadUrl(BCPreferences.getAppServerUrl()+url, model.headers())
                }
            },
            modifier = Modifier.fillMaxSize()
        )
        // Show loader
        if (isLoading.value) {
            // Drawn after the WebView inside the same Box, so the 50 dp spinner sits on top of it,
            // 20 dp from the top and centred horizontally.
            Column {
                Spacer(Modifier.height(20.dp))
                Row(
                    Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(end = 14.dp)
                            .height(50.dp)
                            .width(50.dp),
                        color = MaterialTheme.colorScheme.primary,
                        trackColor = MaterialTheme.colorScheme.surface,
                    )
                }
            }
        }
    }


}
