/*
 * Fetches a childcare's invoices from the billing DAO, passing the optional search text and the
 * skip offset through unchanged and returning a plain list rather than a Result.
 */
package com.ralmelor.bc.business.childcares.billing.invoices

import com.ralmelor.bc.business.childcares.model.Invoice
import com.ralmelor.bc.dao.childcares.billing.IBillingDAO
import javax.inject.Inject

class SearchInvoicesUseCase @Inject constructor(
    private val billingDAO: IBillingDAO
) {
    suspend operator fun invoke(
        childcareId: Long,
        search: String?,
        skip: Int,
    ): List<Invoice> {
        return billingDAO.searchInvoices(childcareId, search, skip)
    }
}
