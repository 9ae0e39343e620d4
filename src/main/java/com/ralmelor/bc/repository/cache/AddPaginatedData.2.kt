package com.ralmelor.bc.repository.cache

import com.ralmelor.bc.repository.childcares.dto.ApiListContent
import com.ralmelor.bc.repository.childcares.dto.ApiListHeader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Writes the list header before any item, and only then the items, one at a time on the IO
 * dispatcher.
 */
suspend fun <ITEM> CacheRepository.addPaginatedData(
    content: ApiListContent<ITEM>?,
    cachePath: PaginatedContentCache<ITEM>,
): ApiListContent<ITEM>? {
    // Null content writes nothing to the cache and returns null.
    content ?: return null
    createCache<CacheContent<ApiListHeader>>(cachePath.headerPath, CacheContent(content.headers))
    content.content.forEach {
        // TODO reformer addPaginatedData pour éviter avoir withContext Dispatchers.IO dans un boucle
        withContext(Dispatchers.IO) {
            addItemToCache<ITEM>(cachePath, it)
        }
    }
    return content
}
