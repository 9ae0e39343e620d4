/*
 * Parses the kiosk DTO from a JSON cache file and labels it with its freshness. It parses only
 * when the build config enables caching and the file exists. A parse failure is logged and treated
 * like a missing file.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.BuildConfig
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.CachedData
import com.ralmelor.bc.repository.childcares.dto.SignInKioskDto
import com.ralmelor.bc.utils.BCUtils
import org.threeten.bp.Duration
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level

suspend fun signInKioskStateCacheReader(
    file: File,
    repository: CacheRepository,
    cacheValidity: Duration?
): CachedData<SignInKioskDto> {
    if (BuildConfig.CACHE_ACTIVE && file.exists()) {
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
        }.getOrNull()?.also {
            // Expired still carries the parsed DTO, and the file stays on disk in both branches.
            return if (repository.isExpired(file, cacheValidity)) {
                CachedData.Expired(it)
            } else {
                CachedData.Valid(it)
            }
        }
    }
    // Reached when caching is off, the file is absent, or parsing failed or produced null.
    return CachedData.NotFound
}
