/*
 * Backs a childcare security settings screen by holding each option as Compose state, filling it
 * from the store and writing each change back. load() must run first: it reads the rooms, the
 * user's comment privilege and the stored settings, and until then every field shows its initial
 * default. Each update method changes its state value at once, then saves that single option in
 * viewModelScope. When manageErrors on the save result returns true a toast confirms the save;
 * otherwise doLoad re-reads the stored settings into state, so the screen shows what the store
 * returns rather than the local toggle.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.security

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase
import com.ralmelor.bc.business.childcares.settings.GetChildcareSecuritySettingsUseCase
import com.ralmelor.bc.business.childcares.settings.SetChildcareSecuritySettingsUseCase
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase
import com.ralmelor.bc.business.user.model.Privilege
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.theme.components.IToastHandler
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * Built by Hilt; the nav helper pulls the childcare id out of SavedStateHandle, so one instance
 * serves exactly one childcare for its whole life.
 */
@HiltViewModel
class ChildcareSecuritySettingsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    nav: ScreenChildcareSecuritySettingsNav,

    private val getSettings: GetChildcareSecuritySettingsUseCase,
    private val saveSettings: SetChildcareSecuritySettingsUseCase,
    private val getRooms: GetRoomsUseCase,
    private val getPrivileges: GetUserPrivilegesUseCase,
    private val toast: IToastHandler
) : ViewModel(), IChildcareSecuritySettingsViewModel {

    /**
     * Read once at construction; every use case call in this class is keyed by this id.
     */
    override val childcareId = nav.extractchildCareId(savedStateHandle)
    /**
     * Only load() drives this flag through launchLoading; the update methods never touch it, so
     * saves run without a loading indicator.
     */
    override val loading = mutableStateOf(false)

    /**
     * Stays empty until load() receives a non-null room list.
     */
    override val rooms = mutableStateOf<List<RoomData>>(emptyList())
    override val teachersCanEditParentsEntries = mutableStateOf(false)
    override val teachersCanViewTheirTimeCard = mutableStateOf(false)
    override val teachersCanCustomizeHomePage = mutableStateOf(false)
    /**
     * Initial defaults are not uniform: this flag and parentsCanEditPersonalInfo start true, the
     * other flags false, and these values show until doLoad overwrites them.
     */
    override val teachersCanCustomizeLabels = mutableStateOf(true)
    override val parentsCanCustomizeHomePage = mutableStateOf(false)
    override val videoUploadAuthorized = mutableStateOf(false)
    override val canSignInKidsFromOtherRooms = mutableStateOf(false)
    override val entriesVisualizationForParentsDelayed = mutableStateOf(false)
    /**
     * 10 is both the initial value and the fallback doLoad uses when no delay is stored, so the
     * time field always holds a number even while the delay is off.
     */
    override val entriesVisualizationForParentsDelayedTime = mutableIntStateOf(10)
    override val canAddComments = mutableStateOf(false)
    override val teachersCanUseAiRefine = mutableStateOf(false)
    override val showReadIndicator = mutableStateOf(false)
    override val showKidLateIndicator = mutableStateOf(false)
    /**
     * Not a stored setting: only load() sets it, from the user's privileges, and no update method
     * writes it.
     */
    override val hasAddCommentsPrivilege = mutableStateOf(false)
    override val roomsCannotActivateSignInKiosk = mutableStateOf(false)
    override val teachersCanAddRemoveChild = mutableStateOf(false)
    override val staffCommunication = mutableStateOf(false)
    override val parentsCanEditPersonalInfo = mutableStateOf(true)

    /**
     * Wraps the application context on every access; both manageErrors and the toast string lookup
     * go through this wrapped context.
     */
    private val context: Context
        get() = MyContextWrapper.wrap(applicationContext)

    /**
     * Steps run one after another inside launchLoading: rooms, then the privilege, then the
     * settings, so loading stays true until all three finish.
     */
    override fun load() {
        launchLoading(loading) {
            // first() takes only the first emission, so later changes to the rooms flow are not
            // observed; a null emission leaves rooms unchanged.
            getRooms(childcareId).first()?.let { rs ->
                rooms.value = rs.map { RoomData(it.id, it.name) }
            }
            // Again only the first privileges emission is used; the flag is true only if it
            // contains ACCESS_COMMENT_FEATURE.
            hasAddCommentsPrivilege.value = getPrivileges(childcareId).first().has(Privilege.ACCESS_COMMENT_FEATURE)
            doLoad()
        }
    }

    /**
     * Shared by load() and by the failure branch of every update method, so it must copy every
     * option the screen shows; an option left out here would not be restored after a failed save.
     */
    private suspend fun doLoad() {
        getSettings(childcareId).let {
            teachersCanViewTheirTimeCard.value = it.teachersCanViewTheirTimeCard
            teachersCanEditParentsEntries.value = it.teachersCanEditParentsEntries
            teachersCanCustomizeHomePage.value = it.teachersCanCustomizeHomePage
            teachersCanCustomizeLabels.value = it.teachersCanCustomizeLabels
            parentsCanCustomizeHomePage.value = it.parentsCanCustomizeHomePage
            videoUploadAuthorized.value = it.videoUploadAuthorized
            canSignInKidsFromOtherRooms.value = it.canSignInKidsFromOtherRooms
            // A null stored delay means the delay is off: a stored 15 gives enabled true and time
            // 15, while null gives enabled false and time 10.
            entriesVisualizationForParentsDelayed.value = it.displayEntriesToParentsDelayedAt != null
            entriesVisualizationForParentsDelayedTime.value = it.displayEntriesToParentsDelayedAt ?: 10
            canAddComments.value = it.canAddComments
            teachersCanUseAiRefine.value = it.teachersCanUseAiRefine
            showReadIndicator.value = it.showReadIndicator
            showKidLateIndicator.value = it.showKidLateIndicator
            roomsCannotActivateSignInKiosk.value = it.roomsCannotActivateSignInKiosk
            teachersCanAddRemoveChild.value = it.teachersCanAddRemoveChild
            staffCommunication.value = it.staffCommunication
            parentsCanEditPersonalInfo.value = it.parentsCanEditPersonalInfo
        }
    }

    /**
     * Despite the method name, this writes teachersCanEditParentsEntries. State is set before the
     * save starts, so the switch moves immediately, even if the save later fails.
     */
    override fun updateTeachersCanDeleteParentEntries(checked: Boolean) {
        teachersCanEditParentsEntries.value = checked
        // Each toggle launches its own coroutine and nothing waits for an earlier save, so quick
        // repeated toggles can have several saves in flight at once.
        viewModelScope.launch {
            // Only childcareId and this one option are passed to the save use case.
            saveSettings(
                childcareId = childcareId,
                teachersCanEditParentsEntries = checked
            ).also {
                // A true result from manageErrors counts as success and shows the toast; any other
                // result triggers a full doLoad, which also replaces other options that were
                // toggled locally.
                if (it.manageErrors(context = context))
                    toast.show(context.getString(R.string.adminchildcare_childcare_security_settings_saved))
                else
                    doLoad()
            }
        }
    }

    override fun updateTeachersCanViewTheirTimeCard(checked: Boolean) {
        teachersCanViewTheirTimeCard.value = checked
        viewModelScope.launch {
            saveSettings(
                childcareId = childcareId,
                teachersCanViewTheirTimeCard = checked
            ).also {
                if (it.manageErrors(context = context))
                    toast.show(context.getString(R.string.adminchildcare_childcare_security_settings_saved))
                else
                    doLoad()
            }
        }
    }

    /**
     * The name says modify, but the field written is teachersCanCustomizeHomePage.
     */
    override fun updateTeachersCanModifyHomePage(checked: Boolean) {
        teachersCanCustomizeHomePage.value = checked
        viewModelScope.launch {
            saveSettings(
                childcareId = childcareId,
                teachersCanCustomizeHomePage = checked
            ).also {
                if (it.manageErrors(context = context))
                    toast.show(context.getString(R.string.adminchildcare_childcare_security_settings_saved))
                else
                    doLoad()
            }
        }
    }

    override fun updateTeachersCanCustomizeLabels(checked: Boolean) {
        teachersCanCustomizeLabels.value = checked
        viewModelScope.launch {
            saveSettings(
                childcareId = childcareId,
                teachersCanCustomizeLabels = checked
            ).also {
                if (it.manageErrors(context = context))
                    toast.show(context.getString(R.string.adminchildcare_childcare_security_settings_saved))
                else
                    doLoad()
            }
        }
    }

    /**
     * Writes parentsCanCustomizeHomePage, following the same set, save, then toast or reload
     * sequence as the other update methods.
     */
    override fun updateParentsCanModifyHomePage(checked: Boolean) {
        parentsCanCustomizeHomePage.value = checked
        viewModelScope.launch {
            saveSettings(
                childcareId = childcareId,
                parentsCanCustomizeHomePage = checked
            ).also {
                if (it.manageErrors(context = context))
                    toast.show(context.getString(R.string.adminchildcare_childcare_security_settings_saved))
                else
                    doLoad()
            }
        }
    }

    /**
     * The name speaks of uploading videos, but the field written is videoUploadAuthorized.
     */
    override fun updateTeachersCanUploadVideos(checked: Boolean) {
        videoUploadAuthorized.value = checked
        viewModelScope.launch {
            saveSettings(
                childcareId = childcareId,
                videoUploadAuthorized = checked
            ).also {
                if (it.manageErrors(context = context))
                    toast.show(context.getString(R.string.adminchildcare_childcare_security_settings_saved))
                else
                    doLoad()
            }
        }
    }

    /**
     * Writes canSignInKidsFromOtherRooms; the room list held here is not consulted.
     */
    override fun updateTeachersCanSignInChildrenFromOtherRooms(checked: Boolean) {
        canSignInKidsFromOtherRooms.value = checked
        viewModelScope.launch {
            saveSettings(
                childcareId = childcareId,
                canSignInKidsFromOtherRooms = checked
            ).also {
                if (it.manageErrors(context = context))
                    toast.show(context.getString(R.string.adminchildcare_childcare_security_settings_saved))
                else
                    doLoad()
            }
        }
    }

    /**
     * Both the switch and the time are stored locally, but only the time is saved, as 0 when the
     * switch is off. Example: checked false with time 20 sends 0 and keeps 20 on screen; checked
     * true with time 15 sends 15.
     */
    override fun updateDelayedEntriesVisualizationForParents(checked: Boolean, time: Int) {
        entriesVisualizationForParentsDelayed.value = checked
        entriesVisualizationForParentsDelayedTime.value = time
        viewModelScope.launch {
            // Disabled is sent as 0 here, while doLoad treats only null as disabled. A stored 0
            // read back as a number would therefore show the delay as on with time 0.
            saveSettings(
                childcareId = childcareId,
                delayEntriesVisualizationForParents = if (checked) time else 0
            ).also {
                if (it.manageErrors(context = context))
                    toast.show(context.getString(R.string.adminchildcare_childcare_security_settings_saved))
                else
                    doLoad()
            }
        }
    }

    /**
     * No check against hasAddCommentsPrivilege happens here; the method saves whatever value it is
     * given.
     */
    override fun updateCanAddComments(checked: Boolean) {
        canAddComments.value = checked
        viewModelScope.launch {
            saveSettings(
                childcareId = childcareId,
                canAddComments = checked
            ).also {
                if (it.manageErrors(context = context))
                    toast.show(context.getString(R.string.adminchildcare_childcare_security_settings_saved))
                else
                    doLoad()
            }
        }
    }

    /**
     * Writes teachersCanUseAiRefine using the same optimistic update and reload-on-failure path.
     */
    override fun updateTeachersCanUseAiRefine(checked: Boolean) {
        teachersCanUseAiRefine.value = checked
        viewModelScope.launch {
            saveSettings(
                childcareId = childcareId,
                teachersCanUseAiRefine = checked
            ).also {
                if (it.manageErrors(context = context))
                    toast.show(context.getString(R.string.adminchildcare_childcare_security_settings_saved))
                else
                    doLoad()
            }
        }
    }

    override fun updateShowReadIndicator(checked: Boolean) {
        showReadIndicator.value = checked
        viewModelScope.launch {
            saveSettings(
                childcareId = childcareId,
                showReadIndicator = checked
            ).also {
                if (it.manageErrors(context = context))
                    toast.show(context.getString(R.string.adminchildcare_childcare_security_settings_saved))
                else
                    doLoad()
            }
        }
    }

    /**
     * Writes showKidLateIndicator in the same way as showReadIndicator above it.
     */
    override fun updateShowKidLateIndicator(checked: Boolean) {
        showKidLateIndicator.value = checked
        viewModelScope.launch {
            saveSettings(
                childcareId = childcareId,
                showKidLateIndicator = checked
            ).also {
                if (it.manageErrors(context = context))
                    toast.show(context.getString(R.string.adminchildcare_childcare_security_settings_saved))
                else
                    doLoad()
            }
        }
    }

    /**
     * Writes roomsCannotActivateSignInKiosk. The flag is phrased negatively, so true means the
     * restriction applies.
     */
    override fun updateRoomsCannotActivateSignInKiosk(checked: Boolean) {
        roomsCannotActivateSignInKiosk.value = checked
        viewModelScope.launch {
            saveSettings(
                childcareId = childcareId,
                roomsCannotActivateSignInKiosk = checked
            ).also {
                if (it.manageErrors(context = context))
                    toast.show(context.getString(R.string.adminchildcare_childcare_security_settings_saved))
                else
                    doLoad()
            }
        }
    }

    override fun updateTeachersCanAddRemoveChild(checked: Boolean) {
        teachersCanAddRemoveChild.value = checked
        viewModelScope.launch {
            saveSettings(
                childcareId = childcareId,
                teachersCanAddRemoveChild = checked
            ).also {
                if (it.manageErrors(context = context))
                    toast.show(context.getString(R.string.adminchildcare_childcare_security_settings_saved))
                else
                    doLoad()
            }
        }
    }

    /**
     * Writes staffCommunication in the same way as the other update methods.
     */
    override fun updateStaffCommunication(checked: Boolean) {
        staffCommunication.value = checked
        viewModelScope.launch {
            saveSettings(
                childcareId = childcareId,
                staffCommunication = checked
            ).also {
                if (it.manageErrors(context = context))
                    toast.show(context.getString(R.string.adminchildcare_childcare_security_settings_saved))
                else
                    doLoad()
            }
        }
    }

    /**
     * Writes parentsCanEditPersonalInfo, one of the two flags whose initial default is true.
     */
    override fun updateParentsCanEditPersonalInfo(checked: Boolean) {
        parentsCanEditPersonalInfo.value = checked
        viewModelScope.launch {
            saveSettings(
                childcareId = childcareId,
                parentsCanEditPersonalInfo = checked
            ).also {
                if (it.manageErrors(context = context))
                    toast.show(context.getString(R.string.adminchildcare_childcare_security_settings_saved))
                else
                    doLoad()
            }
        }
    }

    /**
     * Keeps only each room's id and name from what getRooms returns.
     */
    data class RoomData(val id: Long, val name: String)

}
