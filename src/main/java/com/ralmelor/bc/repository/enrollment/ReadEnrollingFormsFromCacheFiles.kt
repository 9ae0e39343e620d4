package com.ralmelor.bc.repository.enrollment

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.enrollment.dto.EnrollingFormDto
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.Duration

/**
 * Read cached files of enrolling forms.
 *
 * @param formCacheFiles the cache files of enrolling forms
 * @param repository the repository for the read operation
 * @param cacheValidity the validity of the cache
 * @return the cached forms
 */
internal suspend fun readEnrollingFormsFromCacheFiles(formCacheFiles: Array<File>?,
                                                              repository: CacheRepository,
                                                              cacheValidity: Duration?): List<EnrollingFormDto>? {
    // Null stays distinct from an empty list and means a cache miss.
    if (formCacheFiles == null) {
        println(null)
        return null
    }

    // only files, no directories
    val onlyFileCaches = formCacheFiles.filter { it.isFile }

    // consider the cache only valid, if all files are valid
    val isCacheValid = onlyFileCaches.all { repository.isValidCache(it, cacheValidity) }

    // One expired file invalidates the whole set, and every file is then deleted, not only the
    // expired ones.
    return (if (!isCacheValid) {
        // if the cache is not valid, then remove all the cache files
        onlyFileCaches.forEach { it.delete() }
        null
    } else {
        // Files that fail to parse are dropped, so the list may hold fewer forms than files, or
        // none.
        onlyFileCaches.mapNotNull { enrollingFormFile ->
            withContext(Dispatchers.IO) {
                readEnrollingFormCache(repository, enrollingFormFile, cacheValidity)
            }
        }
    }).also(::println)
}
