/*
 * Returns the parsed invoices from a cache directory listing, or null when there is no listing or
 * any file has expired. One expired file deletes every regular file in the listing, so the cached
 * invoice set is all-or-nothing.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.InvoiceDto
import com.ralmelor.bc.repository.cache.CacheRepository
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.Duration

/**
 * collect all valid invoice files or purge all cache if one is invalid
 */
suspend fun collectValidInvoiceCacheFiles(
    files: Array<File>?,
    repository: CacheRepository,
    cacheValidity: Duration?
): List<InvoiceDto>? {
    if (files == null) return null
        .also { println(it) }

    // Subdirectories are ignored, and an empty listing yields an empty list rather than null.
    val fileList = files.filter { it.isFile }
    if (fileList.isNotEmpty()) {
        fileList.forEach {
            if (!repository.isValidCache(it, cacheValidity)) {
                fileList.forEach { invalidCache -> invalidCache.delete() }
                return null
                    .also { result -> println(result) }
            }
        }
    }

    // Each file is re-checked and parsed by readInvoiceCacheFile, and unparsable files are
    // dropped, so the result can be shorter than fileList.
    return fileList.mapNotNull {
        withContext(Dispatchers.IO) {
            readInvoiceCacheFile(repository, it, cacheValidity)
        }
    }
        .also { result -> println(result) }
}
