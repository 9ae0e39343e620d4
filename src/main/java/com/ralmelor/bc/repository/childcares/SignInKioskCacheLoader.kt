/*
 * Builds a cache file from the content cache's item path for the fixed key "id". On the IO
 * dispatcher, it passes that file and the cache's duration to readCachedSignInKiosk and returns
 * the nullable kiosk DTO.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.FixIdDataCache
import com.ralmelor.bc.repository.childcares.dto.SignInKioskDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import com.ralmelor.bc.repository.cache.File

suspend fun signInKioskCacheLoader(
    repository: CacheRepository,
    contentCache: FixIdDataCache<*>
): SignInKioskDto? {
    val file = File(contentCache.itemPath("id"))
    val cacheDuration = contentCache.cacheDuration
    // Runs the file read on the IO dispatcher so the caller's context is not blocked.
    return withContext(Dispatchers.IO) {
        readCachedSignInKiosk(
            repository = repository,
            file = file,
            cacheValidity = cacheDuration
        )
    }
}
