/*
 * checks every regular file against the cache validity before reading any of them, and deletes all
 * of them and returns null when even one is stale. otherwise each file is read on the IO
 * dispatcher into a waitlist entry.
 */
package com.ralmelor.bc.repository.enrollment

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentWaitlistDto
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.Duration

internal suspend fun loadWaitlistCacheFiles(
    allFiles: Array<File>?,
    cacheRepository: CacheRepository,
    cacheValidity: Duration?,
): List<EnrollmentWaitlistDto>? = allFiles?.filter { it.isFile }?.let { files ->
    var valid = true
    for (file in files) {
        if (!cacheRepository.isValidCache(file, cacheValidity)) {
            valid = false
            break
        }
    }

    // one stale file invalidates the whole list
    if (valid.not()) {
        for (file in files) {
            file.delete()
        }
        return@let null
    }

    // entries that fail to parse are dropped, so the result can be shorter than files.
    files.mapNotNull { file ->
        withContext(Dispatchers.IO) {
            readWaitlistCacheEntry(cacheRepository, file, cacheValidity)
        }
    }
}.also { println(it) }
