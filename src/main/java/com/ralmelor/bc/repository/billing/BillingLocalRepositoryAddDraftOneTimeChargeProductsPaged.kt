package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.OneTimeChargeProductDto
import com.ralmelor.bc.repository.cache.CacheContent
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.PaginatedContentCache
import com.ralmelor.bc.repository.childcares.dto.ApiListContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Caches the page headers, then each item on the IO dispatcher; returns the content, or null when there is none. */
internal suspend fun addDraftOneTimeChargeProductsPaged(
    content: ApiListContent<OneTimeChargeProductDto>?,
    repository: CacheRepository,
    cache: PaginatedContentCache<*>
) = content?.let { cont ->
    repository.createCache(cache.headerPath, CacheContent(cont.headers))
    for (data in cont.content) {
        // Each item is written on the IO dispatcher and finishes before the next begins, so writes
        // follow list order.
        withContext(Dispatchers.IO) {
            cacheDraftOneTimeChargeProduct(repository, cache, data)
        }
    }
    // Without this the let would yield the loop's Unit.
    cont
}
