/*
 * Parses one cache file as generic JSON through the repository's Gson while the file is still
 * valid. A read or parse failure is logged and returns null, and an invalid file is deleted and
 * also returns null.
 */
package com.ralmelor.bc.repository.cache

import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import org.threeten.bp.Duration

internal class ValidCacheReader(
    private val repository: CacheRepository,
    private val file: File,
    private val cacheValidity: Duration,
) {
    suspend fun read(): Any? {
        return if (repository.isValidCache(file, cacheValidity)) {
            val result = runCatching {
                // With Any::class.java as the target, Gson produces its generic types, such as
                // maps and lists.
                repository.gson.fromJson(file.readText(Charset.defaultCharset()), Any::class.java)
            }

            result.exceptionOrNull()?.let {
                BCUtils.log(Level.WARNING, "could not read cache file for ${Any::class}: ${it.message}")
            }

            result.getOrNull()
        } else {
            if (file.exists()) file.delete()
            null
        }
    }
}
