package com.ralmelor.bc.repository.cache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Add an item to a paginated data cache. The item path of the cache is used to save the data.
 *
 * @param cachePath The cache to which this item should be added
 * @param data The simple object to save to the cache
 */
suspend inline fun CacheRepository.addPaginatedData(cachePath: IDataCache<*>, data: Any) {
    withContext(Dispatchers.IO) {
        // The target path is derived from the data itself by itemPath rather than passed in by the
        // caller.
        createCache(cachePath.itemPath(data), CacheContent(data))
    }
}
