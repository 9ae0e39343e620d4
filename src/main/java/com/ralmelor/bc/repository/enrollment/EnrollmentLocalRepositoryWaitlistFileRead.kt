/*
 * Reads one waitlist child from a cache file. When CacheRepository judges the file fresh for the
 * given validity, its text is parsed with the repository's Gson, and a parse failure is logged as
 * a warning and yields null. A stale file is deleted and null returned, while a fresh but
 * unreadable file stays on disk.
 */
package com.ralmelor.bc.repository.enrollment

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentChildDto
import com.ralmelor.bc.utils.BCUtils
import org.threeten.bp.Duration
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level

internal class EnrollmentLocalRepositoryWaitlistFileRead(
    private val repository: CacheRepository,
    private val file: File,
    private val cacheValidity: Duration?,
) {
    suspend operator fun invoke(): EnrollmentChildDto? {
        if (repository.isValidCache(file, cacheValidity)) {
            return runCatching {
                repository.gson.fromJson(
                    file.readText(Charset.defaultCharset()),
                    EnrollmentChildDto::class.java)
            }.onFailure {
                BCUtils.log(
                    Level.WARNING,
                    "could not read cache file for ${EnrollmentChildDto::class}: ${it.message}"
                )
            }.getOrNull()
        }
        if (file.exists()) {
            file.delete()
        }
        return null
    }
}
