/*
 * Clears a paginated product cache, then rebuilds it from the optional content by writing its
 * headers to the header path and each product to its own item path on the IO dispatcher.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.OneTimeChargeProductDto
import com.ralmelor.bc.repository.cache.CacheContent
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.PaginatedContentCache
import com.ralmelor.bc.repository.childcares.dto.ApiListContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Remove all cached product. Will be regenerated from the given [content] if any.
 */
internal class ReplaceDraftProductsPages(
    private val repository: CacheRepository,
    private val cachePath: PaginatedContentCache<*>,
    private val content: ApiListContent<OneTimeChargeProductDto>?
) {
    suspend operator fun invoke() {
        repository.removeCache(cachePath.headerPath)
        repository.removeCache(cachePath.contentPath)

        withContext(Dispatchers.IO) {
            val dto = content ?: return@withContext null

            with(dto){
                repository.createCache(cachePath.headerPath, CacheContent(headers))
                // Inside `with(dto)`, `content` resolves to the DTO's own list, not the
                // constructor property.
                content.forEach { child ->
                    withContext(Dispatchers.IO) {
                        repository.createCache(cachePath.itemPath(child), CacheContent(child))
                    }
                }
            }
            dto
        }
    }
}
