/*
 * Closes one invoice of a childcare by calling the billing DAO and returns its Result, adding no
 * checks of its own.
 */
package com.ralmelor.bc.business.childcares.billing.invoices

import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.billing.IBillingDAO
import javax.inject.Inject

class CloseInvoiceUseCase @Inject constructor(private val billingDAO: IBillingDAO) {

    suspend operator fun invoke(childcareId: Long, invoiceId: Long): Result<Unit> {
        return billingDAO.closeInvoice(childcareId, invoiceId)
    }
}
