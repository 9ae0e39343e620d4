/*
 * Loads the transactions of one invoice for a childcare and turns each into text ready for
 * display: a localized date, type and method labels, and currency-formatted amounts. The childcare
 * and invoice ids are read from saved state once, when the view model is built. load runs in
 * viewModelScope. It first fetches the childcare to get its currency, then fetches the
 * transactions, and replaces the whole list in one assignment. Charge-editing and HTTP-value
 * members are delegated to the injected objects.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.transactions

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.GetChildcareUseCase
import com.ralmelor.bc.business.childcares.billing.invoices.GetTransactionsUseCase
import com.ralmelor.bc.business.childcares.model.TransactionMethod
import com.ralmelor.bc.business.childcares.model.TransactionStatus
import com.ralmelor.bc.business.childcares.model.TransactionType
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.ScreenChildcareAdminEditInvoiceNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.EditChargeVMActions
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.IEditChargeActions
import com.ralmelor.bc.ui.toCurrencyLabel
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.launch
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import java.util.Currency
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class ChildcareAdminShowInvoiceTransactionsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    private val getChildcare: GetChildcareUseCase,
    private val getTransactions: GetTransactionsUseCase,
    nav: ScreenChildcareAdminEditInvoiceNav,
    private val editChargeVM: EditChargeVMActions,
    private val httpValues: IBCHttpValues,
) : ViewModel(), IChildcareAdminShowInvoiceTransactionsViewModel,
    IEditChargeActions by editChargeVM,
    IBCHttpValues by httpValues {

    /**
     * One display row. Every field except status is already formatted text; status stays the enum
     * so the UI can decide how to show it.
     */
    data class TransactionData(
        val date: String,
        val type: String,
        val method: String,
        val customer: String,
        val paidBy: String,
        val note: String,
        val status: TransactionStatus,
        val amount: String,
        val amountWithFee: String
    )

    /**
     * Starts empty and is replaced as a whole by each load; Compose readers recompose when a new
     * list is assigned.
     */
    override val transactions = mutableStateOf(emptyList<TransactionData>())

    /**
     * Read once at construction, so both ids stay fixed for the life of this view model.
     */
    private val childcareId = nav.extractChildCareId(savedStateHandle)
    private val invoiceId = nav.extractInvoiceId(savedStateHandle)

    /**
     * Not cached: each access calls MyContextWrapper.wrap again, so every label lookup uses a
     * freshly wrapped context.
     */
    private val context: Context
        get() = MyContextWrapper.wrap(applicationContext)

    override fun load() {
        // Each call starts a new coroutine tied to the view model's lifetime; with overlapping
        // calls, whichever finishes last sets the list.
        viewModelScope.launch {
            val childcare = getChildcare(childcareId)
            // Falls back to USD when the childcare is not found or has no currency.
            val currency = childcare?.currency ?: Currency.getInstance("USD")
            // Runs only after the childcare call returns, because the steps are sequential.
            val transactions = getTransactions(childcareId, invoiceId)
            // The qualifier is required because the local val named transactions shadows the state
            // property.
            this@ChildcareAdminShowInvoiceTransactionsViewModel.transactions.value = transactions
                .map {
                    // Arguments are positional, so their order must match the TransactionData
                    // constructor.
                    TransactionData(
                        it.date.format(
                            DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
                        ),
                        when (it.type) {
                            TransactionType.PAYMENT -> context.getString(R.string.invoice_transaction_payment)
                            TransactionType.OFFLINE_PAYMENT -> context.getString(R.string.invoice_transaction_offline_payment)
                            TransactionType.REFUND -> context.getString(R.string.invoice_transaction_refund)
                            TransactionType.REFUNDED -> context.getString(R.string.invoice_transaction_refunded)
                            TransactionType.VOID -> context.getString(R.string.invoice_transaction_void)
                            TransactionType.VOIDED -> context.getString(R.string.invoice_transaction_voided)
                            TransactionType.CREDIT -> context.getString(R.string.invoice_transaction_credit)
                            TransactionType.LATE_FEE -> context.getString(R.string.invoice_transaction_late_fee)
                            TransactionType.UNKNOWN -> context.getString(R.string.invoice_transaction_unknown)
                            TransactionType.CANCELED -> context.getString(R.string.invoice_transaction_canceled)
                        },
                        when (it.method) {
                            TransactionMethod.UNKNOWN -> context.getString(R.string.invoice_transaction_method_unknown)
                            TransactionMethod.E_TRANSFER -> context.getString(R.string.invoice_transaction_method_e_transfer)
                            TransactionMethod.CHECK -> context.getString(R.string.invoice_transaction_method_check)
                            TransactionMethod.CASH -> context.getString(R.string.invoice_transaction_method_cash)
                            TransactionMethod.GIFT_CARD -> context.getString(R.string.invoice_transaction_method_gift_card)
                            TransactionMethod.BANK_TRANSFER -> context.getString(R.string.invoice_transaction_method_bank_transfer)
                            TransactionMethod.CREDIT -> context.getString(R.string.invoice_transaction_method_credit)
                            TransactionMethod.LATE_FEE -> context.getString(R.string.invoice_transaction_method_late_fee)
                            TransactionMethod.CARD -> context.getString(R.string.invoice_transaction_method_card)
                        },
                        it.customer,
                        it.paidBy ?: "-",
                        it.note ?: "",
                        it.status,
                        // Refunded transactions show the refunded total as a negative amount
                        (
                            if (it.totalRefunded > 0f) -it.totalRefunded else it.amount
                                ).toCurrencyLabel(currency),
                        it.amountWithFee.toCurrencyLabel(currency)
                    )
                }
        }
    }
}
