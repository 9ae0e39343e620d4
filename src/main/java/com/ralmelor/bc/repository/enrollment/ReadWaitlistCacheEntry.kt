/*
 * reads one cached waitlist entry as JSON with the repository's gson, and returns null when the
 * file is stale or cannot be parsed.
 */
package com.ralmelor.bc.repository.enrollment

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentWaitlistDto
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import org.threeten.bp.Duration

internal suspend fun readWaitlistCacheEntry(
    cacheRepository: CacheRepository,
    file: File,
    cacheValidity: Duration?,
): EnrollmentWaitlistDto? {
    if (cacheRepository.isValidCache(file, cacheValidity)) {
        // a read or parse failure is logged as a warning and becomes null instead of propagating.
        return runCatching {
            cacheRepository.gson.fromJson(file.readText(Charset.defaultCharset()), EnrollmentWaitlistDto::class.java)
        }.onFailure { e ->
            BCUtils.log(
                Level.WARNING, "could not read cache file for ${EnrollmentWaitlistDto::class}: ${e.message}"
            )
        }.getOrNull()
    } else {
        // a stale file is deleted so that later loads no longer find it.
        if (file.exists()) {
            file.delete()
        }
    }

    return null
}
