/*
 * Reads one staff entry from a JSON cache file through the repository's Gson while the file is
 * still valid, and removes expired files.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.childcares.dto.StaffDto
import com.ralmelor.bc.utils.BCUtils

import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level

import org.threeten.bp.Duration

internal suspend fun readStaffCache(
    repository: CacheRepository,
    file: File,
    cacheValidity: Duration?
): StaffDto? =
    if (repository.isValidCache(file, cacheValidity)) {
        // Read or parse failures are logged as warnings and returned as null rather than thrown.
        runCatching {
            file.readText(Charset.defaultCharset())
                .let { data -> repository.gson.fromJson(data, StaffDto::class.java) }
        }.getOrElse { error ->
            BCUtils.log(
                Level.WARNING,
                "could not read cache file for ${StaffDto::class}: ${error.message}"
            )
            null
        }
    } else {
        // The existence check means a missing file simply yields null.
        file.takeIf(File::exists)?.delete()
        null
    }
