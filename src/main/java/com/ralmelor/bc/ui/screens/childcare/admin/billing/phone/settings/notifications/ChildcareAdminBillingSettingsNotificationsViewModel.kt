/*
 * Lets an admin review and change which billing notification categories another admin (or
 * themselves) receives by push and by email. load first fetches admins with parent-billing access
 * and preselects one, then loadPrefsForSelectedAdmin fills pushState and emailState with one entry
 * per category from that admin's stored prefs. setPush and setEmail change only these local maps.
 * save sends the full set for the selected admin and leaves the screen on success. selectedAdminId
 * starts null, so nothing loads or saves until load has found at least one admin.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.notifications

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.business.childcares.model.StaffRole
import com.ralmelor.bc.business.childcares.settings.AdminNotifPrefSlot
import com.ralmelor.bc.business.childcares.settings.GetPerUserNotifPrefsUseCase
import com.ralmelor.bc.business.childcares.settings.UpdatePerUserNotifPrefsUseCase
import com.ralmelor.bc.business.childcares.staff.GetAdminStaffsUseCase
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.launch
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class ChildcareAdminBillingSettingsNotificationsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    private val getAdminStaffs: GetAdminStaffsUseCase,
    private val getPerUserNotifPrefs: GetPerUserNotifPrefsUseCase,
    private val updatePerUserNotifPrefs: UpdatePerUserNotifPrefsUseCase,
    nav: ScreenChildcareAdminBillingSettingsNotificationsNav
) : ViewModel(), IChildcareAdminBillingSettingsNotificationsViewModel {

    /**
     * Read once from saved state at construction; every use-case call here is scoped to this
     * childcare.
     */
    private val childcareId = nav.extractChildCareId(savedStateHandle)

    /**
     * Supplies the keys for both state maps and for the saved settings, so a category added to
     * billingNotifCategories is loaded and saved with no change here.
     */
    override val categories = billingNotifCategories
    override val admins = mutableStateOf<List<AdminOption>>(emptyList())
    override val selectedAdminId = mutableStateOf<Long?>(null)
    /**
     * Maps each category key to whether push is on; it is always replaced with a new map, never
     * mutated in place, so observers of the state see each change.
     */
    override val pushState = mutableStateOf<Map<String, Boolean>>(emptyMap())
    override val emailState = mutableStateOf<Map<String, Boolean>>(emptyMap())
    override val saving = mutableStateOf(false)

    /**
     * Wraps the application context again on every access; it is only handed to manageErrors.
     */
    private val context: Context get() = MyContextWrapper.wrap(applicationContext)

    override fun load() {
        viewModelScope.launch {
            // Admins with billing access, excluding education administrators and staff without a user account
            val staffs = getAdminStaffs(childcareId, "hasAccessToParentBilling")
                .filter { it.role != StaffRole.ADMINISTRATOR_EDUCATION }
                .mapNotNull { staff -> staff.userId?.let { AdminOption(userId = it, name = staff.name) } }
            admins.value = staffs
            // With no eligible admins, selectedAdminId stays null and save returns without doing
            // anything.
            if (staffs.isEmpty()) return@launch
            // Preselect the active user when listed, otherwise the first admin
            val activeUserId = BCUser.getActiveUser()?.userId
            // Example: admins with user ids 7 and 9; an active user of 9 selects 9, while an
            // active user of 3 or no active user selects 7.
            val selected = staffs.firstOrNull { it.userId == activeUserId } ?: staffs.first()
            selectedAdminId.value = selected.userId
            loadPrefsForSelectedAdmin()
        }
    }

    override fun onAdminSelected(userId: Long) {
        selectedAdminId.value = userId
        // The selection changes at once, but the maps keep the previous admin's values, including
        // unsaved edits, until the fetch completes and overwrites them.
        viewModelScope.launch { loadPrefsForSelectedAdmin() }
    }

    private suspend fun loadPrefsForSelectedAdmin() {
        val userId = selectedAdminId.value ?: return
        val prefs = getPerUserNotifPrefs(childcareId, userId)
        // A category absent from the stored prefs defaults to false, and stored keys not in
        // categories are dropped; with only billingRefund push=true stored, that key is true and
        // the other six are false.
        pushState.value = categories.associate { cat -> cat.key to (prefs[cat.key]?.push ?: false) }
        emailState.value = categories.associate { cat -> cat.key to (prefs[cat.key]?.email ?: false) }
    }

    override fun setPush(key: String, value: Boolean) {
        // Copies before writing so the state gets a new map instance.
        pushState.value = pushState.value.toMutableMap().also { it[key] = value }
    }

    override fun setEmail(key: String, value: Boolean) {
        emailState.value = emailState.value.toMutableMap().also { it[key] = value }
    }

    override fun save(nav: AdminChildcareNavController) {
        // The user id is captured before launching, so the settings go to the admin selected when
        // save was called.
        val userId = selectedAdminId.value ?: return
        launchLoading(saving) {
            // One slot per category with missing entries treated as false, so a complete set of
            // seven is always sent.
            val settings = categories.associate { cat ->
                cat.key to AdminNotifPrefSlot(
                    push = pushState.value[cat.key] ?: false,
                    email = emailState.value[cat.key] ?: false
                )
            }
            val result = updatePerUserNotifPrefs(childcareId, userId, settings)
            // Navigates back only when manageErrors returns true; otherwise the screen stays open
            // with the edits intact.
            if (result.manageErrors(context = context)) nav.popBackStack()
        }
    }
}
