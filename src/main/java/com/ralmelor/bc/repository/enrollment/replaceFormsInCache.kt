/*
 * Replaces the cached list of enrollment forms: it clears the list's content path, caches each
 * form under its own item path, then writes a marker file and returns the same list.
 */
package com.ralmelor.bc.repository.enrollment

import com.ralmelor.bc.repository.cache.CacheContent
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.ListContentCache
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentFormDto
import java.io.File
import com.ralmelor.bc.repository.cache.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CacheRepository.replaceFormsInCache(contentCache: ListContentCache<*>, data: List<EnrollmentFormDto>?): List<EnrollmentFormDto>? {
    // Clearing runs before the null check, so null data still removes the old list and returns
    // null.
    removeCache(contentCache.contentPath)

    val dataValue = data ?: return null

    dataValue.forEach { child ->
        withContext(Dispatchers.IO) {
            val itemPath = contentCache.itemPath(child)
            createCache(itemPath, CacheContent(child))
        }
    }

    // Marker file written once every item has been cached
    File(contentCache.contentPath).mkdirs()
    File(contentCache.contentPath + File.separator + "last").createNewFile()

    return dataValue
}
