/*
 * Gives invoice screens their default behaviour through an interface. Each default method forwards
 * to IInvoiceManagerDefaults and passes the implementing manager along. An implementer supplies
 * canDeleteInvoices and may override either method.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ralmelor.bc.business.childcares.children.GetChildUseCase
import com.ralmelor.bc.business.childcares.model.Invoice
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import java.util.Currency
import kotlinx.coroutines.CoroutineScope

/**
 * A screen that lists invoices: it turns them into rows and opens their actions sheet. The bodies
 * are in IInvoiceManagerDefaults.
 */
interface IInvoiceManager {
    /**
     * Held as State, so composables that read it recompose when it changes.
     */
    val canDeleteInvoices: State<Boolean>

    @Composable
    fun invoiceActionsSheet(
        nav: AdminChildcareNavController,
        childcareId: Long,
        invoice: InvoiceViewData.InvoiceViewData,
        canTakePayment: Boolean,
        canEnrollOnline: Boolean,
        scope: CoroutineScope,
        onInvoicesReloadRequested: () -> Unit,
    ): ((BottomSheetState) -> Unit)? = with(IInvoiceManagerDefaults) {
        // Inside with(IInvoiceManagerDefaults) a bare this is the defaults object, so the manager
        // is named explicitly.
        invoiceActionsSheet(this@IInvoiceManager, nav, childcareId, invoice, canTakePayment, canEnrollOnline, scope, onInvoicesReloadRequested)
    }

    suspend fun Invoice.toInvoiceData(
        context: Context,
        gcuc: GetChildUseCase,
        childcareId: Long,
        currencyLocale: Currency,
    ): InvoiceViewData.InvoiceViewData = with(IInvoiceManagerDefaults) {
        // this@toInvoiceData is the Invoice the extension was called on; it is passed as an
        // ordinary argument alongside the manager.
        this@IInvoiceManager.toInvoiceData(this@toInvoiceData, context, gcuc, childcareId, currencyLocale)
    }
}
