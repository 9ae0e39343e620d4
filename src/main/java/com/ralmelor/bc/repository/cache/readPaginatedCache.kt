/*
 * Reads a cached JSON file into T when isValidCache accepts it, returning null and logging a
 * warning if reading or parsing fails. A file that fails the check is deleted.
 */
package com.ralmelor.bc.repository.cache

import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import org.threeten.bp.Duration

internal suspend inline fun <reified T> CacheRepository.readPaginatedCache(file: File, cacheValidity: Duration): T? =
    if (isValidCache(file, cacheValidity)) {
        val jsonContent = runCatching {
            file.readText(Charset.defaultCharset())
        }.mapCatching {
            // T::class.java carries no generic arguments, so Gson sees only the raw class of T.
            gson.fromJson(it, T::class.java)
        }.onFailure {
            BCUtils.log(Level.WARNING, "could not read cache file for ${T::class}: ${it.message}")
        }.getOrNull()

        jsonContent
    } else {
        if (file.exists()) {
            file.delete()
        }
        null
    }
