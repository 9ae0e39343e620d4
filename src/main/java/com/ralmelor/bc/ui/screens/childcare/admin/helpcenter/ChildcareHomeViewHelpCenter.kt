/*
 * Shows the help center tab inside the admin main layout, with a title and without the default
 * button. Its content is a WebView created once by the factory that loads a fixed support page.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.helpcenter

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMainLayout
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMainLayoutTextTitle

@Composable
fun DisplayChildcareHelpCenter(nav: BCNavController, vm: IChildcareHelpCenterViewModel) {
    ChildcareAdminMainLayout(
        nav, vm,
        onTitle = {
            ChildcareAdminMainLayoutTextTitle(text = stringResource(R.string.childcare_admin_help_center_title))
        },
        displayDefaultButton = false,
        onContent = {
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        settings.javaScriptEnabled = true
                        // With a WebViewClient set, links open inside this view instead of being
                        // handed to an external browser.
                        webViewClient = WebViewClient()
                        // Used together with useWideViewPort, this starts the page zoomed out to
                        // fit the screen width.
                        settings.loadWithOverviewMode = true
                        settings.useWideViewPort = true
                        settings.supportZoom = true
                    }
                },
                update = { webView ->
                    webView.loadUrl("https://help.example/support/solutions/48000454950")
                }
            )
        }
    )
}
