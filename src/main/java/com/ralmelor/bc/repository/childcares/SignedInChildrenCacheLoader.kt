/*
 * Builds the cache file from the content cache's item path for the key "id". On the IO dispatcher,
 * it hands that file and the cache's duration to signedInChildrenCacheReader. It returns the
 * parsed information, or null when the cache is invalid or unreadable.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.FixIdDataCache
import com.ralmelor.bc.repository.users.dto.AdminChildcareChildcareInformationDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import com.ralmelor.bc.repository.cache.File

suspend fun signedInChildrenCacheLoader(
    repository: CacheRepository,
    contentCache: FixIdDataCache<*>
): AdminChildcareChildcareInformationDto? {
    val file = File(contentCache.itemPath("id"))
    val cacheDuration = contentCache.cacheDuration
    return withContext(Dispatchers.IO) {
        signedInChildrenCacheReader(
            repository = repository,
            file = file,
            cacheValidity = cacheDuration
        )
    }
}
