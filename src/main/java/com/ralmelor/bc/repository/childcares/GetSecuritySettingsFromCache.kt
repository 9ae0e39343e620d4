/*
 * Reads the cached security settings wrapper from a single cache file and checks it against the
 * cache's duration. The check and parse run through ReadSecuritySettingsCacheFile on
 * Dispatchers.IO.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.FixIdDataCache
import com.ralmelor.bc.repository.childcares.dto.ChildcareGetSecuritySettingsDto

import java.io.File
import com.ralmelor.bc.repository.cache.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetSecuritySettingsFromCache(private val repository: CacheRepository,
                                   private val contentCache: FixIdDataCache<*>) {

    suspend fun run(): ChildcareGetSecuritySettingsDto.ChildcareInfoWrapperDto? {
        // The key is always the literal "id", so every call on the same contentCache resolves to
        // one fixed file.
        val file = File(contentCache.itemPath("id"))
        val cacheDuration = contentCache.cacheDuration
        return withContext(Dispatchers.IO) {
            ReadSecuritySettingsCacheFile(repository, file, cacheDuration).run()
        }
    }
}
