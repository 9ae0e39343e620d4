/*
 * Turns one cache file into a ParentDto, or null when the file has expired or cannot be parsed.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.childcares.dto.ParentDto
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import org.threeten.bp.Duration

internal suspend fun readParentFromCache(
    repository: CacheRepository,
    file: File,
    cacheValidity: Duration?,
): ParentDto? =
    when {
        repository.isValidCache(file, cacheValidity) -> {
            // A read or parse failure is logged and gives null but leaves the file on disk.
            runCatching {
                repository.gson.fromJson(file.readText(Charset.defaultCharset()), ParentDto::class.java)
            }.onFailure { error ->
                BCUtils.log(Level.WARNING, "could not read cache file for ${ParentDto::class}: ${error.message}")
            }.getOrNull()
        }

        else -> {
            // Expiry deletes the file; an already missing file just gives null.
            if (file.exists()) {
                file.delete()
            }
            null
        }
    }
