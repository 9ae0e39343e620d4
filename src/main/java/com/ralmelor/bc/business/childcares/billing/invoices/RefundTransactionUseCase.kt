/*
 * Refunds one transaction of an invoice by forwarding the childcare, invoice and transaction ids
 * plus an optional note to the billing DAO's refund, returning its Result.
 */
package com.ralmelor.bc.business.childcares.billing.invoices

import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.billing.IBillingDAO
import javax.inject.Inject

class RefundTransactionUseCase @Inject constructor(
    private val billingDAO: IBillingDAO
) {
    suspend operator fun invoke(
        childcareId: Long,
        invoiceId: Long,
        transactionId: Long,
        note: String?,
    ): Result<Unit> {
        return billingDAO.refund(childcareId, invoiceId, transactionId, note)
    }
}
