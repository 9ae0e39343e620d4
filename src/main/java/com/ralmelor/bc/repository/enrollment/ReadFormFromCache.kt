/*
 * Parses one cache file as an EnrollmentFormDto with the repository's Gson while the file is still
 * valid, and otherwise deletes it.
 */
package com.ralmelor.bc.repository.enrollment

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentFormDto
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import org.threeten.bp.Duration

internal suspend fun readFormFromCache(
    repository: CacheRepository,
    file: File,
    cacheValidity: Duration?
): EnrollmentFormDto? = if (repository.isValidCache(
        file, cacheValidity
    )
) {
    // Read or parse failures are logged at WARNING and return null instead of throwing; the text
    // is decoded with the platform default charset.
    runCatching {
        repository.gson.fromJson(
            file.readText(Charset.defaultCharset()),
            EnrollmentFormDto::class.java
        )
    }.onFailure {
        BCUtils.log(
            Level.WARNING,
            "could not read cache file for ${EnrollmentFormDto::class}: ${it.message}"
        )
    }.getOrNull()
} else {
    if (file.exists()) {
        file.delete()
    }
    null
}
