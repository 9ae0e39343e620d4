/*
 * Loads the cached AdminChildcareChildcareInformationDto from its file on the IO dispatcher. It
 * returns the object only while isValidCache accepts the cache duration; otherwise it deletes the
 * stale file and returns null.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.FixIdDataCache
import com.ralmelor.bc.repository.users.dto.AdminChildcareChildcareInformationDto
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import com.ralmelor.bc.repository.cache.File
import java.nio.charset.Charset
import java.util.logging.Level
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The key is always the literal "id", so every call for a given FixIdDataCache reads the same
 * single file.
 */
suspend fun CacheRepository.readSignedInTeachersPerRoomCache(contentCache: FixIdDataCache<*>) = with(File(contentCache.itemPath("id"))) {
    contentCache.cacheDuration.let { cacheDuration ->
        withContext(Dispatchers.IO) {
            if (isValidCache(cacheDuration)) {
                // Read or parse failures are logged as warnings and become null instead of being
                // thrown.
                gson.runCatching { fromJson(readText(Charset.defaultCharset()), AdminChildcareChildcareInformationDto::class.java) }.onFailure { throwable -> BCUtils.log(Level.WARNING, "could not read cache file for ${AdminChildcareChildcareInformationDto::class}: ${throwable.message}") }.getOrNull()
            } else {
                if (exists()) {
                    delete()
                }
                null
            }
        }
    }
}
