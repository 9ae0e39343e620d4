/*
 * Stores a list of parent invoices in the cache. The list's headers are written to the cache's
 * header path, then each invoice goes to the path the cache derives for that item. The same list
 * is returned so callers can pass it on.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.InvoiceDto
import com.ralmelor.bc.repository.cache.CacheContent
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.PaginatedContentCache
import com.ralmelor.bc.repository.childcares.dto.ApiListContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Add list of [parentInvoices] to cache
 */
private suspend fun addParentInvoices(parentInvoices: ApiListContent<InvoiceDto>?, repository: CacheRepository, cache: PaginatedContentCache<*>): ApiListContent<InvoiceDto>? {
    // A null list writes nothing to the cache and yields null.
    if (parentInvoices == null) {
        return null
    }

    // save headers
    repository.createCache(cache.headerPath, CacheContent(parentInvoices.headers))

    // save each invoice to its own cache
    parentInvoices.content.forEach {
        // Writes run on the IO dispatcher one at a time, because forEach waits for each
        // withContext to finish before starting the next.
        withContext(Dispatchers.IO) {
            repository.createCache(cache.itemPath(it), CacheContent(it))
        }
    }

    return parentInvoices
}
