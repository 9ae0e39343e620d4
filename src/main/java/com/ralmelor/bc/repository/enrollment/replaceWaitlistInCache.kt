/*
 * Replaces the cached waitlist of enrollment children: it wipes the content path, caches each
 * child under its own item path, then writes a marker file.
 */
package com.ralmelor.bc.repository.enrollment

import com.ralmelor.bc.repository.cache.CacheContent
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.ListContentCache
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentChildDto
import java.io.File
import com.ralmelor.bc.repository.cache.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CacheRepository.replaceWaitlistInCache(contentCache: ListContentCache<*>, data: List<EnrollmentChildDto>?): List<EnrollmentChildDto>? {
    // This runs even when data is null, so a null list empties the cache and returns null.
    removeCache(contentCache.contentPath)

    val dataValue = data ?: return null

    dataValue.forEach { item ->
        withContext(Dispatchers.IO) {
            val itemPath = contentCache.itemPath(item)
            createCache(itemPath, CacheContent(item))
        }
    }

    // Marker file written once every item has been cached
    File(contentCache.contentPath).mkdirs()
    File(contentCache.contentPath + File.separator + "last").createNewFile()

    return dataValue
}
