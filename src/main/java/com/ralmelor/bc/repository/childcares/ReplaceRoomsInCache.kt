/*
 * Clears the cached room list, writes one cache entry per room on the IO dispatcher, then adds an
 * empty "last" file in the list directory, and returns the input list.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheContent
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.ListContentCache
import com.ralmelor.bc.repository.childcares.dto.RoomDto
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Remove rooms cache
 * Then create cache for each room and the "last" marker file
 */
suspend fun CacheRepository.replaceRoomsInCache(
    contentCache: ListContentCache<*>,
    data: List<RoomDto>?
): List<RoomDto>? {
    removeCache(path = contentCache.contentPath)
    // A null list returns null after removeCache has already run, so no "last" file is written.
    if (data == null) return null
    data.forEach { room ->
        withContext(Dispatchers.IO) {
            createCache(
                path = contentCache.itemPath(room),
                content = CacheContent(value = room)
            )
        }
    }
    File(contentCache.contentPath.value).mkdirs()
    File(contentCache.contentPath.value + File.separator + "last").createNewFile()
    return data
}
