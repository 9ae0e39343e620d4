/*
 * Deletes one invoice of a childcare through the billing DAO and returns its Result; no status
 * check is made beforehand.
 */
package com.ralmelor.bc.business.childcares.billing.invoices

import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.billing.IBillingDAO
import javax.inject.Inject

class DeleteInvoiceUseCase @Inject constructor(private val billingDAO: IBillingDAO) {

    suspend operator fun invoke(childcareId: Long, invoiceId: Long): Result<Unit> {
        return billingDAO.deleteInvoice(childcareId, invoiceId)
    }
}
