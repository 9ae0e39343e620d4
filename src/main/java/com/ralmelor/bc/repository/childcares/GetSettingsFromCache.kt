/*
 * Reads the cached childcare settings from the single item stored under the "id" key and parses
 * its JSON on the IO dispatcher. A file that fails the repository's validity check is deleted, and
 * null is returned.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.FixIdDataCache
import com.ralmelor.bc.repository.childcares.dto.ChildcareSettingsDto
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import com.ralmelor.bc.repository.cache.File
import java.nio.charset.Charset
import java.util.logging.Level
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getSettingsFromCache(
    repository: CacheRepository,
    contentCache: FixIdDataCache<*>,
): ChildcareSettingsDto? {
    val file = File(
        contentCache.itemPath(
            "id",
        )
    )
    val cacheValidity = with(contentCache) { cacheDuration }
    return withContext(Dispatchers.IO) {
        if (repository.isValidCache(file, cacheValidity)) {
            // A parse failure is logged as a warning and returns null. Unlike the invalid case,
            // the file is kept on disk.
            runCatching {
                repository.gson.fromJson(
                    file.readText(Charset.defaultCharset()),
                    ChildcareSettingsDto::class.java
                )
            }.onFailure {
                BCUtils.log(
                    Level.WARNING,
                    "could not read cache file for ${ChildcareSettingsDto::class}: ${it.message}"
                )
            }.getOrNull()
        } else null.also { if (file.exists()) file.delete() }
    }
}
