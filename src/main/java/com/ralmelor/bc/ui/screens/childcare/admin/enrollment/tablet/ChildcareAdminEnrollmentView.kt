package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.tablet

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.main.ChildcareAdminMainLayout
import com.ralmelor.bc.ui.screens.simplewebview.SimpleWebViewContent
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData

/**
 * Tablet enrollment: the server's enrollment pages in a web view, inside the admin layout.
 */
@Composable
fun DisplayChildcareAdminEnrollment(nav: AdminChildcareNavController, vm: IChildcareAdminEnrollmentViewModel) {

    OnResume {
        vm.load()
    }

    ChildcareAdminMainLayout(nav = nav, vm = vm, {}, isNavigationIconOpenDrawer = false) {
        // The inner path is percent-encoded, so ccid, language, app and tablet stay inside the
        // path parameter of web-auth-redirect.
        SimpleWebViewContent(
            url = "web-auth-redirect?noDCHeader=true&path=%2Fenrollment%3Fccid%3D${vm.childcareId}%26language%3D${vm.language.value}%26app%3Dtrue%26tablet%3Dtrue",
            model = vm
        )
    }
}

@Composable
fun Preview(
    @PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminEnrollmentViewModel>
) {
    ThemingPreview(data) { DisplayChildcareAdminEnrollment(getPreviewAdminChildcareNavController(), data.data!!) }
}
