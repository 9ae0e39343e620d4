package com.ralmelor.bc.repository.cache

import com.ralmelor.bc.repository.childcares.dto.ApiListContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Adds the data in prefetch to the cache, organized as one individual cached entry per item.
 * The path is get using the function itemPath() in the path received as parameter.
 */
suspend fun <Type : Any> CacheRepository.writePaginatedData(
    content: ApiListContent<out Type>?,
    cachePath: PaginatedContentCache<Type>
) : ApiListContent<out Type>? = withContext(Dispatchers.IO) {
    // Null content writes nothing and returns null; otherwise the same content is returned after
    // writing.
    content?.also {
        // write header to the disk
        createCache(
            path = cachePath.headerPath,
            content = CacheContent(it.headers)
        )

        // A failed item write is only logged by createCache, so the remaining items are still
        // written.
        for (item in it.content) {
            addData(
                cachePath = cachePath,
                data = item
            )
        }
    }
}
