/*
 * Loads an ApiListHeader from this cache file as JSON, using the repository's Gson, when
 * repository.isValidCache accepts the file for cacheValidity. Any read or parse failure is logged
 * as a warning and gives null.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.childcares.dto.ApiListHeader
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import org.threeten.bp.Duration

internal suspend fun File.readCachedApiListHeader(
    repository: CacheRepository,cacheValidity: Duration?
): ApiListHeader? {
    return if (repository.isValidCache(this, cacheValidity)) {
        runCatching {
            repository.gson.fromJson(readText(Charset.defaultCharset()), ApiListHeader::class.java)
        }.onFailure {
            BCUtils.log(
                Level.WARNING,
                "could not read cache file for ${ApiListHeader::class}: ${it.message}"
            )
        }.getOrNull()
    } else {
        // A rejected cache file is removed before null is returned.
        if (exists()) delete()
        null
    }
}
