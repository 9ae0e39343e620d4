/*
 * Loads the summary email entry of a fixed-id cache by building its file path and reading it off
 * the calling thread.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.FixIdDataCache
import com.ralmelor.bc.repository.childcares.dto.SummaryEmailDto
import java.io.File
import com.ralmelor.bc.repository.cache.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CacheRepository.getSummaryEmailGetItemFromCache(contentCache: FixIdDataCache<*>): SummaryEmailDto? {
    // The path comes from the constant "id" and not from any data, so every call on the same cache
    // resolves to the same file.
    val file = File(contentCache.itemPath("id"))
    // File access runs on Dispatchers.IO.
    return withContext(Dispatchers.IO) { readSummaryEmailCache(file, contentCache.cacheDuration) }
}
