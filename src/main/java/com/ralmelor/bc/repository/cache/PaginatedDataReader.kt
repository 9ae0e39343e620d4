/*
 * Reads a page of cache files on an all-or-nothing basis. If every regular file passes
 * isValidCache, each is parsed with ValidCacheReader and unreadable ones are dropped. Otherwise
 * all of them are deleted and null is returned.
 */
package com.ralmelor.bc.repository.cache

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.Duration

internal class PaginatedDataReader(
    private val files: Array<File>?,
    private val repository: CacheRepository,
    private val cacheValidity: Duration,
) {
    suspend fun read(): List<Any>? {
        var result: List<Any>? = null

        if (files != null) {
            val realFiles = files.filter { it.isFile }
            // One stale file marks the whole set as stale, while an empty set passes and gives an
            // empty list.
            if (realFiles.all { repository.isValidCache(it, cacheValidity) }) {
                result = realFiles
                    .mapNotNull {
                        withContext(Dispatchers.IO) {
                            ValidCacheReader(repository, it, cacheValidity).read()
                        }
                    }
            } else {
                realFiles.forEach { it.delete() }
            }
        }

        println(result)
        return result
    }
}
