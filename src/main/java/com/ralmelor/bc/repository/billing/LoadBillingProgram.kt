/*
 * Loads one cached billing program: the cache maps the id to a file path, and the file is
 * validated and parsed on the IO dispatcher, giving null on a miss or an unreadable file.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.BillingProgramDto
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.IDataCache
import java.io.File
import com.ralmelor.bc.repository.cache.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadBillingProgram(repository: CacheRepository, contentCache: IDataCache<*>, id: Any): BillingProgramDto? {
    val file = File(contentCache.itemPath(id))
    return withContext(Dispatchers.IO) { readBillingProgramCache(repository, file, contentCache.cacheDuration) }
}
