/*
 * Reads a sign-in kiosk record from the given cache file by the same rule as the settings reader.
 * A file that fails isValidCache is deleted and yields null. Unreadable JSON is logged and yields
 * null, but the file stays on disk.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.childcares.dto.SignInKioskDto
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import org.threeten.bp.Duration

suspend fun readCachedSignInKiosk(
    repository: CacheRepository,
    file: File,
    cacheValidity: Duration?,
): SignInKioskDto? {
    // There is no dispatcher switch here, so the file I/O runs in the caller's context.
    return if (repository.isValidCache(file, cacheValidity)) {
        runCatching {
            repository.gson.fromJson(
                file.readText(Charset.defaultCharset()),
                SignInKioskDto::class.java
            )
        }.onFailure {
            BCUtils.log(
                Level.WARNING,
                "could not read cache file for ${SignInKioskDto::class}: ${it.message}"
            )
        }.getOrNull()
    } else null.also { if (file.exists()) file.delete() }
}
