/*
 * Lists a childcare's invoices of one SearchInvoiceKind by delegating to the billing DAO; kind and
 * skip are forwarded unchanged and the list is returned as is.
 */
package com.ralmelor.bc.business.childcares.billing.invoices

import com.ralmelor.bc.business.childcares.model.Invoice
import com.ralmelor.bc.business.childcares.model.SearchInvoiceKind
import com.ralmelor.bc.dao.childcares.billing.IBillingDAO
import javax.inject.Inject

class GetInvoicesUseCase @Inject constructor(private val billingDAO: IBillingDAO) {

    suspend operator fun invoke(childcareId: Long, kind: SearchInvoiceKind, skip: Int): List<Invoice> {
        return billingDAO.getInvoices(childcareId, kind, skip)
    }
}
