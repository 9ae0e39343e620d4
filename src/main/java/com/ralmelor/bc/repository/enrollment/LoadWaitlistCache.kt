/*
 * reads the waitlist entries cached under contentCache.contentPath, keeping the file named "last"
 * apart from the entry files. null means nothing usable is cached, while an empty list means no
 * entries were read but "last" is still valid.
 */
package com.ralmelor.bc.repository.enrollment

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.ListContentCache
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentWaitlistDto
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadWaitlistCache(
    contentCache: ListContentCache<*>,
    cacheRepository: CacheRepository,
): List<EnrollmentWaitlistDto>? {
    val allFiles = File(contentCache.contentPath.value).listFiles()
    // listFiles gives null when the path is not a readable directory, which counts as uncached.
    allFiles ?: return null

    val last = allFiles.find { it.name == "last" }
    val files = allFiles.filter { it.name != "last" }.toTypedArray()

    // an empty result still counts as cached while the "last" file is valid
    return withContext(Dispatchers.IO) {
        loadWaitlistCacheFiles(files, cacheRepository, contentCache.cacheDuration)
    }?.takeIf { it.isNotEmpty() } ?: run {
        if (last != null && cacheRepository.isValidCache(last, contentCache.cacheDuration)) {
            emptyList()
        } else {
            null
        }
    }
}
