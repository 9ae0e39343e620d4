/*
 * Fetches one regular invoice of a childcare from the billing DAO, returning null when none is
 * found; EditInvoiceUseCase makes the same DAO call.
 */
package com.ralmelor.bc.business.childcares.billing.invoices

import com.ralmelor.bc.business.childcares.model.Invoice
import com.ralmelor.bc.dao.childcares.billing.IBillingDAO
import javax.inject.Inject

class GetRegularInvoiceUseCase @Inject constructor(private val billingDAO: IBillingDAO) {

    suspend operator fun invoke(childcareId: Long, invoiceId: Long): Invoice.RegularInvoice? {
        return billingDAO.getRegularInvoice(childcareId, invoiceId)
    }
}
