/*
 * Contract for moving a given view into full screen and back.
 */
package com.ralmelor.bc.ui.theme.components

import android.view.View

interface IYoutubePlayerFullScreenController {
    fun enterFullScreen(fullscreenView: View)

    fun exitFullScreen()
}
