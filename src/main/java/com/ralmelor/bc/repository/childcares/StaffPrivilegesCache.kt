/*
 * Loads the cached StaffPrivilegesDto from its fixed file on the IO dispatcher. It parses the file
 * while isValidCache accepts the cache duration, and otherwise deletes the file and yields null.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.FixIdDataCache
import com.ralmelor.bc.repository.childcares.dto.StaffPrivilegesDto
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import com.ralmelor.bc.repository.cache.File
import java.nio.charset.Charset
import java.util.logging.Level
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Passing the literal "id" gives one shared file per cache, with no per-caller key.
 */
suspend fun CacheRepository.readStaffPrivilegesCache(contentCache: FixIdDataCache<*>) = with(File(contentCache.itemPath("id"))) {
    contentCache.cacheDuration.let { cacheDuration ->
        withContext(Dispatchers.IO) {
            if (isValidCache(cacheDuration)) {
                // A file that fails to parse is logged and returns null but is not deleted here,
                // so it stays until it stops being valid.
                gson.runCatching { fromJson(readText(Charset.defaultCharset()), StaffPrivilegesDto::class.java) }.onFailure { throwable -> BCUtils.log(Level.WARNING, "could not read cache file for ${StaffPrivilegesDto::class}: ${throwable.message}") }.getOrNull()
            } else {
                if (exists()) {
                    delete()
                }
                null
            }
        }
    }
}
