/*
 * Reads a cached AdminChildcareChildcareInformationDto stored as JSON under a fixed item key,
 * returning it only while the repository reports the file valid for the cache's own duration. An
 * invalid or expired file is deleted so later calls miss too, and a miss and a read or parse error
 * both give null, leaving the caller to fetch fresh data.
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

class NbInvitationsToSendItemFromCache(
    private val repository: CacheRepository,
    private val contentCache: FixIdDataCache<*>
) {

    /**
     * Switches to the IO dispatcher so the blocking file read, parse and delete run off the
     * calling thread.
     */
    suspend operator fun invoke(): AdminChildcareChildcareInformationDto? = withContext(Dispatchers.IO) {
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
                cacheFile.delete()
            }
            null
        }
    }

}
