/*
 * Stores one object in the cache at the path that the cache descriptor derives from that same
 * object.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheContent
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.IDataCache

internal class ChildCacheWriter(
    private val repository: CacheRepository,
    private val cachePath: IDataCache<*>,
    private val data: Any
) {

    /**
     * Being an invoke operator, this runs as a call on the instance right after construction.
     */
    suspend operator fun invoke() {
        val path = cachePath.itemPath(data)
        val cache = CacheContent(data)
        repository.createCache(path,cache)
    }
}
