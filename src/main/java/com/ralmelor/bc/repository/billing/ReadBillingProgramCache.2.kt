package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.BillingProgramDto
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import org.threeten.bp.Duration

/**
 * Returns null when the file fails isValidCache or cannot be parsed. A failing file is deleted,
 * while a parse error is only logged.
 */
internal suspend fun CacheRepository.readBillingProgramCache(
    file : File,
    cacheValidity : Duration,
) : BillingProgramDto? = if (isValidCache(file, cacheValidity)) {
    runCatching {
        gson.fromJson(file.readText(Charset.defaultCharset()), BillingProgramDto::class.java)
    }.apply {
        exceptionOrNull()?.let {
            BCUtils.log(Level.WARNING, "could not read cache file for ${BillingProgramDto::class}: ${it.message}")
        }
    }.getOrNull()
} else null.also {
    if (file.exists()) {
        file.delete()
    }
}
