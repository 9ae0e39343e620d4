/*
 * Sorts a cache file into NotFound, Expired or Valid. Both functions return NotFound when caching
 * is switched off in the build config, when the file is missing, or when parsing with the
 * repository's gson throws or yields null. The typed inline variant reads on the IO dispatcher,
 * while readCachedState parses to Any and runs on the caller's dispatcher.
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

@PublishedApi
internal suspend inline fun <reified T : Any> CacheRepository.extractDataStateFile(file: File, cacheValidity: Duration?): CachedData<T> = withContext(Dispatchers.IO) {
    if (!BuildConfig.CACHE_ACTIVE) {
        return@withContext CachedData.NotFound
    }

    if (!file.exists()) {
        return@withContext CachedData.NotFound
    }

    // Catching Throwable means any read or parse failure is logged and becomes null, and the elvis
    // turns that null into NotFound.
    val value = try {
        gson.fromJson(file.readText(Charset.defaultCharset()), T::class.java)
    } catch (t: Throwable) {
        BCUtils.log(Level.WARNING, "could not read cache file for ${T::class}: ${t.message}")
        null
    } ?: return@withContext CachedData.NotFound

    // Expiry never drops the parsed value: it is still returned, wrapped in Expired.
    if (isExpired(file, cacheValidity)) CachedData.Expired(value) else CachedData.Valid(value)
}

suspend fun CacheRepository.readCachedState(file: File, cacheValidity: Duration): CachedData<Any> {

	// 1. is caching active?
	if (!BuildConfig.CACHE_ACTIVE) {
		return CachedData.NotFound
	}

	// 2. does the file exist?
	if (!file.exists()) {
		return CachedData.NotFound
	}

	// 3. has the cached data, the file, a valid content?
	val result = runCatching { gson.fromJson(file.readText(Charset.defaultCharset()), Any::class.java) }
	result.onFailure {
		BCUtils.log(Level.WARNING, "could not read cache file for ${Any::class}: ${it.message}")
	}

	val content = result.getOrNull() ?: return CachedData.NotFound

	// 4. has the cached data not yet expired?
	return if (isExpired(file, cacheValidity)) {
		CachedData.Expired(content)
	} else {
		CachedData.Valid(content)
	}
}
