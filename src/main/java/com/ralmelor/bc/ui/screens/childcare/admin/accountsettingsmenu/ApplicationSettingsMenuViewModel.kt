/*
 * Backs the application settings menu of the childcare admin area with Compose state that the
 * screen reads. The base layout model gets the childcare id taken from the saved navigation state.
 * `loadAsync` fills the language list first, then reads the active user and the first emitted user
 * record. From these it derives the planner, time card and clock-in QR flags and the staff id.
 * `setLanguage` hands the choice to the nav controller and re-reads the language state.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.accountsettingsmenu

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle

import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.business.childcares.settings.GetChildcareSecuritySettingsUseCase
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase
import com.ralmelor.bc.business.user.GetUserUseCase
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.screens.childcare.admin.AChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlin.Pair

import kotlinx.coroutines.flow.first
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class ApplicationSettingsMenuViewModel @Inject constructor(
    @ApplicationContext applicationContext: Context,
    savedStateHandle: SavedStateHandle,
    nav: ScreenApplicationSettingsMenuNav,
    private val user: GetUserUseCase,
    private val childcareSecurity: GetChildcareSecuritySettingsUseCase,
    userPrivileges: GetUserPrivilegesUseCase,
    signInKioskConfiguration: SIKGetSignInKioskUseCase,
) : AChildcareAdminLayoutViewModel(
    applicationContext,
    ChildcareAdminMenuScreen.APPLICATION_SETTINGS,
    userPrivileges,
    signInKioskConfiguration,
    true,
    nav.extractChildCareId(savedStateHandle)
), IApplicationSettingsMenuViewModel {
    /**
     * These start hidden, empty or null and keep those values until `loadAsync` sets them; they
     * are exposed to the screen as read-only `State`.
     */
    override val showPlanner: MutableState<Boolean> = mutableStateOf(false)
    override val showTimeCard: MutableState<Boolean> = mutableStateOf(false)
    override val showClockInOutQrCode: MutableState<Boolean> = mutableStateOf(false)
    override val languages: MutableState<List<Pair<String, String>>> = mutableStateOf(emptyList())
    override val selectedLanguage: MutableState<String?> = mutableStateOf(null)
    override val staffId: MutableState<Long?> = mutableStateOf(null)

    override suspend fun loadAsync() {
        // Runs before the user checks, so languages are filled even when either early return below
        // is taken.
        loadLanguages()

        val user = BCUser.getActiveUser() ?: return

        val userPlaceholder = this.user().first() ?: return

        // `any` stops at the first matching childcare and gives false when `ccIds` is empty;
        // without a staff id the settings are never queried.
        showTimeCard.value = userPlaceholder.staffId != null && user.ccIds.any {
            childcareSecurity(it).teachersCanViewTheirTimeCard
        }
        staffId.value = userPlaceholder.staffId

        // For example, a count of 0 hides the planner and a count of 2 shows it.
        showPlanner.value = user.kidsNotInChildcareCount > 0

        // The QR code is offered when any childcare has touchless sign-in with teacher PIN codes
        showClockInOutQrCode.value = userPlaceholder.staffId != null &&
                user.ccIds.any {
                    // Only the first emitted kiosk configuration is read, and a null configuration
                    // counts as no match.
                    signInKioskConfiguration(it).first()?.let { config ->
                        config.touchlessSignInConfiguration.active && config.pinCodeForTeachers
                    } ?: false
                }
    }

    /**
     * `zip` pairs the display array with the values array by index and stops at the shorter one,
     * so arrays of lengths 3 and 2 give 2 pairs.
     */
    private fun loadLanguages() {
        languages.value =
            context.resources.getStringArray(R.array.PrefsLanguage)
                .zip(context.resources.getStringArray(R.array.PrefsLanguageValues))
        selectedLanguage.value = BCPreferences.getLanguageFromPrefs()
    }

    override fun setLanguage(nav: AdminChildcareNavController, language: String) {
        nav.setLanguage(language)
        // Re-reads the arrays and the stored preference after the nav controller has handled the
        // change.
        loadLanguages()
    }
}
