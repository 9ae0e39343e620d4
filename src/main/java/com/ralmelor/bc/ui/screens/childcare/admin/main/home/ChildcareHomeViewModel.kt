/*
 * Drives the childcare admin home screen: it loads the user's childcares, user and home account
 * data once, and then loads rooms, privileges and sign-in kiosk settings for whichever childcare
 * is selected. The first collector caches user and home data, builds the sorted childcare list and
 * picks a selected id. The second collector follows the selected id and swaps to that childcare's
 * flows. Both collectors set their own loaded flag and call refreshLoadingFlag, and a third
 * collector recomputes the onboarding and information banner from the three caches once both flags
 * are set.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home

import android.content.Context
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.GetChildcaresUseCase
import com.ralmelor.bc.business.childcares.model.Childcare
import com.ralmelor.bc.business.childcares.model.Room
import com.ralmelor.bc.business.childcares.model.SignInKioskConfiguration
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase
import com.ralmelor.bc.business.rooms.SetRoomActiveUseCase
import com.ralmelor.bc.business.user.GetAdminChildcareHomeUseCase
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase
import com.ralmelor.bc.business.user.GetUserUseCase
import com.ralmelor.bc.business.user.model.ChildcareHome
import com.ralmelor.bc.business.user.model.ChildcareOnboarding
import com.ralmelor.bc.business.user.model.IChildcareHome
import com.ralmelor.bc.business.user.model.Privilege
import com.ralmelor.bc.business.user.model.User
import com.ralmelor.bc.business.user.model.UserPrivileges
import com.ralmelor.bc.repository.NotLoggedInException
import com.ralmelor.bc.ui.screens.childcare.admin.AChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformation
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformationAction
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformationLevel
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareInformation
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate

/**
 * Screen state is exposed as Compose MutableState fields; the MutableStateFlow caches below exist
 * only so the banner derivation can react to any of them changing.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class ChildcareHomeViewModel @Inject constructor(
    @ApplicationContext applicationContext: Context,
    private val savedStateHandle: SavedStateHandle,
    private val nav: ScreenChildcareHomeNav,
    private val getChildcares: GetChildcaresUseCase,
    private val getUser: GetUserUseCase,
    private val getHome: GetAdminChildcareHomeUseCase,
    private val getRooms: GetRoomsUseCase,
    signInKioskConfiguration: SIKGetSignInKioskUseCase,
    userPrivileges: GetUserPrivilegesUseCase,
    private val setRoomActive: SetRoomActiveUseCase
): AChildcareAdminLayoutViewModel(applicationContext, ChildcareAdminMenuScreen.ADMIN_HOME, userPrivileges, signInKioskConfiguration, false, nav.extractChildCareId(savedStateHandle)),
    IChildcareHomeViewModel, IChildcareInformation {

    /**
     * Both flags go true on their collector's first emission and are never reset, so a later
     * childcare switch does not bring back the loading state.
     */
    private var childcareIndependentLoaded = false
    private var childcareScopedLoaded = false

    override val childcares = mutableStateOf<List<ChildcareHomeViewChildcare>>(listOf())

    override val onboarding = mutableStateOf<ChildcareHomeOnboarding?>(null)
    override val childcareInformation = mutableStateOf<ChildcareInformation?>(null)
    override val fullScreenView = mutableStateOf<FrameLayout?>(null)
    override val hasPrivilegeOnCalendar = mutableStateOf(false)
    override val hasPrivilegeOnRooms = mutableStateOf(false)
    override val hasPrivilegeSetupAccount = mutableStateOf(false)
    override val hasPrivilegeChildcareSettings = mutableStateOf(false)
    override val hasPrivilegeBilling = mutableStateOf(false)
    override val hasPrivilegeAttendance = mutableStateOf(false)

    /**
     * Each cache stays null until its load emits; the derivation treats null user, home or rooms
     * as absent data rather than as still loading.
     */
    private val _userCache =  MutableStateFlow<User?>(null)
    private val _homeCache =  MutableStateFlow<IChildcareHome?>(null)
    private val _roomsCache =  MutableStateFlow<List<Room>?>(null)
    /**
     * Gates the derivation so banners are not built from a half-filled cache set.
     */
    private val _bothLoaded = MutableStateFlow(false)

    init {
        // Cleared by refreshLoadingFlag only after both collectors below have emitted at least
        // once.
        loading.value = true

        launchHandlingLogout {
            // combine waits until each of the three flows has emitted, then re-emits the latest
            // triple whenever any one of them changes.
            combine(
                getChildcares(),
                getUser(),
                getHome()
            ) { childcares, user, home ->
                Triple(childcares, user, home)
            }.collect { (childcares, user, home) ->
                childcareIndependentLoaded = true
                // The caches are written before applyChildcaresList, so a selection change
                // triggered there finds user and home already cached.
                _userCache.value = user
                _homeCache.value = home
                applyChildcaresList(childcares)
                refreshLoadingFlag()
            }
        }

        launchHandlingLogout {
            // Id 0 means nothing is selected yet, so no childcare-scoped request is made for it.
            // flatMapLatest cancels the previous childcare's flows on each new id, so rooms or
            // privileges from an earlier selection cannot arrive after a switch.
            childcareIdSelector()
                .filter { it != 0L }
                .flatMapLatest { childcareId ->
                    combine(
                        getRooms(childcareId),
                        userPrivileges(childcareId),
                        signInKioskConfiguration(childcareId)
                    ) { rooms, userPrivileges, signInKioskConfiguration ->
                        Triple(rooms, userPrivileges, signInKioskConfiguration)
                    }
                }.collect { (rooms, privileges, signInKioskConfiguration) ->
                    childcareScopedLoaded = true
                    // Only rooms feed the banner derivation; privileges and kiosk settings are
                    // applied straight to screen state.
                    _roomsCache.value = rooms
                    applyPrivilegeStates(privileges)
                    applySignInKioskAvailable(signInKioskConfiguration)
                    refreshLoadingFlag()
                }
        }

        // Keep a snapshot of user/home/rooms and derive the UI state
        // `onboarding` and `childcareInformation` from it once both loads are done
        viewModelScope.launch {
            // Both loads having finished is published as a flow, so the derivation runs once
            // both are done and again on any later cache change. Until then, null is emitted
            // and the UI state is left unchanged.
            combine(_userCache, _homeCache, _roomsCache, _bothLoaded) { user, home, rooms, loaded ->
                if (loaded) {
                    // Recomputed on every later change to user, home or rooms once loaded, such as
                    // rooms of a newly selected childcare.
                    deriveOnboardingAndInfo(user, home, rooms)
                } else null
            }.collect { state ->
                state?.let {
                    // Both fields are overwritten together, so a null info here clears any banner
                    // shown before.
                    onboarding.value = it.onboarding
                    childcareInformation.value = it.info
                }
            }
        }
    }

    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {
        // Only the entry whose id matches is marked selected; every other entry is cleared.
        childcares.value.forEach { vm -> vm.selected.value = (childcare.id == vm.id) }
        childcareIdFlow.value = childcare.id
    }

    /**
     * Nothing to do here, since the init collectors start loading and keep it current.
     */
    override suspend fun loadAsync() = Unit

    override fun goToRoomsSignInKiosk(nav: AdminChildcareNavController) {
        viewModelScope.launch {
            // Takes the current rooms snapshot for the selected childcare and marks the first room
            // active; navigation still happens when there are no rooms.
            getRooms(childcareId).first()?.firstOrNull()?.let { setRoomActive(childcareId, it.id) }
            nav.goToRoomsSignInKiosk()
        }
    }

    // ── Private helpers ──────────────────────────────────────────────────

    /**
     * Launch [block] in [viewModelScope] and log out through the nav controller
     * when it completes with a [NotLoggedInException] cause.
     */
    private fun launchHandlingLogout(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch {
        // Runs the caller's collector; an exception ends this job and reaches the completion
        // handler below.
        block()
    }.also {
        // Only the cause's own cause is checked, so logout fires only when NotLoggedInException
        // arrives wrapped inside the completion exception; a plain cancellation does not log out.
        it.invokeOnCompletion { cause ->
            if (cause?.cause is NotLoggedInException) {
                navController?.logout?.invoke()
            }
        }
    }

    private fun applyChildcaresList(list: List<Childcare>?) {
        // A null list becomes empty, and sorting by name fixes both display order and which entry
        // wins the fallback selection.
        val childcares = list.orEmpty().sortedBy { it.name }
        val childcareId = childcareId
        // Example: childcares B(id 5) and A(id 9) with childcareId 0 sort to A, B, so A is
        // selected and 9 is published; with childcareId 5, B is selected instead.
        this.childcares.value = childcares.mapIndexed { i, childcare ->
            ChildcareHomeViewChildcare(
                id = childcare.id,
                name = childcare.name,
                selected = mutableStateOf(
                    if (childcareId == 0L || childcares.none { it.id == childcareId })
                        (i == 0)
                    else
                        (childcareId == childcare.id)
                ),
                currency = childcare.currency
            )
        }
        if (this.childcares.value.isNotEmpty()) {
            // With no id yet (0), or an id not in the list, the first entry by name is selected. Otherwise the entry whose
            // id matches is selected. Publishing that id starts the childcare-scoped load.
            this.childcareIdFlow.value = this.childcares.value.first { it.selected.value }.id
        }
    }

    private fun applyPrivilegeStates(privileges: UserPrivileges) {
        // Stored on the shared privileges state as well as split into the flags below.
        this.privileges.value = privileges
        // Calendar and rooms access are both gated by the same single privilege.
        hasPrivilegeOnCalendar.value = privileges.has(Privilege.VIEW_CHILDREN_STATUS)
        hasPrivilegeOnRooms.value = privileges.has(Privilege.VIEW_CHILDREN_STATUS)
        // Any one of the four listed privileges is enough to show account setup.
        hasPrivilegeSetupAccount.value = privileges.hasAny(
            listOf(
                Privilege.VIEW_CHILDREN_STATUS,
                Privilege.ACCESS_ATTENDANCE,
                Privilege.EDIT_CHILDCARE_SETTINGS,
                Privilege.ACCESS_STAFF
            )
        )
        hasPrivilegeChildcareSettings.value = privileges.hasAny(
            listOf(
                Privilege.VIEW_CHILDREN_STATUS,
                Privilege.ACCESS_LEARNING,
                Privilege.EDIT_CHILDCARE_SETTINGS,
                Privilege.ACCESS_STAFF
            )
        )
        hasPrivilegeBilling.value = privileges.has(Privilege.ACCESS_PARENT_BILLING)
        hasPrivilegeAttendance.value = privileges.has(Privilege.ACCESS_ATTENDANCE)
    }

    /**
     * The kiosk counts as available when teacher PIN, parent PIN or touchless sign-in is on; no
     * configuration means unavailable.
     */
    private fun applySignInKioskAvailable(kiosk: SignInKioskConfiguration?) {
        signInKioskAvailable.value = kiosk?.let {
            it.pinCodeForTeachers ||
            it.parentsPinCodeConfiguration.active ||
            it.touchlessSignInConfiguration.active
        } ?: false
    }

    private fun deriveOnboardingAndInfo(
        user: User?,
        home: IChildcareHome?,
        rooms: List<Room>?
    ): DerivedHomeState {
        var videoUrl: String? = null
        var info: ChildcareInformation? = null
        var isTrial = false
        when (home) {
            is ChildcareOnboarding -> {
                // Counts whole days between today's midnight and the trial end's midnight; a trial
                // ending in 10 days gives 10, and an ended trial gives zero or a negative count.
                val daysRemaining = Duration.between(
                    LocalDate.now().atStartOfDay(),
                    home.trialEndDate.atStartOfDay()
                ).toDays()
                info = ChildcareInformation(
                    message = context.getString(R.string.childcare_admin_home_information_trial, daysRemaining),
                    level = ChildcareInformationLevel.INFORMATION,
                    action = ChildcareInformationAction.SUBSCRIBE
                )
                // The onboarding video is offered only with more than 7 days left: 8 shows it, 7
                // hides it.
                videoUrl = if (daysRemaining > 7) home.onboardingVideoUrl else null
                isTrial = true
            }
            is ChildcareHome -> Unit
            null -> Unit
        }

        // An overdue payment replaces any trial message, so the warning always wins over the trial
        // notice.
        if (user?.overdue == true) {
            info = ChildcareInformation(
                message = context.getString(R.string.childcare_admin_home_payment_overdue),
                level = ChildcareInformationLevel.WARNING,
                action = ChildcareInformationAction.VIEW_ACCOUNT
            )
        }

        // Any room not named "Demo Room" counts as a real room; no rooms, or only demo rooms,
        // leads to the demo room text.
        val description = if (rooms.orEmpty().any { it.name != "Demo Room" })
            context.getString(R.string.childcare_admin_home_your_rooms)
        else
            context.getString(R.string.childcare_admin_home_access_demo_room)

        // Without home data there is no onboarding block, which hides it even when a description
        // was built.
        val onboarding = if (home != null) ChildcareHomeOnboarding(videoUrl, description, isTrial) else null
        return DerivedHomeState(onboarding, info)
    }

    private fun refreshLoadingFlag() {
        // Loading stays on until both loads have emitted, and _bothLoaded is set as its exact
        // opposite, which releases the banner derivation.
        loading.value = !childcareIndependentLoaded || !childcareScopedLoaded
        _bothLoaded.value = childcareIndependentLoaded && childcareScopedLoaded
    }

}
