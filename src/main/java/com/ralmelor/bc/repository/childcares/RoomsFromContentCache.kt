/*
 * Collects cached rooms from a content cache directory, treating the file named "last" as an index
 * and every other entry as a room file. Room files are read on the IO dispatcher through
 * readValidRoomFiles. A directory that cannot be listed gives null.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.ListContentCache
import com.ralmelor.bc.repository.childcares.dto.RoomDto
import java.io.File
import com.ralmelor.bc.repository.cache.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun roomsFromContentCache(
    contentCache: ListContentCache<*>,
    repository: CacheRepository
): List<RoomDto>? {
    val cacheFiles = File(contentCache.contentPath).listFiles() ?: return null
    val indexFile = cacheFiles.find { it.name == "last" }
    val roomFiles = cacheFiles.filter { it.name != "last" }.toTypedArray()
    // An empty result counts as no cached data
    val rooms = withContext(Dispatchers.IO) {
        readValidRoomFiles(roomFiles, repository, contentCache.cacheDuration)
    }?.takeIf { it.isNotEmpty() }
    // If no rooms were read, a valid index gives an empty list, and a missing or stale index gives
    // null. Here rooms is always null, so the fallback is always listOf().
    return rooms
        ?: // If the index file is still valid, there are simply no rooms
        indexFile?.takeIf { repository.isValidCache(indexFile, contentCache.cacheDuration) }
            ?.let { rooms ?: listOf() }
}
