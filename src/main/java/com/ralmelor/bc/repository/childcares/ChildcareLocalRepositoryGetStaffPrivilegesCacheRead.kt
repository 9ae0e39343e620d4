/*
 * Reads a cached StaffPrivilegesDto from a JSON file, and returns null when isValidCache rejects
 * the file or the file cannot be read or parsed.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.childcares.dto.StaffPrivilegesDto
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import org.threeten.bp.Duration

internal suspend fun CacheRepository.readStaffPrivilegesCache(file: File, cacheValidity: Duration?): StaffPrivilegesDto? {
    return if (isValidCache(file,cacheValidity)) {
        // Any read or parse exception is logged as a warning and becomes null, so a corrupt file
        // counts as a cache miss.
        runCatching { with(file) { gson.fromJson(readText(Charset.defaultCharset()), StaffPrivilegesDto::class.java) } }
            .onFailure { BCUtils.log(Level.WARNING, "could not read cache file for ${StaffPrivilegesDto::class}: ${it.message}") }
            .getOrNull()
    } else {
        // A file that fails the validity check is deleted, so later lookups skip it.
        if(file.exists()) {
            file.delete()
        }
        null
    }
}
