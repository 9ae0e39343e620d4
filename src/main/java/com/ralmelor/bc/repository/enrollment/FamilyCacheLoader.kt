/*
 * Reads one EnrollmentFamilyDto from a single cache file on Dispatchers.IO. It returns the parsed
 * value while repository.isValidCache accepts the file, and deletes the file otherwise.
 */
package com.ralmelor.bc.repository.enrollment

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.FixIdDataCache
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentFamilyDto
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import com.ralmelor.bc.repository.cache.File
import java.nio.charset.Charset
import java.util.logging.Level
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FamilyCacheLoader(
    private val repository: CacheRepository,
    private val contentCache: FixIdDataCache<*>
) {
    suspend fun load(): EnrollmentFamilyDto? {
        // The key is a fixed literal, so every load reads the one path that itemPath builds from
        // it.
        val id = "id"
        val cFile = File(contentCache.itemPath(id))
        val duration = contentCache.cacheDuration

        return withContext(Dispatchers.IO) {
            if (repository.isValidCache(cFile, duration)) {
                // A read or JSON error is logged as a warning and becomes null, the same result as
                // a miss.
                runCatching {
                    repository.gson.fromJson(
                        cFile.readText(Charset.defaultCharset()),
                        EnrollmentFamilyDto::class.java
                    )
                }.onFailure {
                    BCUtils.log(
                        Level.WARNING,
                        "could not read cache file for ${EnrollmentFamilyDto::class}: ${it.message}"
                    )
                }.getOrNull()
            } else {
                // Delete the old cache file
                if (cFile.exists()) {
                    // Removing the stale file means the next load finds no file; the caller gets
                    // null either way.
                    cFile.delete()
                }
                null
            }
        }

    }


}
