package com.ralmelor.bc.dao.childcares.billing

import com.ralmelor.bc.business.childcares.model.ChargeCommon
import com.ralmelor.bc.business.childcares.model.Invoice
import com.ralmelor.bc.business.childcares.model.SearchInvoiceKind
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.repository.billing.BillingHTTPRepository
import com.ralmelor.bc.repository.billing.BillingLocalRepository

class BillingDAO(
    private val httpRepo: BillingHTTPRepository,
    private val localRepo: BillingLocalRepository,
) : IBillingDAO {

    override suspend fun getCharges(childcareId: Long): List<ChargeCommon> {
        return getChargesDto(childcareId).map { it.toCharge() }
    }

    override suspend fun getKidsInBillingPrograms(childcareId: Long): List<Long> {
        // A kid may belong to several active programs, so ids are de-duplicated, keeping
        // first-seen order. Null id lists and null entries are skipped.
        return getActiveBillingProgramsDto(childcareId).flatMap { it.kidIds.orEmpty().filterNotNull() }.distinct()
    }

    override suspend fun deleteInvoice(childcareId: Long, invoiceId: Long): Result<Unit> {
        // The cached invoice lists are dropped only after the server confirms the delete. On
        // failure the cache is left as it was.
        return httpRepo.deleteInvoice(invoiceId).onHttpOk {
            localRepo.clearInvoices(childcareId, SearchInvoiceKind.ALL)
            localRepo.clearInvoices(childcareId, SearchInvoiceKind.OVERDUE)
            localRepo.clearInvoices(childcareId, SearchInvoiceKind.UPCOMING)
        }.toResult {}
    }

    override suspend fun notifyInvoiceOverdue(childcareId: Long, invoiceId: Long): Result<Unit> {
        return httpRepo.notifyOverdue(invoiceId).toResult {}
    }

    override suspend fun getRegularInvoice(childcareId: Long, invoiceId: Long): Invoice.RegularInvoice? {
        // Local cache first, then the server; a server hit invalidates the cached invoices
        val dto = localRepo.getRegularInvoice(childcareId, invoiceId) ?: httpRepo.getRegularInvoice(invoiceId)
            ?.also { clearRegularInvoiceCache(childcareId, invoiceId) }
        return dto?.toRegularInvoice()
    }

    /**
     * The ALL and OVERDUE lists are cleared, along with this parent's own invoice list.
     */
    override suspend fun clearParentInvoicesCache(childcareId: Long, parentId: Long) {
        localRepo.clearInvoices(childcareId, SearchInvoiceKind.ALL)
        localRepo.clearInvoices(childcareId, SearchInvoiceKind.OVERDUE)

        localRepo.clearParentInvoices(childcareId, parentId)
    }

    override suspend fun clearRegularInvoiceCache(childcareId: Long, invoiceId: Long) {
        // The single cached invoice is removed before the wider regular-invoice clear.
        localRepo.deleteRegularInvoice(childcareId, invoiceId)

        clearRegularInvoices(childcareId)
    }
}
