package com.ralmelor.bc.repository.cache

import com.ralmelor.bc.BuildConfig
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import org.threeten.bp.Duration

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

	// Unreadable or unparsable content counts as NotFound, never Expired.
	val content = result.getOrNull() ?: return CachedData.NotFound

	// 4. has the cached data not yet expired?
	return if (isExpired(file, cacheValidity)) {
		CachedData.Expired(content)
	} else {
		CachedData.Valid(content)
	}
}
