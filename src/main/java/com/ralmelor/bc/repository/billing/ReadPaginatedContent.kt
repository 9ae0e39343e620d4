/*
 * Rebuilds a cached page of OneTimeChargeProductDto. The item files listed under contentPath go
 * through readValidCacheFiles, the header comes from headerPath, and the two are joined into
 * ApiListContent. Each read runs on Dispatchers.IO with repository.cacheDuration as its validity.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.OneTimeChargeProductDto
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.PaginatedContentCache
import com.ralmelor.bc.repository.cache.defaultApiListHeader
import com.ralmelor.bc.repository.childcares.dto.ApiListContent
import java.io.File
import com.ralmelor.bc.repository.cache.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun readPaginatedContent(
    repository: CacheRepository, cachePath: PaginatedContentCache<*>
): ApiListContent<OneTimeChargeProductDto>? {
    val files = File(cachePath.contentPath).listFiles()
    // Null content, caused by no listing or by any rejected file, returns null before the header
    // is read.
    val content: List<OneTimeChargeProductDto> = withContext(Dispatchers.IO) {
        readValidCacheFiles(files, repository, cacheValidity = repository.cacheDuration)
    } ?: return null
    val cache = cachePath
    // A missing or unreadable header falls back to defaultApiListHeader.
    val header = withContext(Dispatchers.IO) {
        File(cache.headerPath).readCachedApiListHeader(
            repository, cacheValidity = repository.cacheDuration
        )
    } ?: defaultApiListHeader
    return ApiListContent(
        content, header
    )
}
