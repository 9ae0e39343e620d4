/*
 * Loads each regular file in the array as a cached billing program when every one passes
 * isValidCache; otherwise all of them are deleted and the result is null. Reads that return null
 * are dropped, and a null array gives null.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.BillingProgramDto
import com.ralmelor.bc.repository.cache.CacheRepository
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.Duration

internal suspend fun CacheRepository.loadBillingProgramCaches(
    files : Array<File>?,
    cacheValidity : Duration?,
) : List<BillingProgramDto>? =
    (if (files == null) null
    else {
        // With no regular files, all() holds vacuously and an empty list results.
        files.filter { file -> file.isFile }.let { programFiles ->
            // all files must still be valid, otherwise the whole cached list is discarded
            if (programFiles.all { isValidCache(it, cacheValidity) }) {
                programFiles.mapNotNull { withContext(Dispatchers.IO) { readBillingProgramCache(it, cacheDuration) } }
            } else {
                programFiles.forEach {
                    it.delete()
                }
                null
            }
        }
    }).also { println(it) }
