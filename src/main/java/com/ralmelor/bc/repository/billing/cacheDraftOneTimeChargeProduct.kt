package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.cache.CacheContent
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.IDataCache

/** Stores a single item under the path the cache derives from it. */
internal suspend fun cacheDraftOneTimeChargeProduct(
    repository: CacheRepository,
    cache: IDataCache<*>,
    data: Any
) = repository.createCache(cache.itemPath(data), CacheContent(data))
