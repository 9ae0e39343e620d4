/*
 * Loads one cached page of invoices. The files in the content directory go through
 * collectValidInvoiceCacheFiles, and the header file is read only when that step yields a list.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.InvoiceDto
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.PaginatedContentCache
import com.ralmelor.bc.repository.cache.defaultApiListHeader
import com.ralmelor.bc.repository.childcares.dto.ApiListContent
import com.ralmelor.bc.repository.childcares.dto.ApiListHeader
import java.io.File
import com.ralmelor.bc.repository.cache.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadInvoicePage(
    repository: CacheRepository,
    cachePath: PaginatedContentCache<*>
): ApiListContent<InvoiceDto>? {

    // A null listing flows through as null and makes the whole page null.
    val files = File(cachePath.contentPath).listFiles()
    val cacheDuration = repository.cacheDuration
    val content: List<InvoiceDto>? = withContext(Dispatchers.IO) {
        collectValidInvoiceCacheFiles(
            files,
            repository,
            cacheDuration
        )
    }

    // An empty invoice list still builds a page; only a null list, meaning no listing or an
    // expired file, skips the header.
    return if (content == null) null else {
        val header: ApiListHeader = withContext(Dispatchers.IO) {
            readListHeaderCacheFile(
                repository,
                File(cachePath.headerPath),
                repository.cacheDuration
            )
        }
            ?: defaultApiListHeader
        ApiListContent(content, header)
    }
}
