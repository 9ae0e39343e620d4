/*
 * Loads a JSON-cached AdminChildcareChildcareInformationDto from the item path built with the
 * fixed key "id", using the cache's duration as the validity window. A valid file is parsed with
 * the repository's Gson, and an invalid one is removed and null returned.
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

class NbInvoiceOverdueItemFromCache(
    private val repository: CacheRepository,
    private val contentCache: FixIdDataCache<*>
) {

    suspend operator fun invoke(): AdminChildcareChildcareInformationDto?  = withContext(Dispatchers.IO) {
        val cacheFile = File(contentCache.itemPath("id"))
        val cacheValidity = contentCache.cacheDuration
        if (repository.isValidCache(cacheFile, cacheValidity)) {
            cacheFile
                .runCatching {
                    repository.gson.fromJson(
                        readText(Charset.defaultCharset()),
                        AdminChildcareChildcareInformationDto::class.java
                    )
                }
                .onFailure { BCUtils.log(Level.WARNING, "could not read cache file for ${AdminChildcareChildcareInformationDto::class}: ${it.message}") }
                .getOrNull()
        } else {
            if (cacheFile.exists()) {
                // The delete result is ignored, so a file that cannot be removed stays and is
                // checked again on the next call.
                cacheFile.delete()
            }
            null
        }
    }

}
