/*
 * Reads one cached AdminChildcareChildcareInformationDto from a JSON file, returning null when the
 * file has expired (and deleting it) or when it cannot be parsed.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.users.dto.AdminChildcareChildcareInformationDto
import com.ralmelor.bc.utils.BCUtils

import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level

import org.threeten.bp.Duration

internal suspend fun CacheRepository.monthIncomesCacheRead(
    contentFile: File,
    cacheValidity: Duration?
) = if (isValidCache(contentFile, cacheValidity)) {
    // Read cache file content
    runCatching {
        // Decoding uses the platform default charset; runCatching catches any read or JSON error,
        // which is logged and turned into null instead of being thrown.
        gson.fromJson(
            contentFile.readText(Charset.defaultCharset()),
            AdminChildcareChildcareInformationDto::class.java
        )
    }.onFailure {
        BCUtils.log(Level.WARNING, "could not read cache file for ${AdminChildcareChildcareInformationDto::class}: ${it.message}")
    }.getOrNull()
} else {
    // Delete the file if the cache period expired
    if (contentFile.exists()) {
        contentFile.delete()
    }
    null
}
