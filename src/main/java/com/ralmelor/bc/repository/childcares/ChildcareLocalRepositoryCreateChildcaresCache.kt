/*
 * Stores one cached item by wrapping the data in CacheContent and writing it under the path that
 * cachePath derives from that data.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheContent
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.IDataCache

internal suspend fun CacheRepository.createChildcaresCache(cachePath: IDataCache<*>, data: Any) {
    createCache(cachePath.itemPath(data),CacheContent(data))
}
