/*
 * Reads a cached ApiListHeader from a JSON file only if isValidCache accepts it for the given
 * validity; a rejected file is deleted and null is returned.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.childcares.dto.ApiListHeader
import com.ralmelor.bc.utils.BCUtils

import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level

import org.threeten.bp.Duration

suspend fun CacheRepository.readDraftApiListHeader(file: File, cacheValidity: Duration?): ApiListHeader? {
    return if (isValidCache(file, cacheValidity)) {
        // Any read or parse failure is logged as a warning and becomes null instead of
        // propagating, so callers can fall back to a default header.
        runCatching { gson.fromJson(file.readText(Charset.defaultCharset()), ApiListHeader::class.java) }
            .getOrElse { e ->
                BCUtils.log(Level.WARNING, "could not read cache file for ${ApiListHeader::class}: ${e.message}")
                null
            }
    } else {
        if (file.exists()) file.delete()
        null
    }
}
