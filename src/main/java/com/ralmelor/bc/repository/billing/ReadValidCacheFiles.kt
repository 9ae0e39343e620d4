/*
 * Reads the regular files of a cache directory as OneTimeChargeProductDto values, all or nothing.
 * If repository.isValidCache rejects even one file, say one expired among three, all three are
 * deleted and null is returned.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.OneTimeChargeProductDto
import com.ralmelor.bc.repository.cache.CacheRepository
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.Duration

internal suspend fun readValidCacheFiles(
    files: Array<File>?,
    repository: CacheRepository,
    cacheValidity: Duration?,
): List<OneTimeChargeProductDto>? {
    val validFiles = files?.filter { it.isFile }
    val areAllCacheValids = validFiles?.all { repository.isValidCache(it, cacheValidity) }
    return when {
        // An empty directory passes the all() check and yields an empty list, not null.
        files == null -> null
        areAllCacheValids == false -> {
            validFiles?.forEach { it.delete() }
            null
        }
        else -> validFiles?.mapNotNull { file ->
            withContext(Dispatchers.IO) {
                // Entries that read as null are dropped by mapNotNull.
                file.readCachedOneTimeChargeProduct(repository, cacheValidity)
            }
        }
    }.also { println(it) }
}
