/*
 * Turns a cached JSON file into a CachedData state. The result is NotFound when caching is
 * switched off, the file is missing, or reading or parsing fails. Otherwise it is Expired or
 * Valid, depending on isExpired.
 */
package com.ralmelor.bc.repository.cache

import com.ralmelor.bc.BuildConfig
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import org.threeten.bp.Duration

internal suspend inline fun <reified T> CacheRepository.readPaginatedDataState(
    file: File,
    cacheValidity: Duration
): CachedData<T> {
    if (!BuildConfig.CACHE_ACTIVE || !file.exists()) return CachedData.NotFound

    val result = runCatching {
        file.readText(Charset.defaultCharset())
    }.mapCatching {
        gson.fromJson(it, T::class.java)
    }.onFailure {
        BCUtils.log(Level.WARNING, "could not read cache file for ${T::class}: ${it.message}")
    }.getOrNull() ?: return CachedData.NotFound

    // Expired still carries the parsed value, and unlike readPaginatedCache the file is not
    // deleted here.
    return if (isExpired(file, cacheValidity)) CachedData.Expired(
        result
    ) else CachedData.Valid(result)
}
