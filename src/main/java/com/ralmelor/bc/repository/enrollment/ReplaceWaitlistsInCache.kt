package com.ralmelor.bc.repository.enrollment

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.ListContentCache
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentWaitlistDto
import java.io.File
import com.ralmelor.bc.repository.cache.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A null list still clears the cache and writes no marker; the input list is returned as given.
 */
suspend fun replaceWaitlistsInCache(
    repository: CacheRepository,
    contentCache: ListContentCache<*>,
    data: List<EnrollmentWaitlistDto>?) : List<EnrollmentWaitlistDto>? {
    // Delete the cached content directory before writing the new list
    repository.removeCache(contentCache.contentPath)

    data?.apply {
        // Write each item of the new list to the cache
        this.forEach {
            withContext(Dispatchers.IO) {
                repository.createWaitlistsItemCache(contentCache, it)
            }
        }

        // This also covers an empty list; the "last" marker is written only after every item.
        File(contentCache.contentPath).mkdirs()
        File(contentCache.contentPath + File.separator + "last").createNewFile()
    }

    return data
}
