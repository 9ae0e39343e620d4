/*
 * Loads the active billing programs from a list content cache's directory. Null means a cache
 * miss, a non-empty list holds the parsed programs, and an empty list means no program was read
 * but the "last" file is still valid.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.ActiveBillingProgramDto
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.ListContentCache
import java.io.File
import com.ralmelor.bc.repository.cache.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadActiveBillingPrograms(contentCache: ListContentCache<*>, repository: CacheRepository): List<ActiveBillingProgramDto>? {
    val cacheDir = File(contentCache.contentPath)
    val files = cacheDir.listFiles() ?: return null
    val lastFile = files.firstOrNull { it.name == "last" }
    // The "last" file is kept out of the data files, so it is never parsed as a program.
    val dataFiles = files.filter { it.name != "last" }.toTypedArray()

    return withContext(Dispatchers.IO) {
        readCachedPrograms(dataFiles, repository, contentCache.cacheDuration)
    }?.takeIf { it.isNotEmpty() }
            ?: lastFile?.takeIf { repository.isValidCache(it, contentCache.cacheDuration) }?.let { emptyList() }
}
