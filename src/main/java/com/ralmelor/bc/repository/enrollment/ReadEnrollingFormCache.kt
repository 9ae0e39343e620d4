package com.ralmelor.bc.repository.enrollment

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.enrollment.dto.EnrollingFormDto
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import kotlin.io.readText
import org.threeten.bp.Duration

/**
 * Read the enrolling form cache file.
 *
 * @param enrollingFormFile the cache file of the enrolling form
 * @return the enrolling form, or null if the cache file is invalid or unreadable
 */
internal suspend fun readEnrollingFormCache(repository: CacheRepository,
                                                      enrollingFormFile: File,
                                                      cacheValidity: Duration?
): EnrollingFormDto? {
    // Each file's validity is checked again here. An expired file is deleted and gives null.
    return if (repository.isValidCache(enrollingFormFile, cacheValidity)) {
        // read the content of the cache file
        runCatching<EnrollingFormDto> {
            // Read or parse errors are caught, so one bad file gives null instead of failing the
            // whole read.
            repository.gson.fromJson(
                enrollingFormFile.readText(Charset.defaultCharset()), EnrollingFormDto::class.java
            )
        }.onFailure {
            // The unreadable file is kept, so it is tried again on every read until it expires.
            BCUtils.log(Level.WARNING, "could not read cache file for ${EnrollingFormDto::class}: ${it.message}")
        }.getOrNull()
    }
    else {
        // the cache file was invalid, so delete it
        if (enrollingFormFile.exists()) {
            enrollingFormFile.delete()
        }
        return null
    }
}
