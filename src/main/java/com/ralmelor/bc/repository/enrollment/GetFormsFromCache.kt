/*
 * Reads the cached enrollment form list from a cache directory, where a file named "last" is a
 * marker and not a form. Content files are loaded on the IO dispatcher. A null or empty result
 * becomes an empty list only while the marker is still valid, and otherwise becomes null, meaning
 * a cache miss.
 */
package com.ralmelor.bc.repository.enrollment

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.ListContentCache
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentFormDto
import java.io.File
import com.ralmelor.bc.repository.cache.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getFormsFromCache(
    contentCache: ListContentCache<*>,
    repository: CacheRepository,
): List<EnrollmentFormDto>? {
    // listFiles returns null when the path is not a directory or cannot be read, and that is
    // treated as a cache miss.
    val files = File(contentCache.contentPath).listFiles()

    if (files == null) {
        return null
    }

    val lastFile = files.find { it.name == "last" }
    val contentFiles = files.filterNot { it.name == "last" }.toTypedArray()
    val cacheValidity = contentCache.cacheDuration
    val formDtoList = withContext(Dispatchers.IO) {
        loadFormsFromCache(
            contentFiles,
            repository,
            cacheValidity
        )
    }

    // a still valid "last" file means an empty list was cached
    return if (formDtoList.isNullOrEmpty()) {
        if (lastFile != null) {
            if (repository.isValidCache(lastFile, contentCache.cacheDuration)) {
                listOf()
            } else {
                null
            }
        } else {
            null
        }
    } else {
        formDtoList
    }
}
