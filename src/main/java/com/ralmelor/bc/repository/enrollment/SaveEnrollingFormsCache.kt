/*
 * writes the whole enrolling form list as one cache entry, at the path that contentCache.itemPath
 * derives from the same data.
 */
package com.ralmelor.bc.repository.enrollment

import com.ralmelor.bc.repository.cache.CacheContent
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.IDataCache
import com.ralmelor.bc.repository.enrollment.dto.EnrollingFormDto

internal suspend fun saveEnrollingFormsCache(
    cacheRepository: CacheRepository,
    contentCache: IDataCache<*>,
    data: List<EnrollingFormDto>,
) {
    cacheRepository.createCache(contentCache.itemPath(data), CacheContent(data))
}
