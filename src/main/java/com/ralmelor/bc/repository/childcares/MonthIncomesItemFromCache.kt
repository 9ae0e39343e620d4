/*
 * Loads the cache's single item, whose path comes from itemPath with the fixed key "id", by
 * running monthIncomesCacheRead on the IO dispatcher because it reads and deletes files.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.FixIdDataCache

import java.io.File
import com.ralmelor.bc.repository.cache.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CacheRepository.monthIncomesItemFromCache(
    contentCache: FixIdDataCache<*>
) = withContext(Dispatchers.IO) {
    monthIncomesCacheRead(File(contentCache.itemPath("id")), contentCache.cacheDuration)
}
