/*
 * Parses a charge from a JSON cache file with gson when isValidCache accepts it, logging a warning
 * and returning null if reading or parsing fails; a rejected file is deleted if present and also
 * gives null.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.ChargeDto
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import org.threeten.bp.Duration

internal suspend fun CacheRepository.readChargeCache(
    file : File,
    cacheValidity : Duration?,
) : ChargeDto? = if (isValidCache(file, cacheValidity)) {
    runCatching {
        gson.fromJson(file.readText(Charset.defaultCharset()), ChargeDto::class.java)
    }.apply {
        exceptionOrNull()?.let {
            BCUtils.log(Level.WARNING, "could not read cache file for ${ChargeDto::class}: ${it.message}")
        }
    }.getOrNull()
} else null.also {
    if (file.exists()) {
        file.delete()
    }
}
