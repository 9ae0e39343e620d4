/*
 * Backs the screen for taking a payment on one invoice. The childcare and invoice ids are read
 * once from saved navigation state. load() then fetches the childcare, its settings and the
 * invoice in one coroutine and publishes the results as Compose state. paymentConfirmed() is the
 * final step: it clears the invoice cache, raises the success flag, waits, then navigates back.
 * Header values for HTTP calls come by delegation to the injected BCHttpValues.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.takepayment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.business.childcares.GetChildcareUseCase
import com.ralmelor.bc.business.childcares.billing.invoices.ClearRegularInvoiceCacheUseCase
import com.ralmelor.bc.business.childcares.billing.invoices.GetRegularInvoiceUseCase
import com.ralmelor.bc.business.childcares.settings.GetChildcareSettingsUseCase
import com.ralmelor.bc.repository.http.BCHttpValues
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.toCurrencyLabel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class ChildcareAdminInvoicePaymentViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val getChildcare: GetChildcareUseCase,
    private val getInvoice: GetRegularInvoiceUseCase,
    private val getSettings: GetChildcareSettingsUseCase,
    private val clearCache: ClearRegularInvoiceCacheUseCase,
    nav: ScreenChildcareAdminInvoicePaymentNav,
    private val bcHttpValues: BCHttpValues
): ViewModel(), IChildcareAdminInvoicePaymentViewModel, IBCHttpValues by bcHttpValues {

    /**
     * Both ids are taken from the SavedStateHandle at construction and are not re-read later, so
     * every load targets the same invoice.
     */
    override var childcareId: Long = nav.extractChildCareId(savedStateHandle)
    private var invoiceId: Long = nav.extractInvoiceId(savedStateHandle)

    /**
     * Stays null until the invoice lookup in load() returns a result.
     */
    override val invoice: MutableState<InvoiceData?> = mutableStateOf(null)

    override val creditCardAllowed = mutableStateOf(false)
    override val bankAccountAllowed = mutableStateOf(false)
    override val amount = TextFieldValueHolder()

    override val paymentSuccess = mutableStateOf(false)
    private var paymentDone: Job? = null

    override val displayLoader = mutableStateOf(false)

    data class InvoiceData(
        val id: Long,
        val number: String,
        val parent: String,
        val balance: Float,
        val balanceLabel: String
    )
    override fun load() {
        // Within load(), the loader is switched off only when settings forbid both card and bank
        // payments; the interface exposes it as MutableState, so other code can clear it.
        displayLoader.value = true
        viewModelScope.launch {

            // A missing childcare ends the coroutine here, so settings and invoice are never
            // fetched and the loader stays on.
            val childcare = getChildcare(childcareId) ?: return@launch
            // If settings come back null, both payment flags keep their default of false.
            getSettings(childcareId)?.apply {
                creditCardAllowed.value = paymentConfiguration.allowCreditCard
                bankAccountAllowed.value = paymentConfiguration.allowBankAccount
                if (!creditCardAllowed.value && !bankAccountAllowed.value) {
                    displayLoader.value = false
                }
            }

            // The balance label needs the childcare's currency, which is why the childcare is
            // fetched before the invoice.
            getInvoice(childcareId, invoiceId)?.apply {
                invoice.value = InvoiceData(id, number, parentName, balance, balance.toCurrencyLabel(childcare.currency))
            }


        }
    }

    override fun paymentConfirmed(nav: AdminChildcareNavController) {
        paymentDone = viewModelScope.launch {
            paymentDone?.cancel()
            clearCache(childcareId, invoiceId)
            paymentSuccess.value = true
            // The two-second pause keeps the success state on screen before the back navigation.
            delay(2000L)
            nav.popBackStack()
        }
    }
}
