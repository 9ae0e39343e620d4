/*
 * Builds a list from a cache directory in which each data file holds one item, and an optional
 * marker file named last stands for an empty list. The state of each file is folded into one
 * Valid, Expired or NotFound result.
 */
package com.ralmelor.bc.repository.cache

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@PublishedApi
internal suspend inline fun <reified DATA : Any> CacheRepository.getListFromCacheStateList(
    contentCache: ListContentCache<DATA>,
): CachedData<List<DATA>> {
        // A missing or unreadable directory gives a null listing, so the result is NotFound.
        val cacheDir = File(contentCache.contentPath).listFiles() ?: return CachedData.NotFound

        val all = cacheDir.filter { it.isFile }

        val lastFile = all.firstOrNull { it.name == "last" }

        val files = all.filter { it.name != "last" }

        if (files.isNotEmpty()) {
            // Files are read one after another, each on the IO dispatcher, and each gives one
            // CachedData state.
            val valuesList = files.map { file ->
                withContext(Dispatchers.IO) {
                    extractDataStateFile<DATA>(file, contentCache.cacheDuration)
                }
            }

            val allValues = mutableListOf<DATA>().apply {
                valuesList.forEach {
                    when (it) {
                        is CachedData.Valid -> addAll(listOf(it.data))
                        is CachedData.Expired -> addAll(listOf(it.data))
                        is CachedData.NotFound -> {}
                    }
                }
            }

            if (allValues.isEmpty()) return CachedData.NotFound

            // NotFound entries count as not valid, so two Valid files plus one NotFound give
            // Expired with two items.
            val allValid = valuesList.all { it is CachedData.Valid }

            return if (allValid) CachedData.Valid(allValues) else CachedData.Expired(allValues)
        } else if (lastFile != null && lastFile.exists()) {
            // When only the last marker exists, the result is an empty list whose freshness comes
            // from the marker's age.
            return if (isExpired(lastFile, contentCache.cacheDuration)) CachedData.Expired(emptyList()) else CachedData.Valid(emptyList())
        }

        return CachedData.NotFound
    }
