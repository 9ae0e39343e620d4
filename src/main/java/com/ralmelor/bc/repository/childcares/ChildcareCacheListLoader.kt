/*
 * Loads cached childcare entries from the content cache folder, one JSON file per entry, and
 * treats a file named "last" as a separate marker. The list is returned only when every entry file
 * passes the repository's validity check for the cache duration; otherwise all entry files are
 * deleted. When no entries come back, a valid "last" file yields an empty list and a missing or
 * stale one yields null.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.ListContentCache
import com.ralmelor.bc.repository.childcares.dto.ChildcareDto
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import com.ralmelor.bc.repository.cache.File
import java.nio.charset.Charset
import java.util.logging.Level
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChildcareCacheListLoader(private val contentCache: ListContentCache<*>, private val repository: CacheRepository) {
    suspend fun load(): List<ChildcareDto>? {
        val contentCacheFolder = File(contentCache.contentPath)
        // listFiles gives null when the path is not a readable directory, so load returns null.
        val contentCacheFiles = contentCacheFolder.listFiles() ?: return null

        val lastCacheFile = contentCacheFiles.firstOrNull { it.name == "last" }

        val cacheFiles = contentCacheFiles.filter { it.name != "last" }.toTypedArray()
        val cacheDuration = contentCache.cacheDuration

        val result = withContext(Dispatchers.IO) {
            cacheFiles
                .filter { it.isFile }
                .let { files ->
                    // One stale entry invalidates the whole list: every entry is removed
                    if (files.all { repository.isValidCache(it, cacheDuration) }) {
                        files.mapNotNull { readCacheFile(it) }
                    } else {
                        files.forEach { file -> file.delete() }
                        null
                    }
                }
        }
            .also { println(it) }

        // Example: a folder holding only a valid "last" file gives all() on no files as true, an
        // empty result, and so an empty list.
        return result
            ?.takeIf { it.isNotEmpty() }
            ?: lastCacheFile
                .takeIf { it?.let { repository.isValidCache(it, contentCache.cacheDuration) } ?: false }
                ?.let { emptyList() }
    }

    // Reads a single cached entry, checked against the list's cache duration
    private suspend fun readCacheFile(file: File): ChildcareDto? = withContext(Dispatchers.IO) {
        // Checked again per file, so an entry that fails here is deleted and skipped.
        if (!repository.isValidCache(file, contentCache.cacheDuration)) {
            if (file.exists()) {
                file.delete()
            }
            return@withContext null
        }
        // Unreadable or malformed JSON is logged and becomes null, and mapNotNull then drops it.
        runCatching {
            repository.gson.fromJson(file.readText(Charset.defaultCharset()), ChildcareDto::class.java)
        }
            .onFailure {
                BCUtils.log(Level.WARNING, "could not read cache file for ${ChildcareDto::class}: ${it.message}")
            }
            .getOrNull()
    }
}
