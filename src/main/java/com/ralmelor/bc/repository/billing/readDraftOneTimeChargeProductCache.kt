/*
 * Parses a cached one-time charge product draft from JSON while isValidCache accepts the file;
 * otherwise it deletes the file and returns null.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.OneTimeChargeProductDto
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import org.threeten.bp.Duration

internal suspend fun CacheRepository.readDraftOneTimeChargeProductCache(
    file: File,
    duration: Duration?
): OneTimeChargeProductDto? = if (isValidCache(file, duration)) {
    // A read or parse failure is logged and gives null without deleting the file.
    runCatching {
        gson.fromJson(file.readText(Charset.defaultCharset()), OneTimeChargeProductDto::class.java)
    }.onFailure {
        BCUtils.log(Level.WARNING, "could not read cache file for ${OneTimeChargeProductDto::class}: ${it.message}")
    }.getOrNull()
} else {
    if (file.exists()) file.delete()
    null
}
