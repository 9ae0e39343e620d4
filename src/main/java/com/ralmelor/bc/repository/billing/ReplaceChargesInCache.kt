package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.ChargeDto
import com.ralmelor.bc.repository.cache.CacheContent
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.ListContentCache
import java.io.File
import com.ralmelor.bc.repository.cache.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Replace cached charges by a new content.
 * All old charges are first removed, then new content replace it.
 */
internal class ReplaceChargesInCache(
    private val repository: CacheRepository,
    private val contentCache: ListContentCache<*>,
    private val data: List<ChargeDto>?
) {

    suspend operator fun invoke(): List<ChargeDto>? {
        // Remove existing charges.
        repository.removeCache(contentCache.contentPath)

        // A null list leaves the cache emptied and returns null without writing the marker.
        val chargeList = data ?: return null

        // Insert new charges into cache.
        chargeList.forEach { dto ->
            withContext(Dispatchers.IO) {
                repository.createCache(contentCache.itemPath(dto), CacheContent(dto))
            }
        }

        with(File(contentCache.contentPath)) { mkdirs() }
        // The marker follows every item, also for an empty list; mkdirs runs first because
        // createNewFile fails without the folder.
        File("${contentCache.contentPath}${File.separator}last").createNewFile()

        return chargeList
    }
}
