package com.ralmelor.bc.dao.childcares.billing

import com.ralmelor.bc.business.childcares.model.SearchInvoiceKind
import com.ralmelor.bc.dao.map
import com.ralmelor.bc.repository.billing.BillingHTTPRepository
import com.ralmelor.bc.repository.billing.BillingLocalRepository
import com.ralmelor.bc.repository.billing.dto.InvoiceDto
import com.ralmelor.bc.repository.childcares.dto.ApiListContent

class BillingDAO(
    private val httpRepo: BillingHTTPRepository,
    private val localRepo: BillingLocalRepository,
) : IBillingDAO {

    /**
     * Returns one page of invoices, serving it from the local cache when present and otherwise
     * fetching it and storing it. Limit must be positive, since zero throws ArithmeticException.
     */
    private suspend fun getInvoicesDto(
        childcareId: Long,
        kind: SearchInvoiceKind,
        skip: Int,
        limit: Int
    ): List<InvoiceDto> {
        // Check we are requesting a whole page
        if (skip % limit != 0) {
            return emptyList()
        }

        // Zero-based page index, e.g. skip 40 with limit 20 gives page 2.
        val page = skip / limit

        val localData = localRepo.getInvoices(childcareId, kind)
        // A missing or zero-total cache is rebuilt from scratch with this page.
        if (localData == null || localData.headers.total <= 0) {
            // Invoices are not in cache yet: loading from API
            val response = fetchRemote(kind, childcareId, page, limit)
                ?: return emptyList()

            // Each item records its API page and this skip, so cached rows keep their origin.
            val list = response.map(pageMapper(response, skip))
            localRepo.replaceInvoices(childcareId, kind, list)

            return response.content ?: emptyList()
        }

        // Load data from local repository
        val items = localData
            .content
            .sortedWith(invoiceComparator())
            .drop(skip)
            .take(limit)

        // Cached rows are sliced after sorting newest date first.
        if (items.isNotEmpty()) {
            return items
        }

        // Page is not in cache: see if we are "after" the data that has been loaded
        if (skip >= localData.headers.total) {
            // At or past the known total there are no further pages.
            return emptyList()
        }

        // Page is not in cache yet: loading from API
        val response = fetchRemote(kind, childcareId, page, limit)
            ?: return emptyList()

        val list = response.map(pageMapper(response, skip))
        // Adds the page so earlier cached pages are kept.
        localRepo.addInvoices(childcareId, kind, list)

        return response.content ?: emptyList()
    }

    private suspend fun fetchRemote(
        kind: SearchInvoiceKind,
        childcareId: Long,
        page: Int,
        limit: Int
    ): ApiListContent<InvoiceDto>? {
        return when (kind) {
            SearchInvoiceKind.ALL -> {
                httpRepo.getInvoices(childcareId, page, limit)
            }

            SearchInvoiceKind.OVERDUE -> {
                httpRepo.getOverdueInvoices(childcareId, page, limit)
            }

            SearchInvoiceKind.UPCOMING -> {
                httpRepo.getUpcomingInvoices(childcareId, page, limit)
            }
        }
    }

    private fun invoiceComparator(): Comparator<InvoiceDto> = compareByDescending { it.date }

    private fun pageMapper(
        content: ApiListContent<InvoiceDto>,
        offset: Int,
    ): (InvoiceDto) -> InvoiceDto {
        return {
            it.copy(page = content.headers.page, pageOffset = offset)
        }
    }

}
