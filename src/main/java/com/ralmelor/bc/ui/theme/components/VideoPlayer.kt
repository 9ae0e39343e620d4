/*
 * Provides Compose wrappers for two kinds of video playback: an embedded YouTube player view, and
 * an ExoPlayer-backed player for a URI. createPlayer builds and initializes the YouTube view, and
 * YoutubePlayer hosts it in Compose, passing the library's fullscreen view to a controller while
 * the embedded view is hidden. VideoPlayer keeps one ExoPlayer per composition and shows a play
 * overlay whenever it is not playing. On fullscreen it moves its PlayerView out of its parent into
 * a FrameLayout held in shared state, and on exit it moves the view back. The player is released
 * when VideoPlayer leaves composition.
 */
package com.ralmelor.bc.ui.theme.components

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.ralmelor.bc.ui.theme.colorBlack
import com.ralmelor.bc.ui.theme.colorBlue

/**
 * Hosts an already-built view, such as one from createPlayer. The fullscreen listener is added
 * inside factory, so it is attached once when the AndroidView is created, not on every
 * recomposition.
 */
@Composable
fun YoutubePlayer(view: YouTubePlayerView, fullScreenCtrl: IYoutubePlayerFullScreenController) {
    AndroidView(
        factory = {
            view.addFullscreenListener(object : FullscreenListener {
                override fun onEnterFullscreen(
                    fullscreenView: View,
                    exitFullscreen: () -> Unit
                ) {
                    // The embedded view is hidden before the controller shows the fullscreen view,
                    // and shown again only after the controller has exited, so the two are not
                    // visible at the same time.
                    view.visibility = View.GONE
                    fullScreenCtrl.enterFullScreen(fullscreenView)
                }

                override fun onExitFullscreen() {
                    fullScreenCtrl.exitFullScreen()
                    view.visibility = View.VISIBLE
                }
            })
            view
        }
    )
}

/**
 * Automatic initialization is turned off so that initialize can be called with custom options.
 * onPlayerReady runs later, when the player reports ready, not before this function returns.
 */
fun createPlayer(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    onPlayerReady: (YouTubePlayer) -> Unit
): YouTubePlayerView {
    val view = YouTubePlayerView(context)
    view.enableAutomaticInitialization = false
    // controls(1) and fullscreen(1) turn on the player controls and the fullscreen button, and
    // that button is what reaches the FullscreenListener in YoutubePlayer.
    val options = IFramePlayerOptions.Builder().controls(1).fullscreen(1).build()
    view.initialize(object : AbstractYouTubePlayerListener() {
        override fun onReady(youTubePlayer: YouTubePlayer) {
            onPlayerReady.invoke(youTubePlayer)
        }
    }, options)
    // Registering the view as an observer ties it to the owner's lifecycle events.
    lifecycleOwner.lifecycle.addObserver(view)
    return view
}

/**
 * Returns an empty container that starts as GONE, the same state VideoPlayer puts its container in
 * when it is not in fullscreen.
 */
fun createFullScreenView(context: Context): FrameLayout {
    val view = FrameLayout(context)
    view.visibility = View.GONE
    return view
}

@OptIn(UnstableApi::class)
@Composable
fun VideoPlayer(
    videoUri: Uri? = null,
    playWhenReady: Boolean = false,
    fullScreenView: MutableState<FrameLayout?>? = null,
    videoURL: Uri? = null,
    webView: MutableState<FrameLayout?>? = null,
) {
    // The screens also give the video as videoURL and the full-screen container as
    // webView; without a container, one is kept here.
    val videoUri = videoUri ?: videoURL ?: Uri.EMPTY
    val fullScreenView = fullScreenView ?: webView ?: remember { mutableStateOf<FrameLayout?>(null) }
    val context = LocalContext.current
    // Holds the ViewGroup the PlayerView was in before fullscreen, so that exiting can add it back
    // there.
    val originalParent = remember { mutableStateOf<ViewGroup?>(null) }

    // If a supplied state holds null, it is filled with a new hidden FrameLayout, so the
    // fullscreen branch always has a container.
    if (fullScreenView.value == null)
        fullScreenView.value = FrameLayout(context).also { it.visibility = View.GONE }

    // True while the player is not playing; it drives both the overlay button and the tap toggle
    // on the Box.
    val displayIcon = remember { mutableStateOf(true) }
    // remember has no keys, so the player is built once with the first videoUri and playWhenReady,
    // and later changes to those arguments do not reach it.
    val player = remember {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(videoUri))
            setPlayWhenReady(playWhenReady)
            prepare()
            addListener(object : Player.Listener {
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    // For example, play() sets isPlaying to true and the icon is hidden; pausing
                    // or reaching the end sets it to false and the icon shows again.
                    displayIcon.value = !isPlaying
                }
            })
        }
    }

    // A tap decides between pause and play from displayIcon, which mirrors the last isPlaying
    // callback, rather than by asking the player.
    Box(
        modifier = Modifier.clickable(
            onClick = {
                if (!displayIcon.value) {
                    player.pause()
                } else {
                    player.play()
                }
            }
        ),
        contentAlignment = Alignment.Center
    ) {
        // Video player
        AndroidView(
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp),
            factory = { ctx ->
                PlayerView(ctx).apply {
                    // isFullScreen is true when entering fullscreen and false when leaving it.
                    setFullscreenButtonClickListener { isFullScreen ->
                        if (isFullScreen) {
                            // 1) Remove from original parent
                            if (this.parent != null) {
                                // Only a ViewGroup parent can remove the view, and it is saved
                                // before removal so the exit branch knows where to put the view
                                // back.
                                val gp = this.parent as? ViewGroup
                                if (gp != null) {
                                    originalParent.value = gp
                                    gp.removeView(this)
                                }
                            }

                            // 2) Make our fullscreen container visible
                            val lp = FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            // The container fills its own parent and gets a black background
                            // behind the player.
                            fullScreenView.value?.layoutParams = lp
                            fullScreenView.value?.setBackgroundColor(Color.BLACK)
                            fullScreenView.value?.visibility = View.VISIBLE

                            // 3) Attach PlayerView to fullscreen container
                            val fsLp = FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            // With WRAP_CONTENT and center gravity, the PlayerView sits in the
                            // middle of the black container.
                            fsLp.gravity = Gravity.CENTER
                            this.layoutParams = fsLp

                            // Step 1 must come first: a view that still has a parent cannot be
                            // added to another ViewGroup, and addView would throw
                            // IllegalStateException.
                            fullScreenView.value?.addView(this)
                        } else {
                            // exiting fullscreen
                            if (this.parent != null) {
                                // The view is detached from the fullscreen container before it is
                                // re-added. originalParent is set only if entering found a
                                // ViewGroup parent.
                                val gp = this.parent as? ViewGroup
                                gp?.removeView(this)
                            }

                            // Re-add to original parent
                            originalParent.value?.addView(this)

                            // Cleanup fullscreen container
                            fullScreenView.value?.removeAllViews()
                            // removeAllViews runs after the PlayerView has already been moved, so
                            // the container is left empty and hidden.
                            fullScreenView.value?.visibility = View.GONE
                        }
                    }
                    // Binds the remembered ExoPlayer. The controller does not show on its own; a
                    // touch shows it and another touch hides it.
                    this.player = player
                    this.useController = true
                    this.controllerAutoShow = false
                    this.controllerHideOnTouch = true
                }
            }
        )

        // The key is the player, which never changes, so release runs only when VideoPlayer leaves
        // composition.
        DisposableEffect(player) {
            onDispose {
                player.release()
            }
        }

        // The overlay is drawn over the video because it comes later in the Box, and
        // contentAlignment centres it.
        if (displayIcon.value) {
            IconButton(
                onClick = { player.play() },
                content = {
                    Icon(
                        imageVector = Icons.Filled.PlayArrow,
                        contentDescription = "Play Video",
                        tint = colorBlack,
                        modifier = Modifier
                            .size(80.dp)
                            .background(colorBlue, RoundedCornerShape(40))
                            .padding(8.dp)
                    )
                }
            )
        }
    }
}
