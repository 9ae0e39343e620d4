/*
 * Edits a regular invoice's due date, parent and charges, sending each only when the invoice's
 * state allows it. It loads the invoice and its transactions, derives three editability flags,
 * fails if none holds, and otherwise calls editInvoice with locked fields as null.
 */
package com.ralmelor.bc.business.childcares.billing.invoices

import com.ralmelor.bc.business.childcares.model.ChargeCommon
import com.ralmelor.bc.business.childcares.model.ChargeType
import com.ralmelor.bc.business.childcares.model.InvoiceStatus
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.RalmelorError
import com.ralmelor.bc.dao.RalmelorFailure
import com.ralmelor.bc.dao.childcares.billing.IBillingDAO
import javax.inject.Inject
import org.threeten.bp.LocalDate

class EditInvoiceUseCase @Inject constructor(private val billingDAO: IBillingDAO) {

    suspend operator fun invoke(
        childcareId: Long,
        invoiceId: Long,
        dueDate: LocalDate,
        parentId: Long,
        charges: List<ChargeCommon>
    ): Result<Unit> {
        // A missing invoice ends the call with a failure before any transactions are read or
        // anything is sent.
        val invoice = billingDAO.getRegularInvoice(childcareId, invoiceId)
            ?: return RalmelorFailure(RalmelorError("Invoice not found"))
        val transactions = billingDAO.getTransactions(childcareId, invoiceId)
        // Only the fields allowed by the invoice state are sent; the others are passed as null
        val parentEditable = invoice.status == InvoiceStatus.DRAFT || (invoice.status != InvoiceStatus.CLOSED
                && invoice.status != InvoiceStatus.PAID
                && invoice.status != InvoiceStatus.PARTIALLY_PAID
                && invoice.status != InvoiceStatus.UNKNOWN
                && invoice.charges.none { it.type == ChargeType.DISTRIBUTION || it.type == ChargeType.SUBSIDY })

        // A DRAFT invoice always has an editable parent, but if it already has one transaction its
        // charges stay locked and are sent as null.
        val chargesEditable = transactions.isEmpty() && parentEditable

        val dateEnabled = invoice.status != InvoiceStatus.CLOSED
                && invoice.status != InvoiceStatus.PAID
                && invoice.status != InvoiceStatus.DELETE
                && invoice.status != InvoiceStatus.ARCHIVED
                && invoice.status != InvoiceStatus.VOID
                && invoice.status != InvoiceStatus.UNKNOWN

        // Since chargesEditable implies parentEditable, this fails only when parent and due date
        // are both locked; for example, a PAID invoice clears neither check.
        if (!parentEditable && !chargesEditable && !dateEnabled) {
            return RalmelorFailure(RalmelorError("Invoice not editable"))
        }

        return billingDAO.editInvoice(
            childcareId, invoiceId,
            if (dateEnabled) dueDate else null,
            if (parentEditable) parentId else null,
            if (chargesEditable) charges else null
        )
    }
}
