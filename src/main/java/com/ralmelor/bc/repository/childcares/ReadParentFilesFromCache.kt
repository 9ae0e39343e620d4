/*
 * Reads the regular files of a cached list all-or-nothing: one expired file deletes the whole set
 * and yields null, otherwise each file is parsed and unreadable ones are dropped by filterNotNull.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.childcares.dto.ParentDto
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.Duration

internal suspend fun readParentFilesFromCache(
    files: Array<File>?,
    repository: CacheRepository,
    cacheValidity: Duration?,
): List<ParentDto>? {
    val result = when {
        files == null   -> null
        // An empty array passes all() and gives an empty list; directories are skipped both here
        // and when reading.
        files.filter { it.isFile }.all { repository.isValidCache(it, cacheValidity) } -> files
            .filter { it.isFile }
            .map {
                withContext(Dispatchers.IO) {
                    readParentFromCache(repository, it, cacheValidity)
                }
            }.filterNotNull()
        else -> {
            files
                .filter { it.isFile }
                .forEach { it.delete() }; null
        }
    }
    println(result)
    return result
}
