/*
 * Backs the parent billing settings screen. It keeps the list of childcares the user may access
 * for parent billing, tracks which one is selected and exposes whether the bank account option
 * should show. The starting childcare id is read from the navigation arguments. loadAsync builds
 * the list once, syncs the selected id and then reads that childcare's settings. selectChildcare
 * changes the selection and calls load() again.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.main

import android.content.Context

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle

import com.ralmelor.bc.business.childcares.GetChildcaresUseCase
import com.ralmelor.bc.business.childcares.settings.GetChildcareSettingsUseCase
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase
import com.ralmelor.bc.business.user.model.Privilege
import com.ralmelor.bc.ui.screens.childcare.admin.AChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel.ViewChildcare

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.flow.first
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class ChildcareAdminBillingSettingsViewModel @Inject constructor(
    @ApplicationContext applicationContext: Context,
    private val savedStateHandle: SavedStateHandle,
    private val nav: ScreenChildcareAdminBillingSettingsNav,
    private val getChildcares: GetChildcaresUseCase,
    private val getChildcareSettings: GetChildcareSettingsUseCase,
    userPrivileges: GetUserPrivilegesUseCase,
    signInKioskConfiguration: SIKGetSignInKioskUseCase,
) : AChildcareAdminLayoutViewModel(
    applicationContext,
    ChildcareAdminMenuScreen.PARENT_BILLING_SETTINGS,
    userPrivileges,
    signInKioskConfiguration,
    childcareId = nav.extractChildCareId(savedStateHandle),
), IChildcareAdminBillingSettingsViewModel {
    override val childcares = mutableStateOf<List<ViewChildcare>>(emptyList())
    override val showBankAccount = mutableStateOf(false)

    /**
     * Marks only entries whose id matches as selected and clears every other entry's flag, so the
     * previous selection is dropped.
     */
    override fun selectChildcare(childcare: ViewChildcare) {
        childcares.value.forEach {
            it.selected.value = childcare.id == it.id
        }
        childcareIdFlow.value = childcare.id
        load()
    }

    override suspend fun loadAsync() {
        // Builds the list only on the first load, so later loads keep the existing entries and
        // their selection flags. A null result becomes an empty list, entries are sorted by name,
        // and an entry starts selected when its id equals childcareId.
        if (childcares.value.isEmpty())
            childcares.value = getChildcares(Privilege.ACCESS_PARENT_BILLING).first()
                .orEmpty()
                .sortedBy { it.name }
                .map {
                    ViewChildcare(
                        id = it.id,
                        name = it.name,
                        selected = mutableStateOf(childcareId == it.id)
                    )
                }

        // If no entry is selected, for example when childcareId is not among the accessible
        // childcares, childcareIdFlow keeps its current value.
        childcares.value.firstOrNull { it.selected.value }?.let { childcareIdFlow.value = it.id }
        loadChildcare(childcareId)
    }

    private suspend fun loadChildcare(id: Long) {
        // When the settings lookup returns null, showBankAccount keeps its previous value.
        getChildcareSettings(id)?.apply {
            showBankAccount.value = canUseOnlinePayments
        }
    }
}
