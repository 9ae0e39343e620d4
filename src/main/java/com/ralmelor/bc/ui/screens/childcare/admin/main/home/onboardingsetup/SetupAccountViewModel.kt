/*
 * Backs the admin's account-setup checklist. load() fills Compose state with the childcare's rooms
 * sorted by name, with privilege flags for each section, and with a completion summary built from
 * the stored onboarding plus the current parent, child, teacher and room lists. The childcare id
 * is read once from the navigation arguments and every call uses it. Each action method launches a
 * coroutine that clears the onboarding cache for that childcare and then, without waiting for it,
 * navigates to the matching settings screen. Rooms are loaded before the onboarding summary
 * because roomsAdded reuses that fetched list.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingsetup

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.business.childcares.children.GetChildrenUseCase
import com.ralmelor.bc.business.childcares.parents.GetParentsUseCase
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase
import com.ralmelor.bc.business.childcares.staff.GetLstTeacherUseCase
import com.ralmelor.bc.business.user.ClearOnboardingChildcareCacheUseCase
import com.ralmelor.bc.business.user.GetAdminChildcareHomeUseCase
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase
import com.ralmelor.bc.business.user.model.ChildcareOnboarding
import com.ralmelor.bc.business.user.model.Privilege
import com.ralmelor.bc.ui.safeLaunch
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.list.ScreenChildcareParentsNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.list.ScreenChildcareRoomsNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.signinkiosk.ScreenChildcareSignInKioskConfigurationNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.list.ScreenChildcareAdminsNav
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class SetupAccountViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    private val getOnboarding: GetAdminChildcareHomeUseCase,
    private val clearOnboardingChildcareCache: ClearOnboardingChildcareCacheUseCase,
    private val getTeachers: GetLstTeacherUseCase,
    private val getRooms: GetRoomsUseCase,
    private val getChildren: GetChildrenUseCase,
    private val getParents: GetParentsUseCase,
    private val userPrivileges: GetUserPrivilegesUseCase,
    nav: ScreenSetupAccountNav,
) : ViewModel(), ISetupAccountViewModel {

    /**
     * A new wrapper around the application context is built on every read; it is only used to open
     * room customization.
     */
    private val context: Context
        get() = MyContextWrapper.wrap(applicationContext)

    /**
     * Read once at construction from the saved navigation arguments; every use case call and
     * navigation below reuses it.
     */
    val childcareId: Long = nav.extractChildcareId(
        savedStateHandle = savedStateHandle,
    )

    /**
     * Every UI state field starts empty or false until load() sets it; this one becomes true only
     * when the stored onboarding is a ChildcareOnboarding.
     */
    override val displayCheckboxes: MutableState<Boolean> = mutableStateOf(false)
    override val onboarding: MutableState<ChildcareHomeOnboarding?> = mutableStateOf(null)
    override val hasPrivilegeOnChildren: MutableState<Boolean> = mutableStateOf(false)
    override val hasPrivilegeOnParents: MutableState<Boolean> = mutableStateOf(false)
    override val hasPrivilegeOnRooms: MutableState<Boolean> = mutableStateOf(false)
    override val hasPrivilegeOnSignInKiosk: MutableState<Boolean> = mutableStateOf(false)
    override val hasPrivilegeOnTeachers: MutableState<Boolean> = mutableStateOf(false)
    override val rooms: MutableState<List<RoomData>> = mutableStateOf(emptyList())

    override fun load(nav: AdminChildcareNavController) {
        this.safeLaunch(nav) {
            // Only the first emission of the rooms flow is used, and a null emission becomes an
            // empty list. The rooms are then mapped to RoomData and sorted by name, so "Toddlers",
            // "Babies" become "Babies", "Toddlers".
            val fetchedRooms = (getRooms(childcareId = childcareId).first() ?: emptyList())
                .map {
                    RoomData(
                        id = it.id,
                        name = it.name,
                    )
                }
                .sortedBy {
                    it.name
                }

            // Published before the onboarding lookup. The same list is later checked for any room
            // whose name is not exactly "Demo Room".
            rooms.value = fetchedRooms

            // Get user privileges for UI display purpose
            userPrivileges(childcareId = childcareId).first().let { privileges ->
                hasPrivilegeOnRooms.value = privileges.has(Privilege.EDIT_CHILDCARE_SETTINGS)
                // Children and parents share one rule: either VIEW_CHILDREN_STATUS or
                // ACCESS_ATTENDANCE is enough. Rooms and the sign-in kiosk both need
                // EDIT_CHILDCARE_SETTINGS.
                hasPrivilegeOnChildren.value = privileges.hasAny(
                    listOf(Privilege.VIEW_CHILDREN_STATUS, Privilege.ACCESS_ATTENDANCE),
                )
                hasPrivilegeOnParents.value = privileges.hasAny(
                    listOf(Privilege.VIEW_CHILDREN_STATUS, Privilege.ACCESS_ATTENDANCE),
                )
                hasPrivilegeOnSignInKiosk.value = privileges.has(Privilege.EDIT_CHILDCARE_SETTINGS)
                hasPrivilegeOnTeachers.value = privileges.has(Privilege.ACCESS_STAFF)
            }

            // When the first onboarding emission is null, the summary is reset to null. Otherwise
            // the three stored flags are read only from a ChildcareOnboarding, and any other
            // subtype gives false for each.
            getOnboarding().first()?.let { onboarding ->
                displayCheckboxes.value = onboarding is ChildcareOnboarding

                // Demo children and the demo room don't count as added
                this@SetupAccountViewModel.onboarding.value = ChildcareHomeOnboarding(
                    signInKioskUpdated = (onboarding as? ChildcareOnboarding)?.signInKioskUpdated ?: false,
                    customizationDone = (onboarding as? ChildcareOnboarding)?.customizationDone ?: false,
                    userInvited = (onboarding as? ChildcareOnboarding)?.userInvited ?: false,
                    allParentsInvited = getParents(childcareId = childcareId).let {
                        // all() is true on an empty list, so isNotEmpty() makes "no parents" count
                        // as not invited. Two parents with one of them uninvited also give false.
                        it.isNotEmpty() && it.all { it.invited }
                    },
                    childrenAdded = getChildren(childcareId = childcareId).any {
                        // Counts any child whose name lacks the case-sensitive substring "(Demo)",
                        // so a list holding only demo children gives false.
                        !it.name.contains("(Demo)")
                    },
                    teachersAdded = getTeachers(childcareId = childcareId).isNotEmpty(),
                    roomsAdded = fetchedRooms.any { it.name != "Demo Room" },
                )
            } ?: run {
                // Clears a summary left from an earlier load when no onboarding is returned.
                this@SetupAccountViewModel.onboarding.value = null
            }
        }
    }

    /**
     * The cache clear runs in a launched coroutine while navigation happens at once, so the clear
     * may still be running after the rooms screen opens.
     */
    override fun setupClassrooms(nav: AdminChildcareNavController) {
        this.safeLaunch(nav) {
            clearOnboardingChildcareCache(childcareId = childcareId)
        }
        ScreenChildcareRoomsNav.gotoChildcareSettingsRooms(
            nav = nav,
            childcareId = childcareId,
        )
    }

    /**
     * Same order as above: the cache clear starts in the background, then children management
     * opens.
     */
    override fun addChildren(nav: AdminChildcareNavController) {
        this.safeLaunch(nav) {
            clearOnboardingChildcareCache(childcareId = childcareId)
        }
        nav.goToKidsManagement()
    }

    /**
     * From here on the clear uses plain viewModelScope.launch instead of safeLaunch, so nav is not
     * passed to the coroutine.
     */
    override fun inviteParents(nav: AdminChildcareNavController) {
        viewModelScope.launch {
            clearOnboardingChildcareCache(childcareId = childcareId)
        }
        ScreenChildcareParentsNav.gotoChildcareSettingsParents(nav, childcareId)
    }

    override fun configureSignInKiosk(nav: AdminChildcareNavController) {
        viewModelScope.launch {
            clearOnboardingChildcareCache(childcareId = childcareId)
        }
        ScreenChildcareSignInKioskConfigurationNav.goToChildcareSettingsSignInKiosk(nav, childcareId)
    }

    /**
     * roomId picks which room home is customized. The context passed is the wrapped one, rebuilt
     * on this call.
     */
    override fun customizeApp(nav: AdminChildcareNavController, roomId: Long) {
        viewModelScope.launch {
            clearOnboardingChildcareCache(childcareId = childcareId)
        }
        nav.goToRoomsHomeCustomization(context, roomId)
    }

    override fun addTeachers(nav: AdminChildcareNavController) {
        viewModelScope.launch {
            clearOnboardingChildcareCache(childcareId = childcareId)
        }
        ScreenChildcareAdminsNav.gotoChildcareSettingsStaffList(nav, childcareId)
    }

    /**
     * Checklist state. signInKioskUpdated, customizationDone and userInvited come from the stored
     * onboarding; the other four are computed from current data in load().
     */
    data class ChildcareHomeOnboarding(
        val signInKioskUpdated: Boolean,
        val customizationDone: Boolean,
        val userInvited: Boolean,
        val allParentsInvited: Boolean,
        val childrenAdded: Boolean,
        val teachersAdded: Boolean,
        val roomsAdded: Boolean,
    )

    /**
     * Only the id and name of each fetched room are kept.
     */
    data class RoomData(
        val id: Long,
        val name: String,
    )
}
