/*
 * Backs the screen that adds a credit to one invoice. The childcare and invoice ids come from the
 * saved navigation arguments at construction. load() fetches both records and publishes a summary
 * with a formatted balance, and addCredit() checks the form against that summary before calling
 * the add-credit use case. addCredit reads the loaded balance, so load must have set the invoice
 * state before a submit. Field problems are reported by setting error flags and supporting text on
 * the field holders.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.addcredit

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.GetChildcareUseCase
import com.ralmelor.bc.business.childcares.billing.invoices.AddCreditOnInvoiceUseCase
import com.ralmelor.bc.business.childcares.billing.invoices.GetRegularInvoiceUseCase
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.toCurrencyLabel
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ChildcareAdminInvoiceAddCreditViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    private val getChildcare: GetChildcareUseCase,
    private val getInvoice: GetRegularInvoiceUseCase,
    private val addCreditOnInvoice: AddCreditOnInvoiceUseCase,
    nav: ScreenChildcareAdminInvoiceAddCreditNav
) : ViewModel(), IChildcareAdminInvoiceAddCreditViewModel {
    /**
     * A getter, so each access wraps the application context again; the wrapped context supplies
     * the validation strings.
     */
    private val context get() = MyContextWrapper.wrap(applicationContext)
    private var childcareId = 0L
    private var invoiceId = 0L
    /**
     * Stays null until load finds the invoice; the balance check in addCredit reads it.
     */
    override val invoice = mutableStateOf<InvoiceData?>(null)

    override val creditName = TextFieldValueHolder()
    override val amount = TextFieldValueHolder()
    override val description = TextFieldValueHolder()
    override val note = TextFieldValueHolder()

    override val saving = mutableStateOf(false)

    init {
        childcareId = nav.extractChildCareId(savedStateHandle)
        invoiceId = nav.extractInvoiceId(savedStateHandle)
    }

    override fun load() {
        viewModelScope.launch {
            // If the childcare is missing nothing is published, since its currency is needed for
            // the balance label.
            val childcare = getChildcare(childcareId) ?: return@launch
            val invoice = getInvoice(childcareId, invoiceId)
            // A null invoice leaves the state unchanged.
            invoice?.run {
                this@ChildcareAdminInvoiceAddCreditViewModel.invoice.value = InvoiceData(
                    number = number,
                    parent = parentName,
                    balance = balance,
                    balanceLabel = balance.toCurrencyLabel(childcare.currency)
                )
            }
        }
    }

    override fun addCredit(nav: AdminChildcareNavController) {
        creditName.clearErrors()
        amount.clearErrors()
        var hasError = false
        // Both fields are checked without returning early, so a blank name and a blank amount are
        // flagged together.
        if (creditName.isBlank()) {
            hasError = true
            creditName.isError.value = true
            creditName.supportingText.value = context.getString(R.string.invoice_add_credit_name_mandatory)
        }
        if (amount.isBlank()) {
            hasError = true
            amount.isError.value = true
            amount.supportingText.value = context.getString(R.string.invoice_add_credit_amount_mandatory)
        } else {
            // An unparseable amount is flagged here, as is one above the balance
            val value = runCatching {
                amount.textOrBlank().toFloat()
            }.getOrNull()
            // For example "abc" makes toFloat throw and becomes null, which flags the field
            // without a message; with a balance of 12.34, "15" parses to 15f and gets the
            // over-balance message.
            if (value == null) {
                hasError = true
                amount.isError.value = true
            }
            if (value != null && value > invoice.value!!.balance) {
                hasError = true
                amount.isError.value = true
                amount.supportingText.value = context.getString(R.string.invoice_add_credit_amount_greater_than_balance)
            }
        }
        if (!hasError) {
            launchLoading(saving) {
                // The amount is parsed again after passing validation, with 0f covering a null
                // from textOrNull. The screen is popped only when manageErrors returns true.
                if (addCreditOnInvoice(childcareId, invoiceId, creditName.textOrBlank(), amount.textOrNull()?.toFloat() ?: 0f, description.textOrNull(), note.textOrNull()).manageErrors(context = context)) {
                    nav.popBackStack()
                }
            }
        }
    }

    /**
     * Balance stays numeric for the comparison in addCredit, while balanceLabel holds the currency
     * text for display.
     */
    data class InvoiceData(
        val number: String,
        val parent: String,
        val balance: Float,
        val balanceLabel: String,
    )
}
