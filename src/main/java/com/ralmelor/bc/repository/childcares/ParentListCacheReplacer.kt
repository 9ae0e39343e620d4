/*
 * Rebuilds the cached parent list by clearing the old content, writing one entry per parent, then
 * creating a "last" marker file.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.ListContentCache
import com.ralmelor.bc.repository.childcares.dto.ParentDto
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ParentListCacheReplacer(
    private val repository: CacheRepository,
    private val contentCache: ListContentCache<*>,
    private val data: List<ParentDto>?
) {

    suspend fun run(): List<ParentDto>? {
        // Runs before the null check, so a null list only clears the cache.
        repository.removeCache(contentCache.contentPath)

        val parents = data ?: return null

        val cachePath = contentCache
        val repo = repository

        // withContext suspends until each write on the IO dispatcher finishes, so the writes run
        // one after another.
        parents.forEach { parent ->
            withContext(Dispatchers.IO) {
                ParentCacheWriter(repo, cachePath, parent)()
            }
        }

        File(cachePath.contentPath.value).mkdirs()
        // The marker is created only after every write has finished.
        File(cachePath.contentPath.value + File.separator + "last").createNewFile()

        return parents
    }
}
