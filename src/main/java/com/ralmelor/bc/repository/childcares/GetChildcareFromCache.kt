/*
 * Reads one childcare by id from the file at the cache's item path, checked against that cache's
 * duration. Validation, parsing and deleting stale files are delegated to ReadChildcareCacheFile,
 * which runs on Dispatchers.IO.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.IDataCache
import com.ralmelor.bc.repository.childcares.dto.ChildcareDto

import java.io.File
import com.ralmelor.bc.repository.cache.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetChildcareFromCache(private val repository: CacheRepository,
                            private val contentCache: IDataCache<*>,
                            private val id: Any) {

    suspend fun run(): ChildcareDto? {
        val file = File(contentCache.itemPath(id))
        val cacheDuration = contentCache.cacheDuration
        // Null here means the file failed the validity check or could not be parsed.
        return withContext(Dispatchers.IO) {
            ReadChildcareCacheFile(repository, file, cacheDuration).run()
        }
    }
}
