/*
 * Adds a named credit to an existing invoice through the billing DAO, first normalising the two
 * optional texts, and returns the DAO's Result.
 */
package com.ralmelor.bc.business.childcares.billing.invoices

import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.billing.IBillingDAO
import javax.inject.Inject

class AddCreditOnInvoiceUseCase @Inject constructor(private val billingDAO: IBillingDAO) {

    suspend operator fun invoke(
        childcareId: Long,
        invoiceId: Long,
        creditName: String,
        amount: Float,
        description: String?,
        note: String?
    ): Result<Unit> {
        // Blank texts are sent as null
        val creditDescription = if (description.isNullOrBlank()) null else description
        val creditNote = if (note.isNullOrBlank()) null else note
        // For example, a description of three spaces reaches addCredit as null, while a note of
        // "late pickup" passes through unchanged; name and amount are forwarded unchecked.
        return billingDAO.addCredit(childcareId, invoiceId, creditName, amount, creditDescription, creditNote)
    }
}
