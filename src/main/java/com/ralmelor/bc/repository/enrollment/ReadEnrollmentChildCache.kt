package com.ralmelor.bc.repository.enrollment

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentChildDto
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import kotlin.io.readText
import org.threeten.bp.Duration

/**
 * Read the enrollment child cache file.
 *
 * @param enrollmentChildFile the cache file of the enrollment child
 * @return the enrollment child, or null if the cache file is invalid or unreadable
 */
internal suspend fun readEnrollmentChildCache(repository: CacheRepository,
                                              enrollmentChildFile: File,
                                              cacheValidity: Duration?
): EnrollmentChildDto? {
    // Each file's validity is checked again here. An expired file is deleted and gives null.
    return if (repository.isValidCache(enrollmentChildFile, cacheValidity)) {
        // read the content of the cache file
        runCatching<EnrollmentChildDto> {
            // Read or parse errors are caught, so a corrupt child file gives null instead of
            // throwing to the caller.
            repository.gson.fromJson(
                enrollmentChildFile.readText(Charset.defaultCharset()), EnrollmentChildDto::class.java
            )
        }.onFailure {
            // The unreadable file is not deleted, so it is read again on every call until it
            // expires.
            BCUtils.log(Level.WARNING, "could not read cache file for ${EnrollmentChildDto::class}: ${it.message}")
        }.getOrNull()
    }
    else {
        // the cache file was invalid, so delete it
        if (enrollmentChildFile.exists()) {
            // The delete result is ignored, and the caller gets null whether or not removal
            // succeeds.
            enrollmentChildFile.delete()
        }
        return null
    }
}
