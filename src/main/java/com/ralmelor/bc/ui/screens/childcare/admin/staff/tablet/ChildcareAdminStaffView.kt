/*
 * Shows the tablet staff screen of the childcare admin area as a web page embedded in the admin
 * main layout, and reloads the view model each time the screen resumes. The preview renders the
 * same screen with a preview nav controller and themed sample data.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.staff.tablet

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.main.ChildcareAdminMainLayout
import com.ralmelor.bc.ui.screens.simplewebview.SimpleWebViewContent
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData

@Composable
fun DisplayChildcareAdminStaff(nav: AdminChildcareNavController, vm: IChildcareAdminStaffViewModel) {

    // Reload data when the screen is resumed.
    OnResume { vm.load() }

    ChildcareAdminMainLayout(nav, vm, { }, false) {
        // The inner path and its query are percent-encoded so that they travel as the single path
        // parameter. The childcare id and the language value are inserted when this composes.
        SimpleWebViewContent("web-auth-redirect?noDCHeader=true&path=%2Fstaff%3Fccid%3D${vm.childcareId}%26language%3D${vm.language.value}%26app%3Dtrue%26tablet%3Dtrue", vm)
    }
}

@Preview
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminStaffViewModel>) {
    ThemingPreview(data) {
       // data.data!! throws if the preview provider supplies no view model.
       DisplayChildcareAdminStaff(getPreviewAdminChildcareNavController(), data.data!!)
    }
}
