/*
 * Holds the state for the admin video-tutorials screen. initVideos must run first: it creates the
 * full-screen container and one titled player per tutorial, and exposes both as Compose state. The
 * full-screen calls then move a player's view into or out of that container. Before initVideos
 * runs, those calls do nothing because the container is still null.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.videotutorials

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcaresMainTabs
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMainLayoutViewModel
import com.ralmelor.bc.ui.theme.components.createFullScreenView
import com.ralmelor.bc.ui.theme.components.createPlayer
import javax.inject.Inject

class ChildcareVideoTutorialsViewModel @Inject constructor() : ChildcareAdminMainLayoutViewModel(),
    IChildcareVideoTutorialsViewModel {

    override val selectedTab: AdminChildcaresMainTabs = AdminChildcaresMainTabs.VIDEO_TUTORIALS
    /**
     * Null until initVideos creates it. Every use goes through safe calls, so full-screen requests
     * before then are silently skipped.
     */
    override val fullScreenView = mutableStateOf<FrameLayout?>(null)

    /**
     * Each pair is a localized title and its player view. The list is empty until initVideos fills
     * it, so the screen can render with no videos.
     */
    override val videoTutorials: MutableState<List<Pair<String, YouTubePlayerView>>> =
        mutableStateOf(emptyList())

    /**
     * Calling this again replaces both state values with newly created views.
     */
    override fun initVideos(context: Context, owner: LifecycleOwner) {
        fullScreenView.value = createFullScreenView(context)
        // Titles come from the given context's resources. Each paired video id is then swapped for
        // a player.
        videoTutorials.value = listOf(
            context.getString(R.string.childcare_admin_videos_tutorial_getting_started_as_a_teacher) to "8qTy8t2QL94",
            context.getString(R.string.childcare_admin_videos_tutorial_getting_started_with_daily_connect_as_an_administrator) to "rB9N7lKdhpg",
            context.getString(R.string.childcare_admin_videos_tutorial_creating_children_profiles_teachers_administrators) to "-tYwt67YG0Y",
            context.getString(R.string.childcare_admin_videos_tutorial_setting_up_classroom_accounts_administrators) to "2AHRM4gOA-s",
            context.getString(R.string.childcare_admin_videos_tutorial_parents_automatic_daily_summary_emails_administrators) to "3uefsukbZlc",
            context.getString(R.string.childcare_admin_videos_tutorial_setting_up_teacher_accounts_administrators) to "megx7C_V-qg",
            context.getString(R.string.childcare_admin_videos_tutorial_forms_documents_administrators) to "otr9auP03_0",
            context.getString(R.string.childcare_admin_videos_tutorial_sign_in_kiosk_with_pin_codes) to "M-iUMmMcM_8",
            context.getString(R.string.childcare_admin_videos_tutorial_creating_lesson_plans) to "7jX1tYY16-s"
        ).map {
            // cueVideo prepares the video at 0 seconds without starting playback.
            it.first to createPlayer(context, owner) { player ->
                player.cueVideo(it.second, 0f)
            }
        }
    }

    override fun enterFullScreen(view: View) {
        // An Android view can have only one parent, and adding an attached view throws. An already
        // attached view is therefore left where it is.
        if (view.parent == null) {
            fullScreenView.value?.addView(view)
            fullScreenView.value?.visibility = View.VISIBLE
        }
    }

    override fun exitFullScreen() {
        // Detaching the children frees the player view, so a later enterFullScreen can add it
        // again.
        fullScreenView.value?.removeAllViews()
        fullScreenView.value?.visibility = View.GONE
    }

}
