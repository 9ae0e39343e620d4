/*
 * Asks the billing DAO to drop its cached invoices for one parent in a childcare; no outcome is
 * reported back.
 */
package com.ralmelor.bc.business.childcares.billing.invoices

import com.ralmelor.bc.dao.childcares.billing.IBillingDAO
import javax.inject.Inject

class ClearParentInvoicesCacheUseCase @Inject constructor(private val billingDAO: IBillingDAO) {

    suspend operator fun invoke(childcareId: Long, parentId: Long) {
        return billingDAO.clearParentInvoicesCache(childcareId, parentId)
    }
}
