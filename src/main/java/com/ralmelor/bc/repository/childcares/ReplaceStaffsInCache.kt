/*
 * Clears the cached staff list, writes one cache entry per staff member on the IO dispatcher, then
 * adds an empty "last" file in the list directory, and returns the input list.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheContent
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.ListContentCache
import com.ralmelor.bc.repository.childcares.dto.StaffDto
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Remove staffs cache
 * Then create cache for each staff and the "last" marker file
 */
suspend fun CacheRepository.replaceStaffsInCache(
    contentCache: ListContentCache<*>,
    data: List<StaffDto>?
): List<StaffDto>? {
    removeCache(path = contentCache.contentPath)
    if (data == null) return null
    data.forEach { staff ->
        withContext(Dispatchers.IO) {
            createCache(
                path = contentCache.itemPath(staff),
                content = CacheContent(value = staff)
            )
        }
    }
    // The directory is created first because createNewFile throws when the parent is missing,
    // which matters for an empty list where no entry was written.
    File(contentCache.contentPath.value).mkdirs()
    File(contentCache.contentPath.value + File.separator + "last").createNewFile()
    return data
}
