/*
 * Turns cached form files into DTOs only while every regular file is still valid; one expired file
 * deletes the whole set and gives null.
 */
package com.ralmelor.bc.repository.enrollment

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentFormDto
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.Duration

internal suspend fun loadFormsFromCache(
    files: Array<File>?,
    repository: CacheRepository,
    cacheValidity: Duration?
): List<EnrollmentFormDto>? = (if (files== null) {
    null
} else {
    val filteredFiles = files.filter { it.isFile }
    // all is true for an empty list, so a directory with no form files yields an empty list rather
    // than null.
    val validCache = filteredFiles.all {
        repository.isValidCache(it, cacheValidity)
    }
    if (validCache) {
        // Files that readFormFromCache rejects are dropped, so the result can be shorter than
        // filteredFiles.
        filteredFiles.mapNotNull {
            val oneFormCacheValidity = cacheValidity
            withContext(Dispatchers.IO) {
                readFormFromCache(repository, it, oneFormCacheValidity)
            }
        }
    } else {
        filteredFiles.forEach { it.delete() }
        null
    }
}).also { println(it) }
