/*
 * Reads a cached JSON file off the main thread via Dispatchers.IO and sorts it into NotFound,
 * Expired or Valid, keeping expired data available instead of deleting it.
 */
package com.ralmelor.bc.repository.cache

import com.ralmelor.bc.BuildConfig
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.Duration

/**
 * Reads an object from the file cache.
 */
internal suspend inline fun <reified DATA: Any> CacheRepository.extractDataState(
    file: File,
    cacheValidity: Duration
): CachedData<DATA> = withContext(Dispatchers.IO) {
    // A disabled build-config cache or a missing file yields NotFound without any read.
    if (!BuildConfig.CACHE_ACTIVE || !file.exists()) {
        return@withContext CachedData.NotFound
    }
    val results = kotlin.runCatching {
        val cached = file.readText(Charset.defaultCharset())
        gson.fromJson(cached, DATA::class.java)
    }
    results.exceptionOrNull()?.let { e ->
        BCUtils.log(Level.WARNING, "could not read cache file for ${DATA::class}: ${e.message}")
    }
    // A read failure or null parse result also counts as NotFound, never Expired.
    val result = results.getOrNull() ?: return@withContext CachedData.NotFound
    // Expired data is still wrapped and returned, so callers can fall back on it.
    if (file.isExpired(cacheValidity)) {
        CachedData.Expired(result)
    } else {
        CachedData.Valid(result)
    }
}
