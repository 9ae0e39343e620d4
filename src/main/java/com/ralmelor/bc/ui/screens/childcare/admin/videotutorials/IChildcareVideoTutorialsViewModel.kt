/*
 * Defines what the video-tutorials screen reads: read-only state for the titled players and the
 * full-screen container, plus initVideos to fill them. Entering and leaving full screen come from
 * IYoutubePlayerFullScreenController.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.videotutorials

import android.content.Context
import android.widget.FrameLayout
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.ralmelor.bc.ui.screens.childcare.admin.IChildcareAdminMainLayoutViewModel
import com.ralmelor.bc.ui.theme.components.IYoutubePlayerFullScreenController

interface IChildcareVideoTutorialsViewModel : IChildcareAdminMainLayoutViewModel,
    IYoutubePlayerFullScreenController {

    val videoTutorials: State<List<Pair<String, YouTubePlayerView>>>
    val fullScreenView: State<FrameLayout?>
    fun initVideos(context: Context, owner: LifecycleOwner)

}
