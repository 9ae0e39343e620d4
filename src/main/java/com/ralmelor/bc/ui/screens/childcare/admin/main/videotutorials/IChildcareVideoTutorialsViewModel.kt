/*
 * Contract between the tutorials screen and its view model. It offers state for the full-screen
 * container and the titled player list, and initVideos fills both from a Context and
 * LifecycleOwner.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.videotutorials

import android.content.Context
import android.widget.FrameLayout
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.ralmelor.bc.ui.theme.components.IYoutubePlayerFullScreenController

interface IChildcareVideoTutorialsViewModel : IYoutubePlayerFullScreenController {
    val fullScreenView: State<FrameLayout?>
    val videoTutorials: State<List<Pair<String, YouTubePlayerView>>>

    fun initVideos(context: Context, owner: LifecycleOwner)
}
