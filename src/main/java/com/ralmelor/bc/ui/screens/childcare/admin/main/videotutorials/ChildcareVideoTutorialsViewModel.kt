/*
 * Builds the childcare admin tutorial screen's list of titled YouTube players and a shared
 * full-screen container, and exposes both as Compose state. initVideos must be called with a
 * Context and a LifecycleOwner before the list has content. It releases any earlier players,
 * creates the container and the players, and registers a destroy observer. It then loads the
 * user's privileges for the childcare id taken from navigation. Players are released when a later
 * call replaces them, when their owner is destroyed, or when the view model is cleared.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.videotutorials

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase
import com.ralmelor.bc.business.user.model.UserPrivileges
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.createFullScreenView
import com.ralmelor.bc.ui.theme.components.createPlayer
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class ChildcareVideoTutorialsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val userPrivileges: GetUserPrivilegesUseCase,
    nav: ScreenChildcareVideoTutorialsNav,
) : ViewModel(), IChildcareVideoTutorialsViewModel {
    /**
     * Read once at construction, so a missing route argument makes construction throw.
     */
    val childcareId = nav.extractChildCareId(savedStateHandle)

    /**
     * Null until initVideos runs, and null again after releaseViews.
     */
    override val fullScreenView = mutableStateOf<FrameLayout?>(null)
    /**
     * Stays null until the privileges flow emits its first value.
     */
    val privileges = mutableStateOf<UserPrivileges?>(null)
    val loading = mutableStateOf(false)

    override val videoTutorials =
        mutableStateOf<List<Pair<String, YouTubePlayerView>>>(emptyList())

    /**
     * A repeated call first releases the players and container from the earlier call, then builds
     * new ones for the given Context.
     */
    override fun initVideos(context: Context, owner: LifecycleOwner) {
        releaseViews()
        fullScreenView.value = createFullScreenView(context)

        // Each title is paired with a video id, and createPlayer ties the player to owner. The
        // callback cues the video at 0 seconds, which loads it without starting playback.
        videoTutorials.value = listOf(
            context.getString(R.string.childcare_admin_videos_tutorial_getting_started_as_a_teacher) to "8qTy8t2QL94",
            context.getString(R.string.childcare_admin_videos_tutorial_getting_started_with_daily_connect_as_an_administrator) to "rB9N7lKdhpg",
            context.getString(R.string.childcare_admin_videos_tutorial_creating_children_profiles_teachers_administrators) to "-tYwt67YG0Y",
            context.getString(R.string.childcare_admin_videos_tutorial_setting_up_classroom_accounts_administrators) to "2AHRM4gOA-s",
            context.getString(R.string.childcare_admin_videos_tutorial_parents_automatic_daily_summary_emails_administrators) to "3uefsukbZlc",
            context.getString(R.string.childcare_admin_videos_tutorial_setting_up_teacher_accounts_administrators) to "megx7C_V-qg",
            context.getString(R.string.childcare_admin_videos_tutorial_forms_documents_administrators) to "otr9auP03_0",
            context.getString(R.string.childcare_admin_videos_tutorial_sign_in_kiosk_with_pin_codes) to "M-iUMmMcM_8",
            context.getString(R.string.childcare_admin_videos_tutorial_creating_lesson_plans) to "7jX1tYY16-s",
        ).map { (title, id) ->
            title to createPlayer(context, owner) { it.cueVideo(id, 0f) }
        }

        // Captures this exact list instance so the observer can later tell whether another
        // initVideos call has replaced it.
        val players = videoTutorials.value
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // This is a reference check on the list. If owner A calls initVideos and owner B
                // calls it later, destroying A finds B's list in place, so B's players are kept.
                if (videoTutorials.value === players) releaseViews()
            }
        })

        // Only the first emission is taken, so later privilege changes are not picked up;
        // viewModelScope cancels the load if the view model is cleared first.
        viewModelScope.launch {
            privileges.value = userPrivileges(childcareId).first()
        }
    }

    /**
     * A view that already has a parent is skipped, because addView throws for a child that is
     * attached elsewhere.
     */
    override fun enterFullScreen(view: View) {
        if (view.parent == null) {
            fullScreenView.value?.addView(view)
            fullScreenView.value?.visibility = View.VISIBLE
        }
    }

    private fun releaseViews() {
        // Every player is released before the state is emptied, so the screen never holds a
        // released player.
        videoTutorials.value.forEach { it.second.release() }
        videoTutorials.value = emptyList()
        fullScreenView.value = null
    }

    override fun onCleared() {
        // Releases the players even when no lifecycle destroy event reached the observer.
        releaseViews()
        super.onCleared()
    }

    override fun exitFullScreen() {
        // Undoes enterFullScreen, and does nothing when no container exists.
        fullScreenView.value?.removeAllViews()
        fullScreenView.value?.visibility = View.GONE
    }
}
