/*
 * Looks up a child by id across the caches of a multi-list content cache, in the order they are
 * listed. Each cache supplies its own item path and duration, and each file is read on the IO
 * dispatcher.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.MultipleListContentCache
import com.ralmelor.bc.repository.childcares.dto.ChildDto

import java.io.File
import com.ralmelor.bc.repository.cache.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetChildFromCache(private val contentCache: MultipleListContentCache<*>,
                        private val repository: CacheRepository,
                        private val id: Any) {

    suspend fun run(): ChildDto? {
        // Returns the first valid cached entry found among the caches
        contentCache.caches.forEach { cache ->
            val file = File(cache.itemPath(id))
            val cacheDuration = cache.cacheDuration
            // Moves the blocking file read to Dispatchers.IO and checks it against this cache's
            // own duration, not a shared one.
            val childFromCacheFile = withContext(Dispatchers.IO) {
                readChildFromCache(repository, file, cacheDuration)
            }
            if (childFromCacheFile != null) {
                // This non-local return leaves run from inside forEach, so later caches are never
                // read once one yields a child.
                return childFromCacheFile
            }
        }

        // Reached when caches is empty or every read returned null.
        return null
    }
}
