/*
 * Shows the childcare admin billing dashboard inside the admin main layout by loading a web page
 * in an embedded web view. Each time the screen resumes, the view model reloads first. The web
 * page is chosen from the view model's childcare id and current language.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.tablet

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.main.ChildcareAdminMainLayout
import com.ralmelor.bc.ui.screens.simplewebview.SimpleWebViewContent
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData

@Composable
fun DisplayChildcareAdminBilling(nav: AdminChildcareNavController, vm : IChildcareAdminBillingViewModel) {

    // Runs on every resume, not just the first show, so the view model's data stays current when
    // the admin returns to this screen.
    OnResume {
        vm.load()
    }

    ChildcareAdminMainLayout(nav = nav, vm = vm, {}, isNavigationIconOpenDrawer = false) {
        // The path parameter is percent-encoded: with childcareId 5 and language "en" it decodes
        // to /dashboard?ccid=5&language=en&app=true&tablet=true.
        SimpleWebViewContent(
            url = "web-auth-redirect?noDCHeader=true&path=%2Fdashboard%3Fccid%3D${vm.childcareId}%26language%3D${vm.language.value}%26app%3Dtrue%26tablet%3Dtrue",
            model = vm
        )
    }
}

@Composable
fun Preview(
    @PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminBillingViewModel>
) {
    // The preview needs the provider to give non-null data; null makes the !! throw.
    ThemingPreview(data) { DisplayChildcareAdminBilling(getPreviewAdminChildcareNavController(), data.data!!) }
}
