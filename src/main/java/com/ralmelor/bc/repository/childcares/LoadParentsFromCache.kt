/*
 * Loads the cached parent list from one directory, treating a file named "last" as an empty-list
 * marker and all other entries as parent files read on the IO dispatcher.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.ListContentCache
import com.ralmelor.bc.repository.childcares.dto.ParentDto
import java.io.File
import com.ralmelor.bc.repository.cache.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadParentsFromCache(
    contentCache: ListContentCache<*>,
    repository: CacheRepository,
): List<ParentDto>? {
    // An unlistable path yields null, the same as a cache miss.
    val files = File(contentCache.contentPath).listFiles() ?: return null
    val lastFile = files.firstOrNull { it.name == "last" }
    val parentFiles = files.filter { it.name != "last" }.toTypedArray()

    val result = withContext(Dispatchers.IO) {
        readParentFilesFromCache(parentFiles, repository, contentCache.cacheDuration)
    }
    // A still valid "last" file means the cached list is known to be empty.
    return if (result.isNullOrEmpty() && lastFile != null && repository.isValidCache(lastFile, contentCache.cacheDuration)) {
        listOf()
    } else {
        // Without a valid marker, an empty read becomes null, so it reads as a cache miss rather
        // than an empty list.
        result?.takeIf { it.isNotEmpty() }
    }
}
