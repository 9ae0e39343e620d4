/*
 * Reads one cache file as type T on the IO dispatcher. A file that fails isValidCache is deleted
 * if it exists, and null is returned. A parse failure is logged and also gives null, but the file
 * is left on disk.
 */
package com.ralmelor.bc.repository.cache

import com.ralmelor.bc.utils.BCUtils

import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.threeten.bp.Duration

@PublishedApi
internal suspend inline fun <reified T: Any> CacheRepository.extractDataFile(file: File, cacheValidity: Duration? = cacheDuration): T? = withContext(Dispatchers.IO) {
    if (!isValidCache(file, cacheValidity)) {
        // remove invalidCache
        if (file.exists()) {
            file.delete()
        }
        return@withContext null
    }

    try {
        gson.fromJson(file.readText(Charset.defaultCharset()), T::class.java)
    } catch (t: Throwable) {
        BCUtils.log(Level.WARNING, "could not read cache file for ${T::class}: ${t.message}")
        null
    }
}
