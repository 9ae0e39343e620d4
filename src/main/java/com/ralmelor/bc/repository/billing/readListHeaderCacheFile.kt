/*
 * Reads the cached list header the same way invoices are read. A valid file is parsed from JSON in
 * the default charset, failures are logged and give null, and an expired header file is deleted.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.childcares.dto.ApiListHeader
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import org.threeten.bp.Duration

suspend fun readListHeaderCacheFile(
    repository: CacheRepository,
    file: File,
    cacheValidity: Duration?
): ApiListHeader? {
    return if (repository.isValidCache(file, cacheValidity)) {
        runCatching {
            repository.gson.fromJson(file.readText(Charset.defaultCharset()), ApiListHeader::class.java)
        }.onFailure { throwable ->
            BCUtils.log(Level.WARNING, "could not read cache file for ${ApiListHeader::class}: ${throwable.message}")
        }
            .getOrNull()
    } else {
        if (file.exists()) {
            file.delete()
        }
        // loadInvoicePage replaces this null with defaultApiListHeader.
        null
    }
}
