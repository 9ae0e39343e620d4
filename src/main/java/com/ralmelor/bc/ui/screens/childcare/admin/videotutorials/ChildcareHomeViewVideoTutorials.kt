/*
 * Shows the childcare admin's video tutorials as a scrolling list of cards, each with a title
 * above a YouTube player built from the view model's data. Each time OnResume fires, the view
 * model is asked to set up its videos. Whenever the view model exposes a full-screen view, that
 * view is drawn over the whole screen on top of the list.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.videotutorials

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContent
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMainLayout
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.YoutubePlayer

/**
 * Reads vm.videoTutorials.value and vm.fullScreenView.value during composition, so the list and
 * the overlay reflect whatever those hold at that point.
 */
@Composable
fun DisplayChildcareHomeVideoTutorials(nav: BCNavController, vm: IChildcareVideoTutorialsViewModel) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // initVideos needs the Android context and lifecycle owner, so both are read from the
    // composition above and passed in.
    OnResume {
        vm.initVideos(context, lifecycleOwner)
    }

    // In the Box, the full-screen view is a later child, so it is stacked above the main layout.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        ChildcareAdminMainLayout(nav, vm, {}) {
            LazyColumn(modifier = Modifier.padding(20.dp)) {
                // Each item is split into a title and a player view, so items need two components;
                // no key is given, so items are tracked by position.
                items(vm.videoTutorials.value) { (title, youtubePlayerView) ->
                    Card(shape = RoundedCornerShape(5.dp), border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)) {
                        Column(
                            modifier = Modifier.padding(20.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            BCText(title, modifier = Modifier.padding(bottom = 5.dp))
                            YoutubePlayer(youtubePlayerView, vm)
                        }
                    }
                    // The gap follows every card, the last one too.
                    Spacer(Modifier.height(20.dp))
                }
            }
        }

        // Full-screen video view drawn above the main layout
        val fullScreenView = vm.fullScreenView.value
        if (fullScreenView != null) {
            // key makes a new AndroidView each time the view object changes; without it the
            // factory would run once and keep showing the first view.
            key(fullScreenView) {
                // The factory hands back the view model's own view instead of building one, and
                // safeContent insets keep it clear of system bars and cutouts.
                AndroidView(
                    factory = {
                        fullScreenView
                    },
                    modifier = Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.safeContent)
                )
            }
        }
    }

}
