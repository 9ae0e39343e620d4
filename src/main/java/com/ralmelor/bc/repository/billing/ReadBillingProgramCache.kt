/*
 * Reads one billing program from a JSON cache file, in two equivalent forms: a plain function and
 * an extension on CacheRepository. A valid file is parsed with the repository's Gson, and any read
 * or parse failure is logged and yields null. An invalid file is deleted if it exists, so the next
 * read starts from a miss.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.BillingProgramDto
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import org.threeten.bp.Duration

internal suspend fun readBillingProgramCache(repository: CacheRepository, file: File, duration: Duration?): BillingProgramDto? {
    return if (repository.isValidCache(file, duration)) {
        runCatching {
            val text = file.readText(Charset.defaultCharset())
            val result = repository.gson.fromJson(text, BillingProgramDto::class.java)
            result
        }.onFailure { e ->
            BCUtils.log(Level.WARNING, "could not read cache file for ${BillingProgramDto::class}: ${e.message}")
        }.getOrNull()
    }
    else {
        if (file.exists()) {
            file.delete()
        }
        null
    }
}

/**
 * Kotlin compiles an extension receiver as the first parameter, so this function has the same JVM
 * signature as the one above and needs its own JVM name.
 */
@JvmName("readBillingProgramCacheOf")
internal suspend fun CacheRepository.readBillingProgramCache(
    file : File,
    cacheValidity : Duration?,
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
