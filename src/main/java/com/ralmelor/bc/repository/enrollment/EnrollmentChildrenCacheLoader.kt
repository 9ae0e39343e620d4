/*
 * Rebuilds a list of EnrollmentChildDto from a cache directory where each regular file holds one
 * JSON child and a file named "last" is a marker. Files are validated by repository.isValidCache
 * and parsed with repository.gson on Dispatchers.IO. A null result means nothing usable is cached,
 * which is distinct from a cached empty list.
 */
package com.ralmelor.bc.repository.enrollment

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.ListContentCache
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentChildDto
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import com.ralmelor.bc.repository.cache.File
import java.nio.charset.Charset
import java.util.logging.Level
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EnrollmentChildrenCacheLoader(
    private val contentCache: ListContentCache<*>,
    private val repository: CacheRepository
) {
    suspend fun load(): List<EnrollmentChildDto>? {

        // listFiles gives null when the path is not a readable directory, which ends the load as a
        // cache miss.
        val files = File(contentCache.contentPath).listFiles() ?: return null
        val lastFile = files.firstOrNull { it.name == "last" }
        // The marker is kept out of the parse set so it is never read as a child record.
        val cacheFiles = files.filterNot { it.name == "last" }.toTypedArray()

        val cacheDuration = contentCache.cacheDuration

        val children = withContext(Dispatchers.IO) {
            cacheFiles.filter { it.isFile }.let { filesFilter ->
                if (filesFilter.all { file -> repository.isValidCache(file, cacheDuration) }) {
                    filesFilter.mapNotNull { file ->
                        val itemDuration = cacheDuration
                        withContext(Dispatchers.IO) {
                            if (repository.isValidCache(file, itemDuration)) {
                                // A file that fails to parse is logged and dropped, so the list
                                // can be shorter than the file count.
                                runCatching {
                                    repository.gson.fromJson(
                                        file.readText(Charset.defaultCharset()),
                                        EnrollmentChildDto::class.java
                                    )
                                }.onFailure {
                                    BCUtils.log(
                                        Level.WARNING,
                                        "could not read cache file for ${EnrollmentChildDto::class}: ${it.message}"
                                    )
                                }.getOrNull()
                            } else {
                                if (file.exists()) {
                                    file.delete()
                                }
                                null
                            }
                        }
                    }
                } else {
                    filesFilter.forEach {
                        it.delete()
                    }
                    null
                }
            }.also { println(it) }
        }

        // A valid "last" marker file stands for a cached empty list
        return children?.takeIf { it.isNotEmpty() } ?: lastFile?.takeIf {
            // Reached when children is null or empty; only an unexpired marker turns that into an
            // empty list, otherwise null is returned.
            repository.isValidCache(
                it,
                cacheDuration
            )
        }?.let {
            emptyList()
        }
    }
}
