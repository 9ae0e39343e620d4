/*
 * Loads a cached list of rooms from a content directory, where each regular file except one named
 * "last" holds one JSON-encoded RoomDto. Each item file is parsed on the IO dispatcher and tagged
 * valid or expired, then all are merged into one result whose state follows the worst item. When
 * there are no item files, the "last" file alone decides whether an empty list is valid or
 * expired.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.CachedData
import com.ralmelor.bc.repository.cache.ListContentCache
import com.ralmelor.bc.repository.childcares.dto.RoomDto
import java.io.File
import com.ralmelor.bc.repository.cache.File
import java.nio.charset.Charset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getListFromCacheState(
    contentCache: ListContentCache<*>,
    repository: CacheRepository,
): CachedData<List<RoomDto>> {
    val contentDirectory = File(contentCache.contentPath)

    // A null listing, as for a missing directory, yields NotFound.
    val files = contentDirectory
        .listFiles()
        ?.filter { it.isFile }
        ?: return CachedData.NotFound

    val last = files.firstOrNull { it.name == "last" }
    val notLastFiles = files.filter { it.name != "last" }

    // If item files exist but none of them parse, NotFound is returned here and "last" is never
    // checked.
    if (notLastFiles.isNotEmpty()) {
        return notLastFiles.map { file ->
            val cacheDuration = contentCache.cacheDuration
            withContext<CachedData<RoomDto>>(Dispatchers.IO) {
                // each file holds a single cached item
                runCatching {
                    // A read or parse failure turns only this file into NotFound.
                    repository.gson.fromJson(
                        file.readText(Charset.defaultCharset()),
                        RoomDto::class.java
                    )
                }.getOrNull()?.let { item ->
                    if (repository.isExpired(file, cacheDuration)) {
                        CachedData.Expired(item)
                    } else {
                        CachedData.Valid(item)
                    }
                } ?: CachedData.NotFound
            }
        }.let { results ->
            val data = results
                .flatMap {
                    when (it) {
                        is CachedData.Expired -> listOf(it.data)
                        is CachedData.Valid -> listOf(it.data)
                        CachedData.NotFound -> emptyList()
                    }
                }

            when {
                data.isEmpty() -> {
                    CachedData.NotFound
                }
                // Any expired or unparseable file downgrades the whole list: two valid items plus
                // one bad file give Expired with two items.
                results.all { it is CachedData.Valid } -> {
                    CachedData.Valid(data)
                }
                else -> {
                    CachedData.Expired(data)
                }
            }
        }
    }

    if (last == null || !last.exists()) {
        return CachedData.NotFound
    }

    return when (repository.isExpired(last, contentCache.cacheDuration)) {
        true -> CachedData.Expired(emptyList())
        false -> CachedData.Valid(emptyList())
    }
}
