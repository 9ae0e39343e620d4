/*
 * Replaces the cached child list: it deletes the old content, writes each child as its own entry,
 * then adds a "last" marker file.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.ListContentCache
import com.ralmelor.bc.repository.childcares.dto.ChildDto
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ChildListCacheReplacer(
    private val repository: CacheRepository,
    private val contentCache: ListContentCache<*>,
    private val data: List<ChildDto>?
) {

    suspend fun run(): List<ChildDto>? {
        // Removal comes first, so a null list still clears the cache and returns null with no
        // marker.
        repository.removeCache(contentCache.contentPath)

        val childs = data ?: return null

        val cachePath = contentCache
        val repo = repository

        childs.forEach { child ->
            withContext(Dispatchers.IO) {
                ChildCacheWriter(repo, cachePath, child)()
            }
        }

        // With an empty list nothing was written, so mkdirs recreates the directory before the
        // marker.
        File(cachePath.contentPath.value).mkdirs()
        File(cachePath.contentPath.value + File.separator + "last").createNewFile()

        return childs
    }
}
