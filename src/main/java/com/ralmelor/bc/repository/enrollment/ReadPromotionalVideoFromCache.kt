/*
 * Mirrors readFormFromCache for a JSON-encoded String: a valid file is parsed with the
 * repository's Gson, an expired one is deleted, and either a failure or expiry gives null.
 */
package com.ralmelor.bc.repository.enrollment

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import org.threeten.bp.Duration

private suspend fun readPromotionalVideoFromCache(
    repository: CacheRepository,
    file: File,
    cacheValidity: Duration?
): String? = if (repository.isValidCache(
        file, cacheValidity
    )
) {
    runCatching {
        repository.gson.fromJson(
            file.readText(Charset.defaultCharset()),
            String::class.java
        )
    }.onFailure {
        BCUtils.log(
            Level.WARNING,
            "could not read cache file for ${String::class}: ${it.message}"
        )
    }.getOrNull()
} else {
    // The exists check skips the delete when the file is already gone.
    if (file.exists()) {
        file.delete()
    }
    null
}
