/*
 * Rebuilds a cached list from a content directory where each regular file except one named "last"
 * holds an entry, decoding the entries only when all of them pass isValidCache and deleting them
 * otherwise.
 */
package com.ralmelor.bc.repository.cache

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@PublishedApi
internal suspend inline fun <reified DATA : Any> CacheRepository.getListFromCacheList(contentCache: ListContentCache<DATA>): List<DATA>? =
    withContext(Dispatchers.IO) {
        val children = File(contentCache.contentPath).listFiles() ?: return@withContext null
        val lastFile = children.firstOrNull { it.name == "last" }
        val othersFiles = children.filter { it.name != "last" }.toTypedArray()
        withContext(Dispatchers.IO) {
            val files = othersFiles.filter { it.isFile }
            // With no entry files, all() is true, which gives an empty list.
            if (files.all { file -> isValidCache(file, contentCache.cacheDuration) }) {
                files
                    .mapNotNull { withContext(Dispatchers.IO) { extractDataFile<DATA>(it, contentCache.cacheDuration) } }
                    .also { println(it) }
            } else {
                // A single outdated entry invalidates the whole cached list
                files.forEach { it.delete() }
                println(null)
                null
            }
        }?.ifEmpty {
            null
        } ?: if (lastFile != null && isValidCache(lastFile, contentCache.cacheDuration)) emptyList() else null
    }
