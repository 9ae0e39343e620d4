/*
 * Stub for previews: its state stays empty or null and the full-screen calls do nothing, so a
 * screen can render without a Context or any players. It is abstract, leaving initVideos and the
 * remaining inherited members unimplemented.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.videotutorials

import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

abstract class PreviewChildcareVideoTutorialsViewModel : IChildcareVideoTutorialsViewModel {
    override val videoTutorials: State<List<Pair<String, YouTubePlayerView>>> = mutableStateOf(
        emptyList()
    )
    override val fullScreenView = mutableStateOf<FrameLayout?>(null)

    override fun enterFullScreen(view: View) {}

    override fun exitFullScreen() {}

}
