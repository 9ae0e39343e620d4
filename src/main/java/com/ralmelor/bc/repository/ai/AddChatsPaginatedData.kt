/*
 * Writes a paginated chat response into the cache, with the headers under the header path and each
 * chat under its own item path, then returns the same content unchanged, or null for null input.
 */
package com.ralmelor.bc.repository.ai

import com.ralmelor.bc.repository.ai.dto.ChatMetadataDto
import com.ralmelor.bc.repository.cache.CacheContent
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.PaginatedContentCache
import com.ralmelor.bc.repository.childcares.dto.ApiListContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CacheRepository.addPaginatedChats(
    content: ApiListContent<ChatMetadataDto>?,
    cache: PaginatedContentCache<*>
): ApiListContent<ChatMetadataDto>? {
    if (content == null) return null
    this.createCache(cache.headerPath, CacheContent(content.headers))
    for (data in content.content) {
        // Only the per-item writes switch to the IO dispatcher, each in its own context switch;
        // the header write runs on the caller's context.
        withContext(Dispatchers.IO) {
            this@addPaginatedChats.createCache(cache.itemPath(data), CacheContent(data))
        }
    }
    return content
}
