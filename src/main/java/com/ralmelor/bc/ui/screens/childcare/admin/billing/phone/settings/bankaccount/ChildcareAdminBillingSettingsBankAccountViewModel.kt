/*
 * Loads a childcare's bank account number into Compose state for the bank-account settings screen.
 * The childcare id is read from the navigation arguments when the view model is built. Callers
 * must call load to fill the state, which stays null until then.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.bankaccount

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.business.childcares.settings.GetChildcareSettingsUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ChildcareAdminBillingSettingsBankAccountViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val getSettings : GetChildcareSettingsUseCase,
    nav : ScreenChildcareAdminBillingSettingsBankAccountNav
) : ViewModel(), IChildcareAdminBillingSettingsBankAccountViewModel{
    private val childcareId = nav.extractChildCareId(savedStateHandle)

    override val bankAccountNumber : MutableState<String?> = mutableStateOf(null)

    override fun load() {
        viewModelScope.launch {
            // A null settings result leaves the current value as it is, while settings without a
            // bank account set it to null.
            getSettings(childcareId)?.let { settings ->
                bankAccountNumber.value = settings.bankAccount?.accountNumber
            }
        }
    }
}
