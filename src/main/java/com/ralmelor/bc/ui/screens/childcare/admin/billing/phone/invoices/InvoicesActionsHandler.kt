/*
 * Turns the invoice sheet's five actions into fire-and-forget calls. Each public method picks a
 * use case and hands it to run, which launches it in the caller's scope and checks the result.
 * Every method returns at once, before the server has answered, so callers can react only through
 * onSuccess.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices

import android.content.Context
import com.ralmelor.bc.business.childcares.billing.invoices.CloseInvoiceUseCase
import com.ralmelor.bc.business.childcares.billing.invoices.DeleteInvoiceUseCase
import com.ralmelor.bc.business.childcares.billing.invoices.NotifyInvoiceOverdueUseCase
import com.ralmelor.bc.business.childcares.billing.invoices.SendInvoiceUseCase
import com.ralmelor.bc.business.childcares.billing.invoices.SendReceiptUseCase
import com.ralmelor.bc.dao.Result
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs the actions of the invoice actions sheet in the caller's scope. A failure goes through the
 * default error behaviour; onSuccess runs only when the server accepted the action.
 */
class InvoicesActionsHandler @Inject constructor(
    @ApplicationContext private val application: Context,
    private val deleteInvoice: DeleteInvoiceUseCase,
    private val notifyInvoiceOverdue: NotifyInvoiceOverdueUseCase,
    private val sendInvoice: SendInvoiceUseCase,
    private val closeInvoice: CloseInvoiceUseCase,
    private val sendInvoiceReceipt: SendReceiptUseCase,
) {
    /**
     * The empty default lets callers with no follow-up omit onSuccess.
     */
    fun send(childcareId: Long, invoiceId: Long, scope: CoroutineScope, onSuccess: () -> Unit = {}) =
        run(scope, onSuccess) { sendInvoice(childcareId, invoiceId) }

    fun sendReceipt(childcareId: Long, invoiceId: Long, scope: CoroutineScope, onSuccess: () -> Unit = {}) =
        run(scope, onSuccess) { sendInvoiceReceipt(childcareId, invoiceId) }

    fun notifyOverdue(childcareId: Long, invoiceId: Long, scope: CoroutineScope, onSuccess: () -> Unit = {}) =
        run(scope, onSuccess) { notifyInvoiceOverdue(childcareId, invoiceId) }

    fun delete(childcareId: Long, invoiceId: Long, scope: CoroutineScope, onSuccess: () -> Unit = {}) =
        run(scope, onSuccess) { deleteInvoice(childcareId, invoiceId) }

    fun close(childcareId: Long, invoiceId: Long, scope: CoroutineScope, onSuccess: () -> Unit = {}) =
        run(scope, onSuccess) { closeInvoice(childcareId, invoiceId) }

    /**
     * action is a suspend lambda, so the use case runs inside the launched coroutine rather than
     * at the call site. If scope is cancelled, the coroutine stops and onSuccess is skipped.
     */
    private fun run(scope: CoroutineScope, onSuccess: () -> Unit, action: suspend () -> Result<Unit>) {
        scope.launch {
            // manageErrors gets the application context, not one from the screen, and the Boolean
            // it returns decides whether onSuccess runs.
            if (action().manageErrors(context = application)) {
                onSuccess()
            }
        }
    }
}
