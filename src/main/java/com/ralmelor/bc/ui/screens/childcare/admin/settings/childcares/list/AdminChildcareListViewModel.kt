/*
 * Backs the childcare settings list screen. It fills a name-sorted childcare dropdown, marks one
 * entry as selected, sets section-visibility flags from the user's privileges and loads rooms. The
 * starting childcare id comes from the navigation arguments in the saved state and is passed to
 * the base layout view model. loadAsync runs its steps in order: childcares, then privileges, then
 * rooms. selectChildcare rewrites the selection before calling load().
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.childcares.list

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.ralmelor.bc.business.childcares.GetChildcaresUseCase
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase
import com.ralmelor.bc.business.user.model.Privilege
import com.ralmelor.bc.ui.screens.childcare.admin.AChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import com.ralmelor.bc.ui.screens.childcare.admin.settings.children.ScreenChildcareChildrenNav
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.first

@HiltViewModel
class AdminChildcareListViewModel @Inject constructor(
    @ApplicationContext applicationContext: Context,
    nav: ScreenChildcareListNav,
    savedStateHandle: SavedStateHandle,
    private val getChildcares: GetChildcaresUseCase,
    private val getRooms: GetRoomsUseCase,
    userPrivileges: GetUserPrivilegesUseCase,
    signInKioskConfiguration: SIKGetSignInKioskUseCase,
):  AChildcareAdminLayoutViewModel(
        applicationContext = applicationContext,
        screen = ChildcareAdminMenuScreen.CHILDCARE_SETTINGS,
        userPrivileges = userPrivileges,
        signInKioskConfiguration = signInKioskConfiguration,
        childcareId = nav.extractChildCareId(savedStateHandle),
    ), IAdminChildcareListViewModel {

        /**
         * One room as shown on the screen, reduced to its id and name.
         */
        data class RoomData(val id: Long, val name:String)

        /**
         * Starts empty; loadAsync fetches childcares only while this list is still empty, so later
         * loads reuse the list and its selection flags.
         */
        override val childcares = mutableStateOf<List<IChildcareDropdownViewModel.ViewChildcare>>(emptyList())
        override val hasPrivilegeOnChildcareEdition = mutableStateOf(false)
        override val hasPrivilegeOnStaff = mutableStateOf(false)
        override val hasPrivilegeOnChildren = mutableStateOf(false)
        override val hasPrivilegeOnParents = mutableStateOf(false)
        override val hasPrivilegeOnSendingMessages = mutableStateOf(false)
        override val rooms = mutableStateOf(listOf<RoomData>())

        override suspend fun loadAsync() {
            if(childcares.value.isEmpty()){
                // Takes the first emission of the use case and treats null as no childcares. It
                // sorts by name and marks the entry whose id equals childcareId; for example,
                // childcareId 7 with ids 3 and 7 selects 7, while childcareId 9 matches none and
                // falls back below.
                val childcares = getChildcares().first().orEmpty().sortedBy { it.name }.map {
                    IChildcareDropdownViewModel.ViewChildcare(
                        it.id,
                        it.name,
                        mutableStateOf( childcareId == it.id)
                    )
                }
                this.childcares.value = childcares
                // Fall back to the first childcare when the current id matches none
                if (!this.childcares.value.any { it.selected.value }) {
                    this.childcares.value.firstOrNull()?.let {
                        it.selected.value = true
                    }
                }
            }
            /**
             * Publishes the selected entry's id to childcareIdFlow; with an empty list nothing is
             * selected and the flow keeps its value.
             */
            childcares.value.firstOrNull { it.selected.value }?.let {
                childcareIdFlow.value = it.id
            }

            setPrivileges()

            /**
             * Rooms are loaded last, after the selection has been pushed to the flow.
             */
            loadRooms()
        }

        private suspend fun loadRooms() {
            // A null first emission yields an empty list; rooms are sorted by name after mapping.
            rooms.value = getRooms(this.childcareId).first()?.map {
                RoomData(
                    id = it.id,
                    name = it.name
                )
            }?.sortedBy { it.name }.orEmpty()

        }

        private fun setPrivileges() {
            // While privileges is null, every flag keeps its previous value, which is false until
            // a load sets it.
            this@AdminChildcareListViewModel.privileges.value?.let {
                hasPrivilegeOnStaff.value = it.has(Privilege.ACCESS_STAFF)
                // Parents and children use the same pair of privileges; either one is enough.
                hasPrivilegeOnParents.value = it.hasAny(listOf(Privilege.VIEW_CHILDREN_STATUS,
                    Privilege.ACCESS_ATTENDANCE))
                hasPrivilegeOnChildren.value = it.hasAny(listOf(Privilege.VIEW_CHILDREN_STATUS,
                    Privilege.ACCESS_ATTENDANCE))
                hasPrivilegeOnChildcareEdition.value = it.has(Privilege.EDIT_CHILDCARE_SETTINGS)
                // Messaging is shown with either children-status or learning access.
                hasPrivilegeOnSendingMessages.value = it.hasAny(listOf(Privilege.VIEW_CHILDREN_STATUS,
                    Privilege.ACCESS_LEARNING))
            }
        }

        override fun goToChildren(nav: AdminChildcareNavController) {
            ScreenChildcareChildrenNav.gotoChildcareSettingsChildren(nav, childcareId)
        }

        override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {
            childcares.value.forEach {
                // Only entries whose id matches stay selected, so choosing another childcare
                // clears the old mark.
                it.selected.value = it.id == childcare.id
            }
            childcareIdFlow.value = childcare.id
            load()
        }
}
