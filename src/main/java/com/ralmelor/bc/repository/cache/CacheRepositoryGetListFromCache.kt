package com.ralmelor.bc.repository.cache

import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import org.threeten.bp.Duration

/**
 * Reads an object from the file cache, deleting the file if the cache is no longer valid.
 */
internal suspend inline fun <reified DATA: Any> CacheRepository.extractData(
    file: File,
    cacheValidity: Duration
): DATA? =
    if (file.isValidCache(cacheValidity)) {
        val results = kotlin.runCatching {
            val cached = file.readText(Charset.defaultCharset())
            gson.fromJson(cached, DATA::class.java)
        }
        results.exceptionOrNull()?.let { e ->
            BCUtils.log(Level.WARNING, "could not read cache file for ${DATA::class}: ${e.message}")
        }
        // Null also covers a parse failure, but such a file is kept.
        results.getOrNull()
    } else {
        // An expired or invalid file is removed here, so no later read can fall back to it.
        if (file.exists()) {
            file.delete()
        }
        null
    }
