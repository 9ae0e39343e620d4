/*
 * Reads one cached child record from its JSON file if the cache repository still judges that file
 * valid; otherwise it removes the file and returns null.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.childcares.dto.ChildDto
import com.ralmelor.bc.utils.BCUtils

import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level

import org.threeten.bp.Duration

internal suspend fun readChildFromCache(
    repository: CacheRepository,
    file: File,
    cacheValidity: Duration?
): ChildDto? =
    if (repository.isValidCache(file, cacheValidity))
        /**
         * A read or JSON parse failure is logged as a warning and becomes null instead of
         * propagating.
         */
        runCatching {
            repository.gson.fromJson(file.readText(Charset.defaultCharset()), ChildDto::class.java)
        }.onFailure {
            BCUtils.log(
                Level.WARNING, "could not read cache file for ${ChildDto::class}: ${it.message}"
            )
        }.getOrNull()
    else {
        // Deleting the outdated file means later reads find no file at all.
        if (file.exists()) file.delete()
        null
    }
