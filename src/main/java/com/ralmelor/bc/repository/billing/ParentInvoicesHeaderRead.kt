/*
 * Loads the cached header of a paginated list. If the repository judges the file valid, its text
 * is parsed as JSON into an ApiListHeader, and read or parse failures are logged as warnings and
 * become null. An invalid file is deleted and null is returned.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.childcares.dto.ApiListHeader
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import org.threeten.bp.Duration

internal suspend fun parentInvoicesHeaderRead(
    repository: CacheRepository,
    file: File,
    cacheValidity: Duration?,
): ApiListHeader? =
    if (repository.isValidCache(file, cacheValidity)) repository.runCatching {
        gson.fromJson(
            file.readText(Charset.defaultCharset()),
            ApiListHeader::class.java,
        )
    }.apply {
        exceptionOrNull()?.let {
            BCUtils.log(
                Level.WARNING,
                "could not read cache file for ${ApiListHeader::class}: ${it.message}",
            )
        }
    }.getOrNull() else {
        if (file.exists()) file.delete()
        null
    }
