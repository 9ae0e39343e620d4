package com.ralmelor.bc.dao.childcares.billing

import com.ralmelor.bc.dao.map
import com.ralmelor.bc.ifNull
import com.ralmelor.bc.repository.billing.BillingHTTPRepository
import com.ralmelor.bc.repository.billing.BillingLocalRepository
import com.ralmelor.bc.repository.billing.dto.ActiveBillingProgramDto
import com.ralmelor.bc.repository.billing.dto.ChargeDto
import com.ralmelor.bc.repository.billing.dto.InvoiceDto

/**
 * Reads billing charges, active billing programs and parent invoices from the
 * local repository, falling back to the HTTP repository when the local copy is
 * missing or incomplete, and stores what it fetches back into the local repository.
 */
class BillingDAO(
    private val httpRepo: BillingHTTPRepository,
    private val localRepo: BillingLocalRepository) : IBillingDAO {

    // ── Suspend (private) ─────────────────────────────────────────────────────

    private suspend fun getChargesDto(childcareId: Long): List<ChargeDto> =
        localRepo.getCharges(childcareId).ifNull {
            httpRepo.getCharges(childcareId).also { localRepo.replaceCharges(childcareId, it) }
        }

    private suspend fun getActiveBillingProgramsDto(childcareId: Long): List<ActiveBillingProgramDto> =
        localRepo.getActiveBillingPrograms(childcareId).ifNull {
            httpRepo.getActiveBillingPrograms(childcareId).also { localRepo.replaceActiveBillingPrograms(childcareId, it) }
        }

    /**
     * The HTTP page index is skip / limit, so skip 20 with limit 10 requests page 2.
     */
    private suspend fun getParentInvoicesDto(childcareId: Long, parentId: Long, skip: Int, limit: Int): List<InvoiceDto> {
        // Pagination only works on page boundaries (skip must be a multiple of limit)
        if (skip % limit != 0) return emptyList()

        val cached = localRepo.getParentInvoices(childcareId, parentId)
        // A cached total of zero or less is treated like no cache and triggers a fresh fetch.
        return if (cached == null || cached.headers.total <= 0L) {
            // Nothing cached yet: fetch the page and replace the local copy
            val response = httpRepo.getParentInvoices(childcareId, parentId, skip / limit, limit)
                ?: return emptyList()
            localRepo.replaceParentInvoices(childcareId, parentId, response.map { it })
            response.content ?: emptyList()
        } else {
            // Cached invoices are sorted by id before slicing, so skip counts positions in that
            // order; skip 20 with limit 10 yields the 21st to 30th.
            val paginated = cached.content.sortedBy { it.id }.drop(skip).take(limit)
            when {
                paginated.isNotEmpty() -> paginated
                // An empty slice at or past the cached total means no further pages exist, so no
                // HTTP call is made.
                skip >= cached.headers.total -> emptyList<InvoiceDto>()
                else -> {
                    // Page not cached yet: fetch it and append it to the local copy
                    val response = httpRepo.getParentInvoices(childcareId, parentId, skip / limit, limit)
                        ?: return emptyList()
                    // Appends rather than replaces, so earlier cached pages are kept.
                    localRepo.addParentInvoices(childcareId, parentId, response.map { it })
                    response.content ?: emptyList()
                }
            }
        }
    }

}
