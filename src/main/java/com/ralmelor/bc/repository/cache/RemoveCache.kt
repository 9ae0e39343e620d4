/*
 * Deletes a file or whole directory tree on the IO dispatcher, returning deleteRecursively's flag,
 * or a logged failure if it throws.
 */
package com.ralmelor.bc.repository.cache

import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.util.logging.Level
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun removeCacheFile(path: String): Result<Boolean> = withContext(Dispatchers.IO) {
    runCatching {
        File(path).deleteRecursively()
    }.onFailure {
        BCUtils.log(Level.SEVERE, "Could not delete cache $path: ${it.message}", it)
    }
}
