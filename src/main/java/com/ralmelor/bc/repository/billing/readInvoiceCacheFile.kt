/*
 * Reads one cached invoice as JSON through the repository's Gson when isValidCache accepts the
 * file. Otherwise it deletes the file and returns null. Read or parse failures are logged at
 * WARNING level and also return null, but they leave the file in place.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.InvoiceDto
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import org.threeten.bp.Duration

suspend fun readInvoiceCacheFile(
    repository: CacheRepository,
    file: File,
    cacheValidity: Duration?
): InvoiceDto? {
    return if (repository.isValidCache(file, cacheValidity)) {
        runCatching {
            repository.gson.fromJson(file.readText(Charset.defaultCharset()), InvoiceDto::class.java)
        }.onFailure { throwable ->
            BCUtils.log(Level.WARNING, "could not read cache file for ${InvoiceDto::class}: ${throwable.message}")
        }
            .getOrNull()
    } else {
        if (file.exists()) {
            file.delete()
        }
        null
    }
}
