/*
 * Shows the phone screen for enrolling in online payment and loads the view model each time the
 * screen resumes. It shows a bare back header until the view model exposes a URL, then switches to
 * a titled web view of that URL. The navigation controller is handed to load and is also used to
 * leave the screen from the web view's callback.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.enrollonlinepayment

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.simplewebview.DisplaySimpleWebView
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayChildcareAdminEnrollOnlinePayment(
    nav: AdminChildcareNavController,
    vm: IChildcareAdminEnrollOnlinePaymentViewModel
) {
    // Load receives the navigation controller and runs again on every resume, so returning to the
    // screen reloads it.
    OnResume {
        vm.load(nav)
    }

    // Read on each composition: null selects the header-only branch, and any non-null string goes
    // straight to the web view.
    val url = vm.url.value

    // Until the enrollment URL is known, only the header is shown
    when (url) {
        // The empty trailing lambda gives the back header layout no body, so only the title and
        // back navigation appear.
        null -> BackHeaderLayout(
            nav = nav,
            title = stringResource(R.string.childcare_admin_enroll_online_payment_title)
        ) {
        }

        else -> DisplaySimpleWebView(
            url,
            stringResource(R.string.childcare_admin_enroll_online_payment_title),
            vm
        ) {
            // The web view's trailing callback pops this screen off the navigation stack,
            // returning to the previous destination.
            nav.popBackStack()
        }
    }
}

/**
 * Four previews, two at 1.5 font scale, use view models from PreviewDataProvider; each model's url
 * decides whether the header or the web view is rendered.
 */
@Preview("ChildcareAdminEnrollOnlinePayment default theme")
@Preview("ChildcareAdminEnrollOnlinePayment strong spacing theme", fontScale = 1.5f)
@Preview("ChildcareAdminEnrollOnlinePayment color theme")
@Preview("ChildcareAdminEnrollOnlinePayment color theme strong spacing", fontScale = 1.5f)
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminEnrollOnlinePaymentViewModel>) {
    ThemingPreview(data) {
        // The !! throws when a preview entry has no view model.
        getPreviewAdminChildcareNavController().let { nav ->
            val vm = data.data!!
            DisplayChildcareAdminEnrollOnlinePayment(nav, vm)
        }
    }
}
