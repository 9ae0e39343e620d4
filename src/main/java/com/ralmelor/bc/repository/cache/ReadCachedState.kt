package com.ralmelor.bc.repository.cache

import com.ralmelor.bc.BuildConfig
import com.ralmelor.bc.utils.BCUtils

import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.threeten.bp.Duration

@PublishedApi
internal suspend inline fun <reified T : Any> CacheRepository.extractDataState(file: File, cacheValidity: Duration?): CachedData<T> = withContext(Dispatchers.IO) {
    // With caching off, every lookup is NotFound, whether or not the file exists.
    if (!BuildConfig.CACHE_ACTIVE) {
        return@withContext CachedData.NotFound
    }

    if (!file.exists()) {
        return@withContext CachedData.NotFound
    }

    // Read failures and null parses both end in NotFound.
    val value = try {
        gson.fromJson(file.readText(Charset.defaultCharset()), T::class.java)
    } catch (t: Throwable) {
        BCUtils.log(Level.WARNING, "could not read cache file for ${T::class}: ${t.message}")
        null
    } ?: return@withContext CachedData.NotFound

    // Expired files are not deleted; the stale value is still returned.
    if (isExpired(file, cacheValidity)) CachedData.Expired(value) else CachedData.Valid(value)
}
