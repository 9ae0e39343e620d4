/*
 * Records a payment made outside the app against one invoice. It passes every argument, unchanged
 * and in the same order, to the billing DAO's recordOfflinePayment and returns that Result.
 */
package com.ralmelor.bc.business.childcares.billing.invoices

import com.ralmelor.bc.business.childcares.model.TransactionMethod
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.billing.IBillingDAO
import javax.inject.Inject
import org.threeten.bp.ZonedDateTime

class InvoiceRecordOfflinePaymentUseCase @Inject constructor(
    private val billingDAO: IBillingDAO
) {
    suspend operator fun invoke(
        childcareId: Long,
        invoiceId: Long,
        amount: Float,
        mode: TransactionMethod,
        date: ZonedDateTime,
        note: String?,
        sendReceipt: Boolean
    ): Result<Unit> {
        // No check is made here on amount, date or note before the call.
        return billingDAO.recordOfflinePayment(childcareId, invoiceId, amount, mode, date, note, sendReceipt)
    }
}
