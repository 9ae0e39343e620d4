/*
 * Looks up one item by id across the list caches of a MultipleListContentCache, returning the
 * first valid, parseable cached copy as DATA, or null.
 */
package com.ralmelor.bc.repository.cache

import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend inline fun <reified DATA : Any> CacheRepository.getItemFromMultipleListCache(contentCache: MultipleListContentCache<DATA>, id: Any): DATA? {
	// Caches are tried in list order and the first non-null result returns at once, so an earlier
	// cache shadows later ones.
	contentCache.caches.forEach { listContentCache ->
		val itemCacheFile = File(listContentCache.itemPath(id))
		val cacheValidity = listContentCache.cacheDuration
		val cached = withContext(Dispatchers.IO) {
			if (isValidCache(itemCacheFile, cacheValidity)) {
				runCatching { gson.fromJson(itemCacheFile.readText(Charset.defaultCharset()), DATA::class.java) }
					.onFailure { BCUtils.log(Level.WARNING, "could not read cache file for ${Any::class}: ${it.message}") }
					.getOrNull()
			} else {
				// A file rejected by isValidCache is deleted before the next cache is tried.
				if (itemCacheFile.exists()) itemCacheFile.delete()
				null
			}
		}
		if (cached != null) {
			return cached
		}
	}
	return null
}
