/*
 * Serializes content with gson into the file at the given path on the IO dispatcher, logging any
 * failure and handing it back as a Result.
 */
package com.ralmelor.bc.repository.cache

import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.util.logging.Level
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CacheRepository.createCacheFile(
    path: CachePath,
    content: CacheContent<*>
) : Result<Unit> = withContext(Dispatchers.IO) {
    val result = runCatching {
        // Parent directories are created first, since createNewFile throws when they are missing.
        File(path.value).parentFile?.mkdirs()
        File(path.value).createNewFile()
        File(path.value).writeText(gson.toJson(content.value))
    }

    when (val err = result.exceptionOrNull()) {
        null -> {
            // ignore
        }
        else -> {
            BCUtils.log(Level.SEVERE, "Could not write to cache ${path.value}: ${err.message}", err)
        }
    }

    // Failures come back inside the Result rather than being thrown, so callers must check it.
    result
}
