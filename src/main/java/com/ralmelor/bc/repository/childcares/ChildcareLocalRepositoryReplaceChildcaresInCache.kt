/*
 * Replaces the cached childcare list by clearing the old content, writing each item on
 * Dispatchers.IO, then creating a "last" marker file.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.ListContentCache
import com.ralmelor.bc.repository.childcares.dto.ChildcareDto
import java.io.File
import com.ralmelor.bc.repository.cache.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CacheRepository.replaceChildcaresInCache(contentCache: ListContentCache<*>, data: List<ChildcareDto>?): List<ChildcareDto>? {
    // The old content is cleared even when data is null, so a null input leaves no cache and
    // returns null.
    removeCache(contentCache.contentPath)
    data ?: return null
    data.forEach { withContext(Dispatchers.IO) { createChildcaresCache(contentCache, it) } }
    // For an empty list no item write creates the directory, so it is made here; the marker is
    // still created and the empty list is returned.
    File(contentCache.contentPath).mkdirs()
    // Marker file created once every item has been written
    File(contentCache.contentPath + File.separator + "last").createNewFile()
    return data
}
