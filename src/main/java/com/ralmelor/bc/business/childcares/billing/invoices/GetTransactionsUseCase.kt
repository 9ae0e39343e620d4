/*
 * Returns the transactions recorded against one invoice, read straight from the billing DAO;
 * EditInvoiceUseCase allows charge edits only when this list is empty.
 */
package com.ralmelor.bc.business.childcares.billing.invoices

import com.ralmelor.bc.business.childcares.model.Transaction
import com.ralmelor.bc.dao.childcares.billing.IBillingDAO
import javax.inject.Inject

class GetTransactionsUseCase @Inject constructor(private val billingDAO: IBillingDAO) {

    suspend operator fun invoke(childcareId: Long, invoiceId: Long): List<Transaction> {
        return billingDAO.getTransactions(childcareId, invoiceId)
    }
}
