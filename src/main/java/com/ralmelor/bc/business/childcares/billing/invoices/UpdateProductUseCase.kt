/*
 * Saves edits to a one-time charge by one of two paths: a narrower update for a charge that is
 * already active, or a full rebuild of the product that replaces the stored one.
 */
package com.ralmelor.bc.business.childcares.billing.invoices

import com.ralmelor.bc.business.childcares.model.ChargeCommon
import com.ralmelor.bc.business.childcares.model.InvoiceCreationStatus
import com.ralmelor.bc.business.childcares.model.OneTimeChargeProduct
import com.ralmelor.bc.business.childcares.model.OneTimeChargeSchedule
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.billing.IBillingDAO
import javax.inject.Inject

class UpdateProductUseCase @Inject constructor(
    private val billingDAO: IBillingDAO
) {
    suspend operator fun invoke(
        status: InvoiceCreationStatus,
        childcareId: Long,
        invoiceId: Long,
        kids: List<Long>,
        name: String,
        schedule: OneTimeChargeSchedule,
        charges: List<ChargeCommon>,
    ): Result<Unit> {
        // A charge that is already active only gets its name and charges updated
        if (status == InvoiceCreationStatus.ACTIVE) {
            val product = billingDAO.getOneTimeCharge(childcareId, invoiceId)
            // A missing charge, or one stored in another state such as DRAFT, falls through to the
            // full update below, so kids and schedule are saved as well.
            if (product != null && product.state == "ACTIVE") {
                return billingDAO.updateActiveOneTimeCharge(childcareId, invoiceId, name, charges)
            }
        }

        val state = when (status) {
            InvoiceCreationStatus.DRAFT -> "DRAFT"
            InvoiceCreationStatus.ACTIVE -> "ACTIVE"
        }
        // The product is built with 0f in the fourth position, plus the requested state, kids and
        // schedule.
        val product = OneTimeChargeProduct(invoiceId, childcareId, name, 0f, state, kids, charges, schedule)
        return billingDAO.updateOneTimeCharge(childcareId, product)
    }
}
