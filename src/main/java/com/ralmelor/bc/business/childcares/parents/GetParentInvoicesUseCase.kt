/*
 * Fetches one page of a parent's invoices by forwarding the childcare id, parent id and skip
 * offset to IBillingDAO.getParentInvoices and returning its list.
 */
package com.ralmelor.bc.business.childcares.parents

import com.ralmelor.bc.business.childcares.model.Invoice
import com.ralmelor.bc.dao.childcares.billing.IBillingDAO
import javax.inject.Inject

class GetParentInvoicesUseCase @Inject constructor(
    private val billingDAO: IBillingDAO
) {
    suspend operator fun invoke(
        childcareId: Long,
        parentId: Long,
        skip: Int
    ): List<Invoice> {
        return billingDAO.getParentInvoices(childcareId, parentId, skip)
    }
}
