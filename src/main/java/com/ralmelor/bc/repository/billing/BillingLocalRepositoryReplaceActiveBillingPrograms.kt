/*
 * Replaces the cached active billing programs: it clears the content path, writes one cache entry
 * per program on the IO dispatcher, then creates an empty "last" marker file in the content
 * directory.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.ActiveBillingProgramDto
import com.ralmelor.bc.repository.cache.CacheContent
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.ListContentCache
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CacheRepository.replaceActiveBillingPrograms(
    contentCache: ListContentCache<*>,
    data: List<ActiveBillingProgramDto>?,
): List<ActiveBillingProgramDto>? {
        removeCache(contentCache.contentPath)
        // With a null list the cache stays cleared, no marker is written, and null is returned.
        data ?: return null
        data.forEach { item ->
            withContext(Dispatchers.IO) {
                val itemPath = contentCache.itemPath.invoke(item)
                createCache(itemPath, CacheContent(item))
            }
        }
        val lastSync = File(contentCache.contentPath.path)
        // mkdirs makes sure the directory exists even for an empty list, when no entry was
        // created.
        lastSync.mkdirs()
        val last = File("${contentCache.contentPath.path}${File.separator}last")
        // createNewFile leaves an existing marker untouched.
        last.createNewFile()
    return data
}
