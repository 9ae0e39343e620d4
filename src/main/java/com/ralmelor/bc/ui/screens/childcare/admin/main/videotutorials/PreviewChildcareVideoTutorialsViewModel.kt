package com.ralmelor.bc.ui.screens.childcare.admin.main.videotutorials

import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

/**
 * Declared abstract, so a subclass still has to supply initVideos.
 */
abstract class PreviewChildcareVideoTutorialsViewModel :
    IChildcareVideoTutorialsViewModel {
    override val videoTutorials: State<List<Pair<String, YouTubePlayerView>>> =
        mutableStateOf(listOf())
    override val fullScreenView: State<FrameLayout?> = mutableStateOf(null)

    override fun enterFullScreen(view: View) {
    }

    override fun exitFullScreen() {
    }
}
