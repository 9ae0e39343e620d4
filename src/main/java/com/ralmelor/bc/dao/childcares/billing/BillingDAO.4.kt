package com.ralmelor.bc.dao.childcares.billing

import com.ralmelor.bc.business.childcares.model.Invoice
import com.ralmelor.bc.business.childcares.model.OneTimeChargeProduct
import com.ralmelor.bc.dao.map
import com.ralmelor.bc.repository.billing.BillingHTTPRepository
import com.ralmelor.bc.repository.billing.BillingLocalRepository
import com.ralmelor.bc.repository.billing.dto.InvoiceDto
import com.ralmelor.bc.repository.billing.dto.OneTimeChargeProductDto
import com.ralmelor.bc.repository.cache.getDefaultApiListHeader
import com.ralmelor.bc.repository.childcares.dto.ApiListContent

class BillingDAO(
    private val httpRepo: BillingHTTPRepository,
    private val localRepo: BillingLocalRepository
) : IBillingDAO {

    companion object {
        /**
         * Rows with no createdAt sort first. Equal or missing dates fall back to id, so the order
         * is total and pages cut from it stay stable between calls.
         */
        private val SearchInvoicesPaginatedDto1 = Comparator<InvoiceDto> { a, b ->
            when {
                a.createdAt == null &&
                        b.createdAt == null -> compareValuesBy(a, b) { it.id }

                a.createdAt == null -> -1
                b.createdAt == null -> 1
                else -> {
                    val dateComparison = compareValuesBy(a, b) { it.createdAt!! }
                    if (dateComparison != 0) {
                        dateComparison
                    } else {
                        compareValuesBy(a, b) { it.id }
                    }
                }
            }
        }
    }

    /**
     * limit must be non-zero, since skip % limit throws ArithmeticException when it is zero.
     */
    override suspend fun searchInvoices(
        childcareId: Long,
        search: String,
        skip: Int,
        limit: Int
    ): List<Invoice> {
        // skip must fall on a page boundary
        return when {
            (skip % limit) != 0 -> {
                listOf()
            }

            else -> {
                var localPaginatedDto = ApiListContent<InvoiceDto>(emptyList(), getDefaultApiListHeader())
                when {
                    localPaginatedDto.headers.total > 0 -> {
                        // Sorting happens before drop/take, so the same skip and limit always
                        // select the same rows.
                        val localInvoices =
                            localPaginatedDto.content
                                .sortedWith(SearchInvoicesPaginatedDto1)
                                .drop(skip)
                                .take(limit)
                        when {
                            // A non-empty local page is returned without an http call.
                            localInvoices.isNotEmpty() -> {
                                localInvoices
                            }

                            skip >= localPaginatedDto.headers.total -> {
                                // requested page lies beyond the known total
                                listOf()
                            }

                            else -> {
                                // The http API takes a page index rather than an offset. For
                                // example, skip 40 with limit 20 gives page 2. The check above
                                // guarantees the division is exact.
                                val httpPaginatedInvoiceDto = httpRepo.searchInvoices(
                                    childcareId,
                                    search,
                                    skip / limit,
                                    limit
                                )
                                val httpInvoices = httpPaginatedInvoiceDto?.run {
                                    map { it }
                                    content
                                }
                                    ?: listOf()
                                if (httpInvoices.isNotEmpty()) {
                                    httpInvoices
                                } else {
                                    listOf()
                                }
                            }
                        }
                    }

                    else -> {
                        // With no local total, every request goes straight to http. A null
                        // response yields an empty list.
                        val httpPaginatedInvoiceDto =
                            httpRepo.searchInvoices(childcareId, search, skip / limit, limit)
                        val httpInvoices = httpPaginatedInvoiceDto?.run {
                            map { it }
                            content
                        } ?: listOf()
                        httpInvoices.map { it }
                    }
                }
            }
        }.map(::toInvoice)
    }

    override suspend fun getDraftOneTimeCharges(childcareId: Long, skip: Int, limit: Int): List<OneTimeChargeProduct> =
        getDraftOneTimeChargesDto(childcareId, skip, limit).map(::toOneTimeChargeProduct)

    /**
     * The local draft wins when present, so http is only consulted on a local miss.
     */
    override suspend fun getOneTimeCharge(childcareId: Long, invoiceId: Long): OneTimeChargeProduct? =
        localRepo.getDraftOneTimeChargeProduct(childcareId, invoiceId) ?: run {
            // not found locally: fetch from the http repository and clear the local draft invoices
            httpRepo.getDraftInvoice(childcareId, invoiceId)
                ?.also {
                    // Runs only when http returned a draft. A null response leaves the local
                    // drafts untouched.
                    localRepo.clearDraftInvoices(childcareId)
                }
        }?.let(::toOneTimeChargeProduct)

}
