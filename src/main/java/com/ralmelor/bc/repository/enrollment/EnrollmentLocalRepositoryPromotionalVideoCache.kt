/*
 * Loads one cached string stored as JSON under the fixed item id "id" of a FixIdDataCache, working
 * on the IO dispatcher. CacheRepository decides whether the file is still within the cache
 * duration and supplies the Gson used to parse it. An expired file is deleted and null returned,
 * while content that fails to parse yields null after a warning log.
 */
package com.ralmelor.bc.repository.enrollment

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.FixIdDataCache
import com.ralmelor.bc.utils.BCUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import com.ralmelor.bc.repository.cache.File
import java.nio.charset.Charset
import java.util.logging.Level

internal class EnrollmentLocalRepositoryPromotionalVideoCache(
    private val repository: CacheRepository,
    private val contentCache: FixIdDataCache<*>,
) {
    suspend operator fun invoke(): String? {
        val file = File(contentCache.itemPath("id"))
        val cacheDuration = contentCache.cacheDuration
        return withContext(Dispatchers.IO) {
            // Read the cached item while it is still valid, otherwise drop the stale file
            if (repository.isValidCache(file, cacheDuration)) {
                // return@withContext leaves only the IO block, so a valid file never reaches the
                // deletion below, even when parsing fails and null comes back.
                return@withContext runCatching {
                    repository.gson.fromJson(
                        file.readText(Charset.defaultCharset()),
                        String::class.java)
                }.onFailure {
                    BCUtils.log(
                        Level.WARNING,
                        "could not read cache file for ${String::class}: ${it.message}"
                    )
                }.getOrNull()
            }
            if (file.exists()) {
                file.delete()
            }
            null
        }
    }
}
