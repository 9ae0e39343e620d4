/*
 * Replaces a paginated invoice cache with the given list in one invoke call. It clears the header
 * and content paths and then writes the headers and each invoice under paths from the shared
 * PaginatedContentCache.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.InvoiceDto
import com.ralmelor.bc.repository.cache.CacheContent
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.PaginatedContentCache
import com.ralmelor.bc.repository.childcares.dto.ApiListContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Drops the cached header and content, then caches the headers and one entry per invoice.
internal class ReplaceInvoicesPaginatedData(
    private val repository: CacheRepository,
    private val cachePath: PaginatedContentCache<*>,
    private val content: ApiListContent<InvoiceDto>?,
) {
    suspend operator fun invoke() {
        // Both removals run first, on the caller's dispatcher, even when content is null, so a
        // null list leaves the cache empty rather than stale.
        repository.removeCache(cachePath.headerPath)
        repository.removeCache(cachePath.contentPath)
        withContext(Dispatchers.IO) {
            content?.let {
                repository.createCache(
                    cachePath = cachePath.headerPath,
                    content = CacheContent(content.headers),
                )

                // Invoices are written one at a time in list order; if a createCache call throws,
                // later invoices stay uncached while the removals above remain in effect.
                content.content.forEach { invoice ->
                    withContext(Dispatchers.IO) {
                        repository.createCache(
                            cachePath = cachePath.itemPath(invoice),
                            CacheContent(invoice),
                        )
                    }
                }
            }
        }
    }
}
