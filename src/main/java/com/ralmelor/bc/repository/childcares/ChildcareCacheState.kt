/*
 * Rebuilds a cached childcare list from a content directory, where each file other than "last"
 * holds one childcare as JSON and "last" only dates a cached empty list. Each item file is parsed
 * and rated Valid, Expired or NotFound. These ratings are merged into one list whose state is
 * Valid only when every item is valid.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.BuildConfig
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.CachedData
import com.ralmelor.bc.repository.cache.ListContentCache
import com.ralmelor.bc.repository.childcares.dto.ChildcareDto
import com.ralmelor.bc.utils.BCUtils

import java.io.File
import com.ralmelor.bc.repository.cache.File
import java.nio.charset.Charset
import java.util.logging.Level

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChildcareLocalRepository.readChildcaresCacheState(
    contentCache: ListContentCache<*>,
    repository: CacheRepository
): CachedData<List<ChildcareDto>> {
    // A directory that does not exist or cannot be listed gives null from listFiles, which counts
    // as nothing cached.
    val contentDirectory = File(contentCache.contentPath).listFiles() ?: return CachedData.NotFound
    val files = contentDirectory.filter { it.isFile }
    val resultsFile = files.firstOrNull { it.name == "last" }
    // "last" is kept out of the item files, so it is never parsed as a childcare.
    val filesList = files.filter { it.name != "last" }
    return if (filesList.isEmpty()) {
        // With no item files, the "last" file tells whether the cached empty list is still valid
        if (resultsFile?.exists() == true) {
            if (repository.isExpired(resultsFile, contentCache.cacheDuration)) {
                CachedData.Expired(emptyList())
            } else {
                CachedData.Valid(emptyList())
            }
        } else {
            CachedData.NotFound
        }
    } else {
        val itemAndStateList = filesList.map {
            // map runs sequentially, so files are read one at a time on the IO dispatcher.
            withContext(Dispatchers.IO) {
                // With caching switched off in the build config, every item becomes NotFound, so
                // the whole result is NotFound.
                if (!BuildConfig.CACHE_ACTIVE || !it.exists()) {
                    CachedData.NotFound
                } else {
                    val item = runCatching {
                        repository.gson.fromJson(
                            it.readText(Charset.defaultCharset()),
                            ChildcareDto::class.java
                        )
                    }.onFailure { exception ->
                        BCUtils.log(
                            Level.WARNING,
                            "could not read cache file for ${ChildcareDto::class}: ${exception.message}"
                        )
                    }.getOrNull()
                    // An unreadable file is skipped but not deleted.
                    if (item == null) {
                        CachedData.NotFound
                    } else if (repository.isExpired(it, contentCache.cacheDuration)) {
                        CachedData.Expired(item)
                    } else {
                        CachedData.Valid(item)
                    }
                }
            }
        }
        val itemList = mutableListOf<ChildcareDto>()
        itemAndStateList.forEach {
            when (it) {
                is CachedData.Valid -> itemList.addAll(listOf(it.data))
                is CachedData.Expired -> itemList.addAll(listOf(it.data))
                CachedData.NotFound -> {}
            }
        }
        // Example: one valid file, one expired file and one corrupt file give a two-item list
        // marked Expired, because not all states are Valid.
        if (itemList.isEmpty()) {
            CachedData.NotFound
        } else if (itemAndStateList.all { it is CachedData.Valid }) {
            CachedData.Valid(itemList)
        } else {
            CachedData.Expired(itemList)
        }
    }

}
