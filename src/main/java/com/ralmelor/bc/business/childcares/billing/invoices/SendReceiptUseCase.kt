/*
 * Asks the billing DAO to send the receipt for one invoice of a childcare, returning the DAO's
 * Result unchanged.
 */
package com.ralmelor.bc.business.childcares.billing.invoices

import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.billing.IBillingDAO
import javax.inject.Inject

class SendReceiptUseCase @Inject constructor(
    private val billingDAO: IBillingDAO
) {
    suspend operator fun invoke(
        childcareId: Long,
        invoiceId: Long
    ): Result<Unit> {
        return billingDAO.sendReceipt(childcareId, invoiceId)
    }
}
