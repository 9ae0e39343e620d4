/*
 * Follows the same flow as readPaginatedDataState, but without a type parameter. The file is
 * parsed as Any, so Gson returns its generic JSON forms (maps, lists, strings, doubles) instead of
 * a specific class.
 */
package com.ralmelor.bc.repository.cache

import com.ralmelor.bc.BuildConfig
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import org.threeten.bp.Duration

internal suspend fun CacheRepository.readPaginatedDataStateUntyped(
    file: File,
    cacheValidity: Duration
): CachedData<Any?> {
    if (!BuildConfig.CACHE_ACTIVE || !file.exists()) return CachedData.NotFound

    val result = runCatching {
        file.readText(Charset.defaultCharset())
    }.mapCatching {
        // A file holding JSON null parses to null, which the elvis below reports as NotFound.
        gson.fromJson(it, Any::class.java)
    }.onFailure {
        BCUtils.log(Level.WARNING, "could not read cache file for ${Any::class}: ${it.message}")
    }.getOrNull() ?: return CachedData.NotFound

    return if (isExpired(file, cacheValidity)) CachedData.Expired(
        result
    ) else CachedData.Valid(result)
}
