/*
 * Decodes an InvoiceDto from this cache file with the repository's Gson, but only when
 * repository.isValidCache accepts it for cacheValidity. Failures are logged and turned into null.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.InvoiceDto
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import org.threeten.bp.Duration

internal suspend fun File.readCachedInvoice(
    repository: CacheRepository,
    cacheValidity: Duration?,
): InvoiceDto? = if (repository.isValidCache(this, cacheValidity)) {
    runCatching {
        repository.gson.fromJson(readText(Charset.defaultCharset()), InvoiceDto::class.java)
    }.onFailure {
        BCUtils.log(
            Level.WARNING,
            "could not read cache file for ${InvoiceDto::class}: ${it.message}"
        )
    }.getOrNull()
} else {
    // Otherwise any existing file is deleted, so a rejected entry is dropped and null returned.
    if (exists()) delete()
    null
}
