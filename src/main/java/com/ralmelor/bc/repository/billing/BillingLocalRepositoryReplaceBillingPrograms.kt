/*
 * Replaces the cached billing programs: the content path is cleared first, then each program is
 * stored under the path its itemPath function gives, and finally an empty "last" file is created.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.BillingProgramDto
import com.ralmelor.bc.repository.cache.CacheContent
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.ListContentCache
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CacheRepository.replaceBillingPrograms(
    contentCache: ListContentCache<*>,
    data: List<BillingProgramDto>?,
): List<BillingProgramDto>? {
    removeCache(contentCache.contentPath)
    // A null list returns null after clearing, with no marker created.
    data ?: return null
    data.forEach { item ->
        withContext(Dispatchers.IO) {
            val itemPath = contentCache.itemPath.invoke(item)
            createCache(itemPath, CacheContent(item))
        }
    }
    val lastSync = File(contentCache.contentPath.path)
    // With an empty list no entry creates the directory, so it is created here before the marker.
    lastSync.mkdirs()
    val last = File("${contentCache.contentPath.path}${File.separator}last")
    last.createNewFile()
    return  data
}
