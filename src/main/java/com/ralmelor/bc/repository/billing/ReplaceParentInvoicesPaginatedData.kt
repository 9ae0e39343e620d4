/*
 * Replaces a paginated invoice cache with the given list in one invoke call. It clears the old
 * header and content paths, then writes the headers and each invoice under paths from the shared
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
internal class ReplaceParentInvoicesPaginatedData(
    private val repository: CacheRepository,
    private val cachePath: PaginatedContentCache<*>,
    private val content: ApiListContent<InvoiceDto>?,
) {
    suspend operator fun invoke() {
        // Clearing happens before the null check, so passing null content wipes the header and
        // content paths and writes nothing new.
        repository.removeCache(cachePath.headerPath)
        repository.removeCache(cachePath.contentPath)
        withContext(Dispatchers.IO) {
            content?.let {
                repository.createCache(
                    cachePath = cachePath.headerPath,
                    content = CacheContent(content.headers),
                )

                // Each invoice is cached at cachePath.itemPath(invoice), in list order; an empty
                // list leaves only the headers cached, and a failing write stops the remaining
                // ones.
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
