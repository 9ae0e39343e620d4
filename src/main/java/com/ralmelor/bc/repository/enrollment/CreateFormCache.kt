/*
 * Stores one item in the cache under the path that the cache descriptor derives from that item.
 */
package com.ralmelor.bc.repository.enrollment

import com.ralmelor.bc.repository.cache.CacheContent
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.IDataCache

suspend fun CacheRepository.createFormCache(
    cachePath: IDataCache<*>,
    data: Any
) {
    this.createCache(cachePath.itemPath(data), CacheContent(data))
}
