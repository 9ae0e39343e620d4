/*
 * Reads room cache files only when every regular file in the array passes the repository's
 * validity check. One stale file deletes all of them and gives null, and a null array also gives
 * null.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.childcares.dto.RoomDto
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.Duration

internal suspend fun readValidRoomFiles(
    files: Array<File>?,
    repository: CacheRepository,
    cacheValidity: Duration?
): List<RoomDto>? = files
    ?.filter { it.isFile }
    ?.takeIf { files ->
        // If any file is not valid, return null
        files.all { file ->
            repository.isValidCache(
                file = file,
                cacheValidity = cacheValidity
            )
        }.also { isValid ->
            if (!isValid) {
                // Invalidate all cache
                files.forEach { it.delete() }
            }
        }
    }?.mapNotNull { file ->
        withContext(Dispatchers.IO) {
            // A null validity falls back to the repository's cacheDuration. Files for which this
            // call returns null are dropped by mapNotNull.
            readRoomsCacheFile(
                context = repository,
                file = file,
                cacheValidity = cacheValidity ?: repository.cacheDuration
            )
        }
    }.also { println(it) }
