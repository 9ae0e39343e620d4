/*
 * Asks the billing DAO to drop its cached copy of one regular invoice in a childcare; no outcome
 * is reported back.
 */
package com.ralmelor.bc.business.childcares.billing.invoices

import com.ralmelor.bc.dao.childcares.billing.IBillingDAO
import javax.inject.Inject

class ClearRegularInvoiceCacheUseCase @Inject constructor(private val billingDAO: IBillingDAO) {

    suspend operator fun invoke(childcareId: Long, invoiceId: Long) {
        return billingDAO.clearRegularInvoiceCache(childcareId, invoiceId)
    }
}
