/*
 * Backs an online payment screen for one parent of a childcare. The childcare and parent ids come
 * from saved navigation state. load fills Compose state with the payment methods the childcare
 * settings allow and the parent's display data. paymentConfirmed clears that parent's cached
 * invoices, shows success, then navigates back after two seconds. Request headers are passed
 * through from the injected values object.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.onlinepayment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralmelor.bc.business.childcares.GetChildcareUseCase
import com.ralmelor.bc.business.childcares.billing.invoices.ClearParentInvoicesCacheUseCase
import com.ralmelor.bc.business.childcares.parents.GetParentUseCase
import com.ralmelor.bc.business.childcares.settings.GetChildcareSettingsUseCase
import com.ralmelor.bc.repository.http.BCHttpValues
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class ChildcareAdminFamiliesOnlinePaymentViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val getChildcare: GetChildcareUseCase,
    private val getParent: GetParentUseCase,
    private val getSettings: GetChildcareSettingsUseCase,
    private val clearParentInvoicesCache: ClearParentInvoicesCacheUseCase,
    nav: ScreenChildcareAdminFamiliesOnlinePaymentNav,
    private val bcHttpValues: BCHttpValues
) : ViewModel(), IChildcareAdminFamiliesOnlinePaymentViewModel, IBCHttpValues {

    /**
     * Holds only the parent fields the screen shows; pictureUri may be null.
     */
    data class ParentData(val id:Long, val name: String, val pictureUri: String?)

    /**
     * Both ids are read once, when the ViewModel is built, and every later call uses them as they
     * stand.
     */
    override var childcareId = nav.extractChildCareId(savedStateHandle)
    private var parentId = nav.extractParentId(savedStateHandle)

    override val parent : MutableState<ParentData?> = mutableStateOf(null)
    override val creditCardAllowed = mutableStateOf(false)
    override val bankAccountAllowed = mutableStateOf(false)
    override val paymentSuccess = mutableStateOf(false)
    override val displayLoader = mutableStateOf(false)
    override val amount = TextFieldValueHolder()

    /**
     * Steps run in order in one coroutine. A null childcare stops everything, so the loader stays
     * shown and both flags stay false. A null settings result leaves both flags false. The parent
     * is fetched last, whatever the settings returned.
     */
    override fun load() {
        displayLoader.value = true
        viewModelScope.launch {

            getChildcare(childcareId) ?: return@launch

            getSettings(childcareId)?.also {
                // Example: with allowCreditCard true and allowBankAccount false, the check below
                // fails and the loader stays shown.
                creditCardAllowed.value = it.paymentConfiguration.allowCreditCard
                bankAccountAllowed.value = it.paymentConfiguration.allowBankAccount
                // No payment method available: nothing will load, so hide the loader
                if (!creditCardAllowed.value && !bankAccountAllowed.value)
                    displayLoader.value = false
            }

            // A null result leaves parent as null.
            getParent(childcareId, parentId)?.also {
                parent.value = ParentData(it.id,it.name,it.pictureUri)
            }
        }
    }

    /**
     * The cache is cleared before success is shown and the screen is popped. Because the coroutine
     * runs in viewModelScope, clearing the ViewModel during the 2000 ms delay cancels the pop.
     */
    override fun paymentConfirmed(nav: AdminChildcareNavController) {
        viewModelScope.launch {
            clearParentInvoicesCache(childcareId, parentId)
            paymentSuccess.value = true
            delay(2000)
            nav.popBackStack()
        }
    }

    /**
     * Needed because this class itself implements IBCHttpValues.
     */
    override fun headers(): Map<String, String> = bcHttpValues.headers()

}
