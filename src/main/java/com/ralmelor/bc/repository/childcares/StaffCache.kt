/*
 * Loads a cached StaffDto for the given id from its file on the IO dispatcher. A file that passes
 * isValidCache for the cache duration is parsed with gson; any other file is removed and null is
 * returned.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.IDataCache
import com.ralmelor.bc.repository.childcares.dto.StaffDto
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import com.ralmelor.bc.repository.cache.File
import java.nio.charset.Charset
import java.util.logging.Level
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The path comes from itemPath(id), so each id maps to its own file.
 */
suspend fun CacheRepository.readStaffCache(contentCache: IDataCache<*>, id: Any) = with(File(contentCache.itemPath(id))) {
    contentCache.cacheDuration.let { cacheDuration ->
        withContext(Dispatchers.IO) {
            if (isValidCache(cacheDuration)) {
                gson.runCatching { fromJson(readText(Charset.defaultCharset()), StaffDto::class.java) }.onFailure { throwable -> BCUtils.log(Level.WARNING, "could not read cache file for ${StaffDto::class}: ${throwable.message}") }.getOrNull()
            } else {
                // The exists check only skips deleting a file that isn't there; either way the
                // result is null.
                if (exists()) {
                    delete()
                }
                null
            }
        }
    }
}
