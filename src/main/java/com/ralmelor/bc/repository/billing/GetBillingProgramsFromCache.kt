/*
 * Reads cached billing programs from the directory at cache.contentPath, keeping aside a marker
 * file named "last". The other files are loaded on the IO dispatcher. A null or empty load becomes
 * an empty list only when the marker passes isValidCache; otherwise the result is null.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.BillingProgramDto
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.ListContentCache
import java.io.File
import com.ralmelor.bc.repository.cache.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.collections.emptyList

/**
 * listFiles gives null when the path is not a readable directory, and then the whole result is
 * null.
 */
internal suspend fun CacheRepository.getBillingProgramsFromCache(
    cache : ListContentCache<*>,
) : List<BillingProgramDto>? = File(cache.contentPath).listFiles()?.let { files ->
    val lastFile = files.firstOrNull { it.name == "last" }
    withContext(Dispatchers.IO) {
        loadBillingProgramCaches(
            files.filter { file -> file.name != "last" }.toTypedArray(),
            cache.cacheDuration,
        )
    }.let {
        if (it.isNullOrEmpty()) {
            // a valid "last" marker means the cached list is known to be empty
            if (lastFile?.let { isValidCache(it, cache.cacheDuration) } == true) {
                emptyList()
            } else null
        } else it
    }
}
