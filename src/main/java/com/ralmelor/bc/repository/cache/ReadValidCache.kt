/*
 * Reads a cache file on the IO dispatcher and parses it with gson, returning null when
 * isValidCache rejects it or parsing fails.
 */
package com.ralmelor.bc.repository.cache

import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.Duration

suspend fun CacheRepository.readValidCache(file: File, cacheValidity: Duration): Any? =
	withContext(Dispatchers.IO) {
		if (isValidCache(file, cacheValidity)) {
			runCatching { gson.fromJson(file.readText(Charset.defaultCharset()), Any::class.java) }
				.onFailure { BCUtils.log(Level.WARNING, "could not read cache file for ${Any::class}: ${it.message}") }
				.getOrNull()
		} else {
			// A rejected file is deleted before null is returned.
			if (file.exists()) file.delete()
			null
		}
	}
