/*
 * Reads one cached AdminChildcareChildcareInformationDto from a file, deleting the file once it
 * has expired and returning null in that case or when the JSON cannot be read.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.users.dto.AdminChildcareChildcareInformationDto
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import org.threeten.bp.Duration

internal suspend fun readPaymentOverdueFromCache(
    repository: CacheRepository,
    file: File,
    cacheValidity: Duration?,
): AdminChildcareChildcareInformationDto? =
    when {
        repository.isValidCache(file, cacheValidity) -> {
            // Any read or parse exception is logged and becomes null; the file is kept, so later
            // reads retry it while it stays valid.
            runCatching {
                repository.gson.fromJson(file.readText(Charset.defaultCharset()), AdminChildcareChildcareInformationDto::class.java)
            }.onFailure { error ->
                BCUtils.log(
                    Level.WARNING,
                    "could not read cache file for ${AdminChildcareChildcareInformationDto::class}: ${error.message}"
                )
            }.getOrNull()
        }

        else -> {
            if (file.exists()) {
                file.delete()
            }
            null
        }
    }
