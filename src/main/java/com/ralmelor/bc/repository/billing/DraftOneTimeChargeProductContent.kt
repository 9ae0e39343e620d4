/*
 * Assembles one cached page of draft one-time charge products: the rows come from every file in
 * the content directory, then the header from its own file, and both reads run on Dispatchers.IO.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.OneTimeChargeProductDto
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.PaginatedContentCache
import com.ralmelor.bc.repository.cache.defaultApiListHeader
import com.ralmelor.bc.repository.childcares.dto.ApiListContent

import java.io.File
import com.ralmelor.bc.repository.cache.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CacheRepository.getDraftOneTimeChargeProductContent(cachePath: PaginatedContentCache<*>): ApiListContent<OneTimeChargeProductDto>? {
    val dir = File(cachePath.contentPath)
    val files = dir.listFiles()
    val contentDuration = cacheDuration
    // A null listing, or any expired row file, makes the reader return null, so the whole page is
    // null before the header is even read.
    val contentList = withContext(Dispatchers.IO) { readDraftOneTimeChargeProducts(files, contentDuration) } ?: return null
    val file = File(cachePath.headerPath)
    val headerDuration = cacheDuration
    // A stale or unparsable header does not discard the rows; defaultApiListHeader is used in its
    // place.
    return ApiListContent<OneTimeChargeProductDto>(
        rows = contentList,
        header = withContext(Dispatchers.IO) { readDraftApiListHeader(file, headerDuration) } ?: defaultApiListHeader
    )
}
