/*
 * Gives preview view models a shared base. childcareId is fixed at 1, loading is a constant false,
 * and load() and every update method do nothing, so toggling a control in a preview leaves all
 * state unchanged. Each subclass must still supply rooms and every flag State, because this class
 * leaves them abstract.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.security

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

abstract class PreviewChildcareSecuritySettingsViewModel : IChildcareSecuritySettingsViewModel {
    override val childcareId: Long = 1
    /**
     * A plain mutableStateOf(false) that no method here ever changes, so it stays false for every
     * subclass unless one overrides it.
     */
    override val loading: State<Boolean> = mutableStateOf(false)


    override fun load() {}
    override fun updateTeachersCanViewTheirTimeCard(checked: Boolean) {}
    override fun updateTeachersCanDeleteParentEntries(checked: Boolean) {}
    override fun updateTeachersCanAddRemoveChild(checked: Boolean) {}
    override fun updateTeachersCanModifyHomePage(checked: Boolean) {}
    override fun updateTeachersCanCustomizeLabels(checked: Boolean) {}
    override fun updateParentsCanModifyHomePage(checked: Boolean) {}
    override fun updateParentsCanEditPersonalInfo(checked: Boolean) {}
    override fun updateTeachersCanUploadVideos(checked: Boolean) {}
    override fun updateTeachersCanSignInChildrenFromOtherRooms(checked: Boolean) {}
    override fun updateShowReadIndicator(checked: Boolean) {}
    override fun updateShowKidLateIndicator(checked: Boolean) {}
    override fun updateRoomsCannotActivateSignInKiosk(checked: Boolean) {}
    override fun updateDelayedEntriesVisualizationForParents(checked: Boolean, time: Int) {}
    override fun updateCanAddComments(checked: Boolean) {}
    override fun updateTeachersCanUseAiRefine(checked: Boolean) {}
    override fun updateStaffCommunication(checked: Boolean) {}
}
