/*
 * Builds the cache file from the content cache's item path for the key "id". On the IO dispatcher,
 * it asks signInKioskStateCacheReader to classify the file's contents as Valid, Expired or
 * NotFound. Unlike the plain loader, this one returns a CachedData wrapper and never null.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.CachedData
import com.ralmelor.bc.repository.cache.FixIdDataCache
import com.ralmelor.bc.repository.childcares.dto.SignInKioskDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import com.ralmelor.bc.repository.cache.File

suspend fun signInKioskStateCacheLoader(
    repository: CacheRepository,
    contentCache: FixIdDataCache<*>
): CachedData<SignInKioskDto> {
    val file = File(contentCache.itemPath("id"))
    val cacheDuration = contentCache.cacheDuration
    return withContext(Dispatchers.IO) {
        signInKioskStateCacheReader(
            file = file,
            repository = repository,
            cacheValidity = cacheDuration
        )
    }
}
