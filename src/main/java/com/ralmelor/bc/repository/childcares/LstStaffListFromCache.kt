/*
 * Rebuilds a staff list from a cache directory, using a file named "last" to tell a cached empty
 * list apart from a missing or expired cache.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.ListContentCache
import com.ralmelor.bc.repository.childcares.dto.StaffDto

import java.io.File
import com.ralmelor.bc.repository.cache.File

internal suspend fun CacheRepository.lstStaffListFromCache(
    contentCache: ListContentCache<*>
): List<StaffDto>? {
    // listFiles returns null when the path is not a readable directory, so a missing cache
    // directory counts as no cached data.
    val files = File(contentCache.contentPath).listFiles() ?: return null
    val lastFile = files.firstOrNull { it.name == "last" }
    val cacheFiles = files.filter { it.name != "last" }.toTypedArray()
    // A still valid "last" marker file means the cached list is empty
    return lstStaffFilesFromCache(cacheFiles, contentCache.cacheDuration)?.takeIf { it.isNotEmpty() }
        ?: if (lastFile != null && isValidCache(lastFile, contentCache.cacheDuration)) {
            emptyList<StaffDto>()
        } else null
}
