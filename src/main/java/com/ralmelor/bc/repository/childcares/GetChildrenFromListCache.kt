/*
 * Reads a cached child list from the files in a cache directory, keeping the "last" marker apart
 * from the entry files. Entries are loaded on the IO dispatcher, and a non-empty result wins.
 * Otherwise the marker decides between an empty list and null.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.ListContentCache
import com.ralmelor.bc.repository.childcares.dto.ChildDto

import java.io.File
import com.ralmelor.bc.repository.cache.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getChildrenFromListCache(contentCache: ListContentCache<*>, repository: CacheRepository): List<ChildDto>? =
    File(contentCache.contentPath)
        .listFiles()
        ?.run {
            // The pair's first holds the marker or null, and second holds every other entry. A
            // missing directory makes listFiles null, and then the whole call returns null.
            firstOrNull { file -> file.name == "last" } to
                filter { file -> file.name != "last" }.toTypedArray()
        }
        ?.run {
            val duration = contentCache.cacheDuration
            withContext(Dispatchers.IO) {
                loadChildrenFromCacheFiles(
                    fileChildren = second,
                    repository = repository,
                    cacheValidity = duration
                )
            }.takeIf { children ->
                children?.isNotEmpty() ?: false
            } ?: first
                // A still valid "last" marker stands for a cached empty list
                ?.takeIf { last -> repository.isValidCache(last, duration) }
                ?.let { emptyList() }
        }
