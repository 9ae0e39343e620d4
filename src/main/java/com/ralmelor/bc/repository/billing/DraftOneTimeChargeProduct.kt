/*
 * Loads one cached OneTimeChargeProductDto from its JSON file, the per-row counterpart of the
 * header reader: a file that isValidCache rejects is deleted and yields null.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.OneTimeChargeProductDto
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.utils.BCUtils

import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level

import org.threeten.bp.Duration

suspend fun CacheRepository.readDraftOneTimeChargeProduct(file: File, cacheValidity: Duration?): OneTimeChargeProductDto? {
    return if (isValidCache(file, cacheValidity)) {
        // The text is decoded with the platform default charset; an unreadable file or malformed
        // JSON is logged and mapped to null.
        runCatching { gson.fromJson(file.readText(Charset.defaultCharset()), OneTimeChargeProductDto::class.java) }
            .getOrElse { e ->
                BCUtils.log(Level.WARNING, "could not read cache file for ${OneTimeChargeProductDto::class}: ${e.message}")
                null
            }
    } else {
        if (file.exists()) file.delete()
        null
    }
}
