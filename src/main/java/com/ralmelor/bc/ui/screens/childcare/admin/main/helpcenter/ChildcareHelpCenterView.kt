/*
 * Shows the help center as a web page inside the admin main layout. On each resume the view
 * model's load runs. The layout shows a text title in place of the drawer menu icon, and its body
 * hosts a WebView.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.helpcenter

import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.main.ChildcareAdminMainLayout
import com.ralmelor.bc.ui.screens.childcare.admin.main.ChildcareAdminMainLayoutTextTitle

@Composable
fun DisplayChildcareHelpCenter(nav: AdminChildcareNavController, vm: IChildcareHelpCenterViewModel) {
  OnResume {
    vm.load()
  }

  ChildcareAdminMainLayout(nav, vm,
      navigationIcon = { ChildcareAdminMainLayoutTextTitle(stringResource(R.string.childcare_admin_help_center_title)) },
      isNavigationIconOpenDrawer = false) {
    // factory builds the WebView once, and update runs after that and on later recompositions,
    // calling loadUrl again each time.
    AndroidView(factory = { context ->
      WebView(context).apply {
        settings.javaScriptEnabled = true
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webViewClient = WebViewClient()
        // With a wide viewport and overview mode, the page is laid out at its own width and zoomed
        // out to fit the screen.
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.setSupportZoom(true)
      }
    }, update = {
      it.loadUrl("https://support.example/support/solutions/48000454950")
    })
  }
}
