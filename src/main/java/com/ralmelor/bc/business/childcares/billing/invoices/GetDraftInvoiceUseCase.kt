/*
 * Looks up one draft one-time charge by its invoice id through the billing DAO, passing a null
 * back when the DAO finds none.
 */
package com.ralmelor.bc.business.childcares.billing.invoices

import com.ralmelor.bc.business.childcares.model.OneTimeChargeProduct
import com.ralmelor.bc.dao.childcares.billing.IBillingDAO
import javax.inject.Inject

class GetDraftInvoiceUseCase @Inject constructor(private val billingDAO: IBillingDAO) {

    suspend operator fun invoke(childcareId: Long, invoiceId: Long): OneTimeChargeProduct? {
        return billingDAO.getOneTimeCharge(childcareId, invoiceId)
    }
}
