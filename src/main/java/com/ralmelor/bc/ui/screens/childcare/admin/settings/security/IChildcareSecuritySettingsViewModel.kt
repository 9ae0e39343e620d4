/*
 * Declares the contract that a childcare security settings screen reads and writes: a loading
 * flag, a room list, one State per permission or display flag, plus load() and one update method
 * per toggle. Values are exposed as read-only Compose State, so a caller can observe them but can
 * only change them through the update methods. Whether an update shows up in the state, and when,
 * is left to the implementation.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.security

import androidx.compose.runtime.State
import com.ralmelor.bc.ui.screens.childcare.admin.settings.security.ChildcareSecuritySettingsViewModel.RoomData

/**
 * hasAddCommentsPrivilege has no matching update method in this contract, so callers can only read
 * it.
 */
interface IChildcareSecuritySettingsViewModel {
    val childcareId: Long
    val loading: State<Boolean>
    val rooms: State<List<RoomData>>

    val teachersCanViewTheirTimeCard: State<Boolean>

    val teachersCanEditParentsEntries: State<Boolean>

    val teachersCanAddRemoveChild: State<Boolean>

    val teachersCanCustomizeHomePage: State<Boolean>

    val teachersCanCustomizeLabels: State<Boolean>

    val parentsCanCustomizeHomePage: State<Boolean>

    val parentsCanEditPersonalInfo: State<Boolean>

    val videoUploadAuthorized: State<Boolean>

    val entriesVisualizationForParentsDelayed: State<Boolean>
    val entriesVisualizationForParentsDelayedTime: State<Int>

    val canAddComments: State<Boolean>

    val teachersCanUseAiRefine: State<Boolean>

    val showReadIndicator: State<Boolean>

    val showKidLateIndicator: State<Boolean>

    val hasAddCommentsPrivilege: State<Boolean>

    val canSignInKidsFromOtherRooms: State<Boolean>

    val staffCommunication: State<Boolean>

    val roomsCannotActivateSignInKiosk: State<Boolean>

    fun load()
    fun updateTeachersCanViewTheirTimeCard(checked: Boolean)
    fun updateTeachersCanDeleteParentEntries(checked: Boolean)
    fun updateTeachersCanAddRemoveChild(checked: Boolean)
    fun updateTeachersCanModifyHomePage(checked: Boolean)
    fun updateTeachersCanCustomizeLabels(checked: Boolean)
    fun updateParentsCanModifyHomePage(checked: Boolean)
    fun updateParentsCanEditPersonalInfo(checked: Boolean)
    fun updateTeachersCanUploadVideos(checked: Boolean)
    fun updateShowReadIndicator(checked: Boolean)
    fun updateShowKidLateIndicator(checked: Boolean)
    fun updateRoomsCannotActivateSignInKiosk(checked: Boolean)
    /**
     * Takes the switch and its time value in one call, so the delay flag and
     * entriesVisualizationForParentsDelayedTime can be changed together.
     */
    fun updateDelayedEntriesVisualizationForParents(checked: Boolean, time: Int)
    fun updateCanAddComments(checked: Boolean)
    fun updateTeachersCanUseAiRefine(checked: Boolean)
    fun updateStaffCommunication(checked: Boolean)
    fun updateTeachersCanSignInChildrenFromOtherRooms(checked: Boolean)
}
