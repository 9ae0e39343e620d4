package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.InvoiceDto
import com.ralmelor.bc.repository.cache.CacheContent
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.PaginatedContentCache
import com.ralmelor.bc.repository.childcares.dto.ApiListContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Caches the page headers, then each item on the IO dispatcher; returns the content, or null when there is none. */
internal suspend fun addInvoicesPaged(
    content: ApiListContent<InvoiceDto>?,
    repository: CacheRepository,
    cache: PaginatedContentCache<*>
) = content?.let { cont ->
    repository.createCache(cache.headerPath, CacheContent(cont.headers))
    for (data in cont.content) {
        // Items are stored one at a time on the IO dispatcher; an empty page caches only the
        // headers.
        withContext(Dispatchers.IO) {
            cacheInvoice(repository, cache, data)
        }
    }
    // Makes the let yield the content, not Unit.
    cont
}
