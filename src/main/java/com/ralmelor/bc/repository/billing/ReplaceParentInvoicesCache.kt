/*
 * Replaces the cached invoice list for a parent. The stored header and content paths are removed
 * first, then the new list is written into the same cache.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.PaginatedContentCache
import com.ralmelor.bc.repository.childcares.dto.ApiListContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun replaceParentInvoicesCache(
    cacheRepository: CacheRepository,
    invoicesCache: PaginatedContentCache<*>,
    invoices: ApiListContent<*>
) {
    cacheRepository.removeCache(invoicesCache.headerPath)
    cacheRepository.removeCache(invoicesCache.contentPath)

    // The removals above run on the caller's dispatcher; only the content write moves to IO.
    withContext(Dispatchers.IO) {
        invoices.replaceCachedContent(
            cacheRepository = cacheRepository,
            cache = invoicesCache
        )
    }
}
