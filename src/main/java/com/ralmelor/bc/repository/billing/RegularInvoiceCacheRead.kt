/*
 * Reads one cached regular invoice. If the file is valid, it is parsed as JSON into a
 * RegularInvoiceDto, and failures are logged and become null. An invalid file is deleted and null
 * is returned.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.RegularInvoiceDto
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.nio.charset.Charset
import java.util.logging.Level
import org.threeten.bp.Duration

internal suspend fun regularInvoiceCacheRead(
    repository: CacheRepository,
    file: File,
    cacheValidity: Duration?,
): RegularInvoiceDto? = if (repository.isValidCache(file, cacheValidity)) {
    // With repository as the receiver, gson resolves to the repository's instance.
    repository.runCatching {
        gson.fromJson(
            file.readText(Charset.defaultCharset()),
            RegularInvoiceDto::class.java,
        )
    }.apply {
        repository.run {
            exceptionOrNull()?.let {
                BCUtils.log(
                    Level.WARNING,
                    "could not read cache file for ${RegularInvoiceDto::class}: ${it.message}",
                )
            }
        }
    }.getOrNull()
} else {
    // The exists check avoids a delete call on a file that was never written.
    if (file.exists()) file.delete()
    null
}
