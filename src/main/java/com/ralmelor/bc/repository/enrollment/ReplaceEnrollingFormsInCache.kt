/*
 * Replaces the cached enrolling-form list: clears the content path, writes each form at its own
 * item path on the IO dispatcher, then marks the folder with a "last" file; null data still clears
 * the cache, writes nothing and returns null.
 */
package com.ralmelor.bc.repository.enrollment

import com.ralmelor.bc.repository.cache.CacheContent
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.ListContentCache
import com.ralmelor.bc.repository.enrollment.dto.EnrollingFormDto
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CacheRepository.replaceEnrollingFormsInCache(
    contentCache: ListContentCache<*>,
    data: List<EnrollingFormDto>?
): List<EnrollingFormDto>? {
    // remove the existing cache before writing the new data
    this.removeCache(contentCache.contentPath)

    data?.let {
        it.forEach {
            // Writes run one at a time, each finishing before the next item starts.
            withContext(Dispatchers.IO) {
                val cachePath = contentCache.itemPath(it)
                this@replaceEnrollingFormsInCache.createCache(cachePath, CacheContent(it))
            }
        }

        // create the content folder and its "last" marker file
        File(contentCache.contentPath.value).mkdirs()
        // Created only after every form has been written.
        File(contentCache.contentPath.value + File.separator + "last").createNewFile()

        return@replaceEnrollingFormsInCache data
    } ?: return null
}
