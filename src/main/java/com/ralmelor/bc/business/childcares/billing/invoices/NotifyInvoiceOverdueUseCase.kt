/*
 * Asks the billing DAO to notify that one invoice of one childcare is overdue, forwarding both ids
 * and returning the DAO's Result unchanged.
 */
package com.ralmelor.bc.business.childcares.billing.invoices

import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.billing.IBillingDAO
import javax.inject.Inject

class NotifyInvoiceOverdueUseCase @Inject constructor(
    private val billingDAO: IBillingDAO
) {
    suspend operator fun invoke(
        childcareId: Long,
        invoiceId: Long
    ): Result<Unit> {
        return billingDAO.notifyInvoiceOverdue(childcareId, invoiceId)
    }
}
