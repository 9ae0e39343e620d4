/*
 * Drives the admin "in rooms" screen. It loads the childcares the user may view child status for
 * into a dropdown, tracks which one is selected, and builds one attendance row per room. loadAsync
 * fetches the dropdown list only the first time, then always reloads attendance. selectChildcare
 * updates the selection flags and childcareIdFlow before calling load(), so attendance is rebuilt
 * for the new choice. The screen observes the Compose states childcares, rooms and hideTeachers.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.inrooms

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.business.childcares.GetChildcaresUseCase
import com.ralmelor.bc.business.childcares.children.GetChildrenUseCase
import com.ralmelor.bc.business.childcares.model.ChildStatus
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase
import com.ralmelor.bc.business.childcares.staff.GetLstTeacherUseCase
import com.ralmelor.bc.business.rooms.SetRoomActiveUseCase
import com.ralmelor.bc.business.user.GetAdminChildcareInformationUseCase
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase
import com.ralmelor.bc.business.user.model.Privilege
import com.ralmelor.bc.ui.screens.childcare.admin.AChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import com.ralmelor.bc.ui.screens.childcare.admin.main.home.ChildcareHomeViewChildcare
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * The starting childcare id is read from the saved state through nav.extractChildCareId and passed
 * to the base class.
 */
@HiltViewModel
class ChildcareInRoomsViewModel @Inject constructor(
    @ApplicationContext applicationContext: Context,
    private val savedStateHandle: SavedStateHandle,
    private val nav: ScreenChildcareInRoomsNav,
    userPrivileges: GetUserPrivilegesUseCase,
    private val getChildcares: GetChildcaresUseCase,
    private val getChildren: GetChildrenUseCase,
    private val getChildcareInformation: GetAdminChildcareInformationUseCase,
    private val getRooms: GetRoomsUseCase,
    private val setRoomActiveUseCase: SetRoomActiveUseCase,
    private val getTeachers: GetLstTeacherUseCase,
    private val sik: SIKGetSignInKioskUseCase
) : AChildcareAdminLayoutViewModel(
    applicationContext,
    ChildcareAdminMenuScreen.IN_ROOMS,
    userPrivileges,
    sik,
    childcareId = nav.extractChildCareId(savedStateHandle)
), IChildcareInRoomsViewModel, IChildcareDropdownViewModel {
    override val childcares: MutableState<List<IChildcareDropdownViewModel.ViewChildcare>> =
        mutableStateOf(emptyList())

    /**
     * Holds one row per room. Both signed-in counts fall back to 0 when attendance has no entry
     * for the room.
     */
    data class RoomData(
        val id: Long,
        val name: String,
        val kidsSignedIn: Int,
        val teachersSignedIn: Int,
        val totalKids: Int
    )

    override val rooms = mutableStateOf(emptyList<RoomData>())

    /**
     * This is true only when no teacher is signed in anywhere and getTeachers returns no teachers
     * for the childcare.
     */
    override val hideTeachers = mutableStateOf(false)

    override suspend fun loadAsync() {
        // Later reloads, such as the one after selectChildcare, reuse the list already loaded, so
        // the user's selection flags are kept.
        if (childcares.value.isEmpty()) {
            loadChildcares()
        }
        loadAttendance()
    }

    suspend fun loadChildcares() {
        // Only the first emission of the flow is used, and a null result gives an empty list.
        // Entries are sorted by name, and an entry is marked selected when its id equals the
        // current childcareId.
        childcares.value =
            getChildcares(Privilege.VIEW_CHILDREN_STATUS).first()?.sortedBy { it.name }
                ?.map { childcare ->
                    ChildcareHomeViewChildcare(
                        id = childcare.id,
                        name = childcare.name,
                        selected = mutableStateOf(childcareId == childcare.id),
                        currency = childcare.currency
                    )
                } ?: emptyList()

        // If the current childcareId is not in the list, childcareIdFlow is left unchanged.
        childcares.value.firstOrNull { it.selected.value }?.let {
            childcareIdFlow.value = it.id
        }
    }

    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {
        // Afterwards only the entry whose id matches is selected. The flags change before the flow
        // and the reload, so the dropdown shows the new choice right away.
        childcares.value.forEach {
            it.selected.value = childcare.id == it.id
        }

        childcareIdFlow.value = childcare.id

        load()
    }

    override fun gotoRoom(nav: AdminChildcareNavController, id: Long) {
        viewModelScope.launch {
            // The boolean result of setRoomActiveUseCase picks the destination: true goes to rooms
            // home, false goes to the rooms dashboard.
            if (setRoomActiveUseCase(childcareId, id)) {
                nav.goToRoomsHome()
            } else {
                nav.goToRoomsDashboard()
            }
        }
    }

    private suspend fun loadAttendance() {
        val roomsList = getRooms(childcareId).first()
        val attendance = getChildcareInformation(
            childcareId,
            false,
            false,
            false,
            true,
            true,
            false,
            false,
            false,
            false
        )
        // Of the attendance result, only the per-room kid and teacher sign-in lists are read.
        val kidsAttendance = attendance.signedInKidsPerRoom
        val teachersAttendance = attendance.signedInTeachersPerRoom

        // For example, teachers [{room 1, 0 signed in}] with getTeachers empty sets hideTeachers
        // to true.
        if (teachersAttendance.any { it.nbSignedIn > 0 }) {
            hideTeachers.value = false
        } else {
            hideTeachers.value = getTeachers(childcareId).isEmpty()
        }

        val kids = getChildren(childcareId)
        // Only children with ACTIVE status count toward totalKids.
        val acitveKids = kids.filter { it.status == ChildStatus.ACTIVE }

        // A null room list gives no rows. For totalKids in room 5, with kid A in rooms [5, 7] and
        // kid B in [7], the count is 1; toSet drops equal duplicate entries.
        rooms.value = (roomsList ?: emptyList()).sortedBy { it.name }.map { room ->
            RoomData(
                room.id,
                room.name,
                kidsSignedIn = kidsAttendance.firstOrNull { it.roomId == room.id }?.nbSignedIn ?: 0,
                teachersSignedIn = teachersAttendance.firstOrNull { it.roomId == room.id }?.nbSignedIn ?: 0,
                totalKids = acitveKids.filter { kid -> kid.rooms.contains(room.id) }.toSet().size
            )
        }
    }
}
