package com.ralmelor.bc.repository.cache

import java.io.File

@PublishedApi
internal suspend inline fun <reified DATA: Any> CacheRepository.getItemFromMultipleListCacheState (
    contentCache: MultipleListContentCache<DATA>,
    id: Any
): CachedData<DATA> {
    // Every cache is read before choosing, so each file is opened even when an earlier one is
    // valid; list order sets priority.
    val items = contentCache.caches.map {
        val file = File(it.itemPath(id))
        val cacheDuration = it.cacheDuration
        extractDataStateFile<DATA>(file, cacheDuration)
    }
    // Return the cache item from the first cache that returns a valid response.
    // Otherwise return the first expired one, or NotFound.
    return items.firstOrNull { it is CachedData.Valid }
        ?: items.firstOrNull { it is CachedData.Expired }
        ?: CachedData.NotFound
}
