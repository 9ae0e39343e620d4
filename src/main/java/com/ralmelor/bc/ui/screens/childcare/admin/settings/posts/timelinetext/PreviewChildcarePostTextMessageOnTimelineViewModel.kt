/*
 * Base for preview view models: every action is a no-op, validation always passes, and the error
 * and saving states stay fixed, so subclasses only supply message, rooms and childcares.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinetext

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

abstract class PreviewChildcarePostTextMessageOnTimelineViewModel : IChildcarePostTextMessageOnTimelineViewModel {
    override fun load() {
    }

    override fun send(nav: AdminChildcareNavController) {

    }

    override fun isFormValid(): Boolean {
        return true
    }

    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {

    }

    /**
     * Both are exposed as read-only State and nothing here writes them, so they stay at null and
     * false in every preview.
     */
    override val roomsSelectionError: State<String?> = mutableStateOf(null)
    override val saving: State<Boolean> = mutableStateOf(false)
}
