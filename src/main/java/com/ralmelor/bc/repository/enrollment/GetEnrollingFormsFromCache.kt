package com.ralmelor.bc.repository.enrollment

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.ListContentCache
import com.ralmelor.bc.repository.enrollment.dto.EnrollingFormDto
import java.io.File
import com.ralmelor.bc.repository.cache.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Retrieve the forms from cache.
 *
 * @param contentCache the cache describing where the forms are stored and how long they stay valid
 * @param repository the repository for the read operation
 * @return the forms from cache or null if the cache is not valid
 */
internal suspend fun getEnrollingFormsFromCache(contentCache: ListContentCache<*>,
                                                       repository: CacheRepository
): List<EnrollingFormDto>? {
    // listFiles() gives null when the path is missing or is not a directory, and that counts as a
    // cache miss.
    val formIdsFileCache = File(contentCache.contentPath).listFiles() ?: return null
    // The "last" file marks when the list was last validated, so it is kept apart and never parsed
    // as a form.
    val lastCacheValidationFile = formIdsFileCache.firstOrNull { it.name == "last" }
    val formCacheFiles = formIdsFileCache.filter { it.name != "last" }.toTypedArray()
    // An empty list is mapped to null so that only the "last" marker decides whether "no forms" is
    // a valid answer.
    val cachedForms = withContext(Dispatchers.IO) {
        readEnrollingFormsFromCacheFiles(formCacheFiles, repository, contentCache.cacheDuration)
    }?.takeIf { it.isNotEmpty() }
    return cachedForms
            ?: if (lastCacheValidationFile != null && repository.isValidCache(
                    lastCacheValidationFile,
                    contentCache.cacheDuration
                )
            ) {
                // A still-valid marker turns "no readable forms" into a valid empty answer instead
                // of a cache miss.
                emptyList() // empty, but still valid result list
            } else {
                null // no valid cached forms
            }
}
