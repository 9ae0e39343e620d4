/*
 * Parses a security settings wrapper from a JSON cache file that passes the repository's validity
 * check for cacheValidity. A file that fails the check is removed, and both failure paths return
 * null. The steps match the childcare reader, differing only in the target class.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.childcares.dto.ChildcareGetSecuritySettingsDto
import com.ralmelor.bc.utils.BCUtils

import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level

import org.threeten.bp.Duration

class ReadSecuritySettingsCacheFile(private val repository: CacheRepository,
                                    private val file: File,
                                    private val cacheValidity: Duration?) {

    suspend fun run(): ChildcareGetSecuritySettingsDto.ChildcareInfoWrapperDto? {
        // The file is read only after this check, so a stale file is never parsed.
        return if (repository.isValidCache(file, cacheValidity)) {
            // Cache file seems valid, trying to read content
            runCatching{
                // The file is decoded with the platform default charset, so it must be written
                // with the same charset to round-trip non-ASCII text.
                repository.gson.fromJson(
                    file.readText(Charset.defaultCharset()),
                    ChildcareGetSecuritySettingsDto.ChildcareInfoWrapperDto::class.java
                )
            }.onFailure {
                // The failure is logged with the target class name and the exception message, and
                // getOrNull then yields null.
                BCUtils.log(Level.WARNING, "could not read cache file for ${ChildcareGetSecuritySettingsDto.ChildcareInfoWrapperDto::class}: ${it.message}")
            }.getOrNull()
        } else {
            // Cache file is not valid, deleting it
            if (file.exists()) {
                // Existence is checked first, so a missing file simply returns null.
                file.delete()
            }
            null
        }
    }
}
