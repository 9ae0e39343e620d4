package com.ralmelor.bc.repository.cache

import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.Duration

/**
 * returns the cached content for the specified [file], or null when the cache is invalid
 * (in which case the file is deleted) or cannot be read.
 * The parsing is done based on the expected response type
 */
internal suspend inline fun <reified Type> CacheRepository.extractData(
    file: File,
    cacheValidity: Duration,
) : Type? = withContext(Dispatchers.IO) {
    // An invalid file is deleted, so the next read misses it directly.
    if (file.isValidCache(cacheValidity)) {
        var res : Type? = null
        try {
            // Type::class.java carries no generic arguments, so generic types parse with untyped
            // elements.
            res = gson.fromJson(file.readText(Charset.defaultCharset()), Type::class.java)
        } catch (error: Throwable) {
            // Read or parse failures return null but keep the file.
            BCUtils.log(Level.WARNING, "could not read cache file for ${Type::class}: ${error.message}")
        }
        res
    }
    else {
        if (file.exists()) file.delete()
        null
    }
}
