/*
 * Reads the signed-in kids information from its cache file on the IO dispatcher, with
 * NbSignedInKidsCacheReader doing the validity check and the JSON parsing.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.FixIdDataCache
import com.ralmelor.bc.repository.users.dto.AdminChildcareChildcareInformationDto

import java.io.File
import com.ralmelor.bc.repository.cache.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NbSignedInKidsCacheLoader(private val repository: CacheRepository,
                                private val contentCache: FixIdDataCache<*>) {

  suspend fun load(): AdminChildcareChildcareInformationDto? =
      withContext(Dispatchers.IO) {
        // Each call builds a new reader for the item path of the fixed key "id", so every load
        // reads the same file and gets null when the cache is stale or unreadable.
        NbSignedInKidsCacheReader(
            repository,
            File(contentCache.itemPath("id")),
            contentCache.cacheDuration).read()
      }
}
