/*
 * Reads one cache file on the IO dispatcher and reports whether it could be decoded and, if so,
 * whether isExpired considers it stale, as NotFound, Expired or Valid.
 */
package com.ralmelor.bc.repository.cache

import com.ralmelor.bc.BuildConfig
import com.ralmelor.bc.utils.BCUtils

import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level

import kotlin.io.readText

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.threeten.bp.Duration

private suspend inline fun <reified DATA : Any> CacheRepository.extractDataState(
    file: File,
    cacheValidity: Duration
): CachedData<DATA> = withContext(Dispatchers.IO) {
    // A disabled cache, a missing file or a JSON parse failure, which is logged as a warning, each
    // return NotFound early.
    val data =
        (if (BuildConfig.CACHE_ACTIVE && file.exists())
            kotlin.runCatching { gson.fromJson(file.readText(Charset.defaultCharset()), DATA::class.java) }
                .onFailure { ex ->
                    BCUtils.log(Level.WARNING, "could not read cache file for ${DATA::class}: ${ex.message}")
                }
                .getOrNull()
        else null) ?: return@withContext CachedData.NotFound

    if (isExpired(file, cacheValidity)) CachedData.Expired(data) else CachedData.Valid(data)
}
