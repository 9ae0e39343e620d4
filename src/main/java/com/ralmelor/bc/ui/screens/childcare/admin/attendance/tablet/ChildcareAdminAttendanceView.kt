/*
 * Shows the tablet attendance screen for a childcare admin as a web page embedded in the admin
 * main layout. The view model is reloaded each time the screen resumes. It also supplies the
 * childcare id and language for the page URL, and it is passed to both the layout and the web
 * content.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.attendance.tablet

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
fun DisplayChildcareAdminAttendance(
    nav: AdminChildcareNavController,
    vm: IChildcareAdminAttendanceViewModel
) {
    // Running load on every resume, not only on first composition, refreshes the view model
    // whenever the user comes back to this screen.
    OnResume { vm.load() }
    // The path value is percent-encoded so its inner ampersands stay inside one query parameter.
    // For example, with childcareId 42 and language en it decodes to
    // /attendance?ccid=42&language=en&app=true.
    ChildcareAdminMainLayout(
        nav,
        vm,
        ComposableSingletonsChildcareAdminAttendanceViewKt.lambda,
        false
    ) {
        // The attendance page is served by the web app through an authenticated redirect
        SimpleWebViewContent(
            "web-auth-redirect?noDCHeader=true&path=%2Fattendance%3Fccid%3D${vm.childcareId}%26language%3D${vm.language.value}%26app%3Dtrue",
            vm
        )
    }
}

/**
 * Four tablet previews, two of them at 1.5 font scale, render the screen with view models supplied
 * by PreviewDataProvider.
 */
@Preview("ChildcareAdminAttendance default theme", device = "id:tabletDevice")
@Preview("ChildcareAdminAttendance strong spacing theme", fontScale = 1.5f, device = "id:tabletDevice")
@Preview("ChildcareAdminAttendance color theme", device = "id:tabletDevice")
@Preview("ChildcareAdminAttendance color theme strong spacing", fontScale = 1.5f, device = "id:tabletDevice")
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminAttendanceViewModel>) {
    ThemingPreview(data) {
        // The !! throws if a preview entry carries no view model, so every provided entry must
        // include one.
        getPreviewAdminChildcareNavController().let { nav ->
            val vm = data.data!!
            DisplayChildcareAdminAttendance(nav, vm)
        }
    }
}
