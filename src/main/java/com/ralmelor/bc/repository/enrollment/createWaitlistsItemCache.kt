/*
 * Stores one item in the cache at the item path that cachePath derives from that item.
 */
package com.ralmelor.bc.repository.enrollment

import com.ralmelor.bc.repository.cache.CacheContent
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.IDataCache

suspend fun CacheRepository.createWaitlistsItemCache(cachePath: IDataCache<*>, data: Any) {
    val itemPath = cachePath.itemPath(data)
    createCache(itemPath, CacheContent(data))
}
