/*
 * Rebuilds the cached waitlist from a ListContentCache directory, where each other file holds one
 * child and a file named "last" serves as a marker. The entry files go to
 * EnrollmentLocalRepositoryWaitlistFiles, which gives null when any file is stale. A non-empty
 * result is returned at once; otherwise only a valid marker turns the outcome into an empty list.
 */
package com.ralmelor.bc.repository.enrollment

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.ListContentCache
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentChildDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import com.ralmelor.bc.repository.cache.File

internal class EnrollmentLocalRepositoryWaitlist(
    private val cache: ListContentCache<*>,
    private val repository: CacheRepository,
) {
    suspend operator fun invoke(): List<EnrollmentChildDto>? {
        // listFiles gives null when the directory is missing, which falls through to the final
        // null.
        File(cache.contentPath).listFiles()?.let {
            val last = it.firstOrNull { it.name == "last" }
            val waitingLists = it.filter { it.name != "last" }.toTypedArray()
            withContext(Dispatchers.IO) {
                EnrollmentLocalRepositoryWaitlistFiles(
                    waitingLists,
                    repository,
                    cache.cacheDuration
                )()
            }.let { if (it.isNullOrEmpty()) null else it }?.also {
                return it
            }

            // A still valid "last" marker means an empty list was cached
            if (last != null && repository.isValidCache(last, cache.cacheDuration)) {
                return emptyList()
            }
        }

        return null
    }
}
