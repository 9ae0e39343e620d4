package com.ralmelor.bc.dao.childcares.billing

import com.ralmelor.bc.business.childcares.model.SearchInvoiceKind
import com.ralmelor.bc.business.childcares.model.TransactionMethod
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.repository.billing.BillingHTTPRepository
import com.ralmelor.bc.repository.billing.BillingLocalRepository
import com.ralmelor.bc.repository.billing.dto.OfflinePaymentDto
import com.ralmelor.bc.repository.billing.dto.ParentOfflinePaymentDto
import com.ralmelor.bc.repository.billing.dto.RefundDto
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

// Refund and offline payment operations send a request through the HTTP repository and,
// on success, clear the cached invoices in the local repository.
internal class BillingDAO(
    private val httpRepo: BillingHTTPRepository,
    private val localRepo: BillingLocalRepository
) : IBillingDAO {

    override suspend fun refund(childcareId: Long, invoiceId: Long, transactionId: Long, note: String?): Result<Unit> =
        httpRepo.refundVoid(invoiceId, RefundDto(invoiceId, transactionId, note))
            .onHttpOk { clearRegularInvoices(childcareId) }
            .toResult {}

    override suspend fun recordParentOfflinePayment(
        childcareId: Long,
        parentId: Long,
        amount: Float,
        mode: TransactionMethod,
        date: ZonedDateTime,
        note: String?,
        autoValidate: Boolean
    ): Result<Unit> {
        // The date is sent as a UTC instant, e.g. 10:00 at +02:00 becomes "…T08:00:00Z", and the
        // zone itself is dropped. A null note is sent as an empty string.
        val requestDto =
            ParentOfflinePaymentDto(
                amount,
                note.orEmpty(),
                mode.toDto(),
                date.format(DateTimeFormatter.ISO_INSTANT),
                autoValidate
            )
        return httpRepo.recordOfflinePaymentOnParent(childcareId, parentId, requestDto)
            .onHttpOk {
                // A payment on a parent can change several invoices, so the per-parent cache and
                // both the ALL and OVERDUE invoice lists are cleared, not just one invoice.
                localRepo.clearParentInvoices(childcareId, parentId)
                localRepo.clearInvoices(childcareId, SearchInvoiceKind.ALL)
                localRepo.clearInvoices(childcareId, SearchInvoiceKind.OVERDUE)
            }
            .toResult {}
    }

    override suspend fun recordOfflinePayment(
        childcareId: Long,
        invoiceId: Long,
        amount: Float,
        mode: TransactionMethod,
        date: ZonedDateTime,
        note: String?,
        autoValidate: Boolean
    ): Result<Unit> {
        // Unlike the parent payment, a null note is passed through unchanged.
        val requestDto = OfflinePaymentDto(
            amount, invoiceId, note,
            mode.toDto(),
            date.format(DateTimeFormatter.ISO_INSTANT), autoValidate
        )
        return httpRepo.recordOfflinePayment(invoiceId, requestDto)
            .onHttpOk { clearRegularInvoices(childcareId) }
            .toResult {}
    }
}
