/*
 * Rebuilds a cached paginated list from one file per item in the content directory plus a separate
 * header file, then marks the combined list Valid or Expired. Item and header states come from
 * extractDataStateFile, judged against the same cacheDuration.
 */
package com.ralmelor.bc.repository.cache

import com.ralmelor.bc.repository.childcares.dto.ApiListContent
import com.ralmelor.bc.repository.childcares.dto.ApiListHeader
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend inline fun <reified T : Any> CacheRepository.getPaginatedDataStateCache(cachePath: PaginatedContentCache<T>): CachedData<ApiListContent<T>> =
    withContext(Dispatchers.IO) {
        // If the directory is missing or cannot be listed, listFiles returns null and the result
        // is NotFound; subdirectories are skipped.
        val dataFiles = File(cachePath.contentPath.value).listFiles()?.filter { it.isFile } ?: return@withContext CachedData.NotFound
        val dataStates = dataFiles.map {
            extractDataStateFile<T>(it, cacheValidity = cachePath.cacheDuration)
        }
        val dataList = dataStates.flatMap { state -> when (state) {
            is CachedData.Valid -> listOf(state.data)
            is CachedData.Expired -> listOf(state.data)
            CachedData.NotFound -> emptyList()
        } }
        // A directory whose files yield no readable items counts the same as a missing cache, so
        // the header is never read.
        if (dataList.isEmpty())  return@withContext CachedData.NotFound

        val headerState = extractDataStateFile<ApiListHeader>(File(cachePath.headerPath.value), cacheValidity = cachePath.cacheDuration)
        val header = when (headerState) {
            is CachedData.Valid -> headerState.data
            is CachedData.Expired -> headerState.data
            // A missing header does not block the load and does not make the result Expired. For
            // example, three valid items and no header file give Valid with the default header.
            CachedData.NotFound -> defaultApiListHeader
        }

        val cachedContent = ApiListContent(content = dataList, headers = header)
        // The whole content counts as expired unless every item is valid and the header is not expired
        if (dataStates.any { it !is CachedData.Valid } || headerState is CachedData.Expired) {
            return@withContext CachedData.Expired(cachedContent)
        }
        CachedData.Valid(cachedContent)
    }
