/*
 * Returns signed-in children information parsed from a JSON cache file. It parses only when the
 * repository judges the file valid for the given duration. Otherwise it removes any existing file
 * and returns null.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.users.dto.AdminChildcareChildcareInformationDto
import com.ralmelor.bc.utils.BCUtils
import org.threeten.bp.Duration
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level

suspend fun signedInChildrenCacheReader(
    repository: CacheRepository,
    file: File,
    cacheValidity: Duration?
): AdminChildcareChildcareInformationDto? {
    return if (repository.isValidCache(file, cacheValidity)) {
        // A parse failure is logged and yields null, but here the file is left on disk.
        runCatching {
            repository.gson.fromJson(
                file.readText(Charset.defaultCharset()),
                AdminChildcareChildcareInformationDto::class.java
            )
        }.onFailure {
            BCUtils.log(
                Level.WARNING,
                "could not read cache file for ${AdminChildcareChildcareInformationDto::class}: ${it.message}"
            )
        }.getOrNull()
    } else {
        // The return value of delete is ignored, so a failed delete still returns null.
        if (file.exists()) file.delete()
        null
    }
}
