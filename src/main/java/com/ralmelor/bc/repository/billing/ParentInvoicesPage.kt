/*
 * Builds one cached page of parent invoices from a content directory and a header file, both
 * judged against the repository's cacheDuration. The invoice list decides whether the page exists
 * at all, while the header is optional.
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

suspend fun parentInvoicesPage(
    repository: CacheRepository,
    cachePath: PaginatedContentCache<*>,
): ApiListContent<InvoiceDto>? {
    // listFiles returns null when the path is not a directory or cannot be read, and the scan then
    // returns null.
    val files = File(cachePath.contentPath).listFiles()
    val entityList: List<InvoiceDto> =
        withContext(Dispatchers.IO) {
            // Null here means a missing directory or at least one stale file, and either case
            // discards the whole page.
            parentInvoicesFileScan(files, repository, repository.cacheDuration)
        } ?: return null
    // A missing, stale or unreadable header falls back to defaultApiListHeader, so the page is
    // still returned.
    val header: ApiListHeader =
        File(cachePath.headerPath).let { file ->
            withContext(Dispatchers.IO) {
                parentInvoicesHeaderRead(repository, file, repository.cacheDuration)
            }
        } ?: defaultApiListHeader

    return ApiListContent(entityList, header)
}
