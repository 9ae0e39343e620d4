/*
 * Shows the admin's video tutorials screen. On each resume, the view model sets up the players
 * from the current context and lifecycle owner, and the list shows each entry's title and player
 * view inside a card. The Box composes the back-header list first and the view model's
 * fullScreenView after it. When that value is set, the view is drawn over the list, padded by the
 * safe-content insets. When it goes back to null, the overlay leaves composition.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.videotutorials

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.YoutubePlayer
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

/**
 * Lists the video tutorials as titled cards, each with a YouTube player; the full-screen view
 * covers the screen while the view model holds one.
 */
@Composable
fun DisplayChildcareHomeVideoTutorials(nav: AdminChildcareNavController, vm: IChildcareVideoTutorialsViewModel) {
    // Both locals are read here, during composition, and captured by the resume callback below.
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    OnResume {
        // This runs on every resume, not only the first, so the view model gets the current
        // context and lifecycle owner each time.
        vm.initVideos(context, lifecycleOwner)
    }

    Box(contentAlignment = Alignment.TopStart) {
        // The padding from the back-header layout comes first, then a further 20 dp margin around
        // the list.
        BackHeaderLayout(nav = nav, title = stringResource(R.string.childcare_admin_menu_video_tutorials)) { values: PaddingValues ->
            LazyColumn(modifier = Modifier.padding(values).padding(20.dp)) {
                // Each tutorial is split into its title and its player view. No key is given, so
                // items are matched by position.
                items(vm.videoTutorials.value) { (title, youtubePlayerView) ->
                    Card(shape = RoundedCornerShape(5.dp), border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)) {
                        Column(
                            modifier = Modifier.padding(20.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The title sits above the player, with 5 dp between them.
                            BCText(title, modifier = Modifier.padding(bottom = 5.dp))
                            // The player view and the view model are both passed on, so the player
                            // can act on the view model.
                            YoutubePlayer(youtubePlayerView, vm)
                        }
                    }
                    // The gap follows every card, including the last one.
                    Spacer(Modifier.height(20.dp))
                }
            }
        }

        // The state is read once into a local, so the null check smart-casts it and the same
        // instance is used throughout.
        val fullScreenView = vm.fullScreenView.value
        if (fullScreenView != null) {
            // The factory only runs when the AndroidView is first created. Keying on the view
            // makes a different full-screen view instance create a new AndroidView instead of
            // leaving the old one shown.
            key(fullScreenView) {
                // The factory hands back the view model's own view instead of building a new one.
                AndroidView(
                    factory = { fullScreenView },
                    modifier = Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.safeContent)
                )
            }
        }
    }
}
