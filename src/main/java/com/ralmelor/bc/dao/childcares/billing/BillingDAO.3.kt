package com.ralmelor.bc.dao.childcares.billing

import com.ralmelor.bc.business.childcares.model.ChargeCommon
import com.ralmelor.bc.business.childcares.model.Invoice
import com.ralmelor.bc.business.childcares.model.SearchInvoiceKind
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.repository.billing.BillingHTTPRepository
import com.ralmelor.bc.repository.billing.BillingLocalRepository
import com.ralmelor.bc.repository.billing.dto.EditInvoiceBillToDto
import com.ralmelor.bc.repository.billing.dto.EditInvoiceDto
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

class BillingDAO(
    private val httpRepo: BillingHTTPRepository,
    private val localRepo: BillingLocalRepository
) : IBillingDAO {

    /**
     * Null arguments stay null in the request, so no bill-to, charges or due date are sent for
     * them.
     */
    override suspend fun editInvoice(
        childcareId: Long,
        invoiceId: Long,
        dueDate: LocalDate?,
        parentId: Long?,
        charges: List<ChargeCommon>?
    ): Result<Unit> = httpRepo.editInvoice(
        EditInvoiceDto(
            invoiceId,
            childcareId,
            parentId?.let { EditInvoiceBillToDto(it) },
            charges?.map { toDto(it) },
            // Due date is sent as the start of that day in the device's time zone
            dueDate?.atTime(LocalTime.MIN)?.atZone(ZoneId.systemDefault())?.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        )
    ).onHttpOk {
        // Both cached invoice lists for this childcare are cleared only after the server accepts
        // the edit, since the edited invoice may be in either list. A failed call leaves the cache
        // unchanged.
        localRepo.clearInvoices(childcareId, SearchInvoiceKind.ALL)
        localRepo.clearInvoices(childcareId, SearchInvoiceKind.OVERDUE)
    }.toResult { }

    override suspend fun deleteBillingProgram(childcareId: Long, billingProgramId: Long): Result<Unit> =
        httpRepo.deleteBillingProgram(childcareId, billingProgramId).onHttpOk {
            // Passing null drops the childcare's whole cached program list, not just one entry,
            // and only once the server confirms the delete.
            localRepo.replaceBillingPrograms(childcareId, null)
        }.toResult { }

    override suspend fun getInvoices(
        childcareId: Long,
        kind: SearchInvoiceKind,
        skip: Int,
        limit: Int
    ): List<Invoice> = getInvoicesDto(childcareId, kind, skip, limit).map { toInvoice(it) }

    override suspend fun getParentInvoices(
        childcareId: Long,
        parentId: Long,
        skip: Int,
        limit: Int
    ): List<Invoice> = getParentInvoicesDto(childcareId, parentId, skip, limit).map { toInvoice(it) }

}
