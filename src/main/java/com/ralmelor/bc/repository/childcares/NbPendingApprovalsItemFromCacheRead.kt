/*
 * Reads a JSON-cached AdminChildcareChildcareInformationDto from a file and validity duration
 * passed in at construction, rather than taken from a cache descriptor. A file the repository
 * deems valid is parsed, with errors logged and turned into null; otherwise the file is deleted
 * and null returned.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.users.dto.AdminChildcareChildcareInformationDto
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import org.threeten.bp.Duration

class NbPendingApprovalsItemFromCacheRead(
    private val repository: CacheRepository,
    private val cacheFile: File,
    private val cacheValidity: Duration?
) {

    /**
     * Has no dispatcher switch, so the file work runs on whichever dispatcher the caller uses.
     */
    suspend operator fun invoke(): AdminChildcareChildcareInformationDto? {
        if (repository.isValidCache(cacheFile, cacheValidity)) {
            return cacheFile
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
            return null
        }
    }

}
