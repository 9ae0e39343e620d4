/*
 * Backs a screen where an admin picks one payment transaction of a childcare invoice to refund or
 * void it. load() fetches the childcare for its currency, then the invoice and its refundable or
 * voidable transactions, and turns them into display labels held in Compose state.
 * selectTransaction records the chosen row and sets an information or warning banner. refund()
 * requires a selection, sends it with the optional note to the refund use case while the saving
 * flag is handed to launchLoading, and leaves the screen on success.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.refund

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.GetChildcareUseCase
import com.ralmelor.bc.business.childcares.billing.invoices.GetRegularInvoiceUseCase
import com.ralmelor.bc.business.childcares.billing.invoices.GetTransactionsUseCase
import com.ralmelor.bc.business.childcares.billing.invoices.RefundTransactionUseCase
import com.ralmelor.bc.business.childcares.model.TransactionMeanOfPayment
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformation
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformationLevel
import com.ralmelor.bc.ui.toCurrencyLabel
import com.ralmelor.bc.ui.format
import com.ralmelor.bc.utils.MyContextWrapper

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.launch

import org.threeten.bp.LocalDateTime
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class ChildcareAdminInvoiceRefundViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    private val getChildcare: GetChildcareUseCase,
    private val getInvoice: GetRegularInvoiceUseCase,
    private val getTransactions: GetTransactionsUseCase,
    private val refundTransaction: RefundTransactionUseCase,
    nav: ScreenChildcareAdminInvoiceRefundNav
) : ViewModel(), IChildcareAdminInvoiceRefundViewModel {

    /**
     * A getter, so each access wraps the application context again; every string shown to the user
     * is read through this wrapped context.
     */
    private val context: Context get() = MyContextWrapper.wrap(applicationContext)

    /**
     * Both ids come from the saved state through the navigation helper once, at construction.
     */
    override val childcareId: Long = nav.extractChildCareId(savedStateHandle)
    private val invoiceId: Long = nav.extractInvoiceId(savedStateHandle)

    override val invoice: MutableState<InvoiceData?> = mutableStateOf(null)
    override val transactions: MutableState<List<TransactionData>?> = mutableStateOf(null)
    override val note: TextFieldValueHolder = TextFieldValueHolder()
    /**
     * Private: only selectTransaction writes it and only refund reads it.
     */
    private val selectedTransaction: MutableState<TransactionData?> = mutableStateOf(null)
    override val transactionSelectionError: MutableState<String?> = mutableStateOf(null)
    override val childcareInformation: MutableState<ChildcareInformation?> = mutableStateOf(null)
    override val saving: MutableState<Boolean> = mutableStateOf(false)

    override fun load() {
        viewModelScope.launch {
            // A missing childcare or invoice ends loading quietly, leaving invoice and
            // transactions null.
            val childcare = getChildcare(childcareId) ?: return@launch
            val currency = childcare.currency

            // Invoice
            val invoice = this@ChildcareAdminInvoiceRefundViewModel.getInvoice(childcareId, invoiceId) ?: return@launch
            // The label uses the childcare's currency, while the raw float is kept alongside it in
            // InvoiceData.
            val paid = invoice.paid.toCurrencyLabel(currency)
            this@ChildcareAdminInvoiceRefundViewModel.invoice.value = InvoiceData(invoice.number, invoice.parentName, paid, invoice.paid)

            // Transactions
            val transactions = getTransactions(childcareId, invoiceId)
                .filter { it.isRefundable || it.isVoidable }
            // A row starts selected only when exactly one transaction survives the filter. The
            // bank warning needs a refundable BANK transaction dated within the last 60 days: one
            // paid 10 days ago gets it, one paid 90 days ago does not.
            this@ChildcareAdminInvoiceRefundViewModel.transactions.value = transactions.map { transaction ->
                TransactionData(
                    id = transaction.id,
                    date = transaction.date.format(),
                    selected = mutableStateOf(transactions.size == 1),
                    amount = transaction.amount.toCurrencyLabel(currency),
                    showVoidInformation = transaction.isVoidable,
                    showBankRefundWarning = transaction.isRefundable &&
                        transaction.meanOfPayment == TransactionMeanOfPayment.BANK && transaction.date.isAfter(
                        LocalDateTime.now().minusDays(60)
                    )
                )
            }
            // A single candidate transaction is selected right away
            this@ChildcareAdminInvoiceRefundViewModel.transactions.value?.singleOrNull()?.let {
                // The row's selected flag is already true from the mapping; this call stores the
                // selection and sets the banner.
                selectTransaction(it)
            }
        }
    }

    override fun selectTransaction(transaction: TransactionData) {
        selectedTransaction.value = transaction
        // When a transaction is both voidable and flagged for the bank warning, the void
        // information wins.
        if (transaction.showVoidInformation) {
            childcareInformation.value = ChildcareInformation(
                message = context.getString(R.string.invoice_refund_void_void_information),
                level = ChildcareInformationLevel.INFORMATION,
                action = null,
            )
        } else if (transaction.showBankRefundWarning) {
            childcareInformation.value = ChildcareInformation(
                message = context.getString(R.string.invoice_refund_void_ach_warning),
                level = ChildcareInformationLevel.WARNING,
                action = null,
            )
        } else {
            // Clears the banner so the message of a previously chosen transaction does not stay on
            // screen.
            childcareInformation.value = null
        }
    }

    override fun refund(nav: AdminChildcareNavController) {
        // Any earlier error is cleared before checking, so a valid retry hides it.
        transactionSelectionError.value = null
        if (selectedTransaction.value == null) {
            transactionSelectionError.value = context.getString(R.string.invoice_refund_void_no_selected_transaction)
            return
        }
        launchLoading(saving) {
            // The non-null assertion relies on the check above, which returns before launching
            // when nothing is selected.
            val transaction = selectedTransaction.value!!
            val result = refundTransaction(childcareId, invoiceId, transaction.id, note.textOrNull())
            // The screen pops back only when manageErrors returns true for this result; otherwise
            // the user stays on the form.
            if (result.manageErrors(context = context)) {
                nav.popBackStack()
            }
        }
    }

    /**
     * paidLabel is the formatted text for display; paid keeps the numeric amount.
     */
    data class InvoiceData(
        val number: String,
        val parent: String,
        val paidLabel: String,
        val paid: Float,
    )

    /**
     * Each row carries its own selected state, defaulting to false, separate from the view model's
     * selectedTransaction.
     */
    data class TransactionData(
        val id: Long,
        val date: String,
        val selected: MutableState<Boolean> = mutableStateOf(false),
        val amount: String,
        val showVoidInformation: Boolean,
        val showBankRefundWarning: Boolean,
    )
}
