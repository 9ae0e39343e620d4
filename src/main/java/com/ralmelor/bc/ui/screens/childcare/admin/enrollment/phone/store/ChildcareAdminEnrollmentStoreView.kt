/*
 * Renders an admin enrollment screen with centered explanatory text, an optional video and a
 * tappable link that opens a website. The title and body go into the shared enrollment layout, and
 * the view model supplies the video URL. A remembered FrameLayout holder is handed to the video
 * player. Whenever the holder is set, that view is drawn over the whole screen, inside the
 * safe-content insets. The view model reloads on every resume, and a preview renders the screen
 * with themed sample data.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.store

import android.content.Intent
import android.net.Uri
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContent
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminMainScreenTitle
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.ChildcareAdminEnrollmentLayout
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.ClickableTextWithUrl
import com.ralmelor.bc.ui.theme.components.VideoPlayer
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

@Composable
fun DisplayChildcareAdminEnrollmentStore(
    nav: AdminChildcareNavController,
    vm: IChildcareAdminEnrollmentStoreViewModel,
) {
    // Remembered so the holder survives recomposition; null means nothing is overlaid, and a
    // non-null value is drawn above the layout at the end of the Box.
    val webView = remember { mutableStateOf<FrameLayout?>(null) }
    // Runs on every resume, not only the first composition, so returning to the screen, for
    // instance from the browser opened below, reloads the view model's data.
    OnResume { vm.load() }
    Box(
        modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart
    ) {
        // The first lambda fills the layout's title slot and the trailing lambda supplies the
        // scrolling body.
        ChildcareAdminEnrollmentLayout(nav, vm, {
            AdminMainScreenTitle(vm)
        }) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 50.dp, vertical = 40.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                BCText(
                    stringResource(R.string.enrollment_store_explanation_1),
                    textStyle = bcTextStyleDefaults().copy(textAlign = TextAlign.Center)
                )
                Column(modifier = Modifier.padding(vertical = 20.dp), horizontalAlignment = Alignment.Start) {
                    // With no URL the player is skipped, leaving only the padded empty column, so
                    // the text keeps its spacing.
                    vm.videoURL.value?.let {
                        VideoPlayer(
                            videoURL = it,
                            webView = webView
                        )
                    }
                }
                // The same string is both the format argument shown in the text and the link
                // target, so the visible address always matches what opens.
                val app_store_website = "https://www.childcare-portal.example"
                val tos = stringResource(
                    R.string.enrollment_store_explanation_2, app_store_website
                )
                // A tap builds an ACTION_VIEW intent for the URL, letting the system choose an app
                // that can show it.
                ClickableTextWithUrl(
                    text = tos,
                    url = app_store_website,
                    textStyle = bcTextStyleDefaults(textAlign = TextAlign.Center),
                    clicked = {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(app_store_website)
                        startActivity(intent)
                    })
            }
        }
        // Full-screen view provided by the video player, shown over the layout
        webView.value?.let { frameLayout ->
            AndroidView(factory = { frameLayout }, modifier = Modifier.fillMaxSize().windowInsetsPadding(
                WindowInsets.safeContent))
        }
    }
}

/**
 * Runs once per data set from PreviewDataProvider, each inside its own theme.
 */
@Preview
@Composable
fun Preview(
    @PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminEnrollmentStoreViewModel>,
) {
    ThemingPreview(data = data) {
        val navController = getPreviewAdminChildcareNavController()
        // The double-bang requires the provider to give non-null view model data; a null entry
        // throws while rendering the preview.
        DisplayChildcareAdminEnrollmentStore(
            nav = navController, vm = data.data!!
        )
    }
}
