/*
 * Removes one cached item on the IO dispatcher, finding its file by passing the id to itemPath.
 */
package com.ralmelor.bc.repository.cache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun <Type : Any> CacheRepository.deleteItemFromCacheData(contentCache: IDataCache<*>, id: Type): Unit = withContext(Dispatchers.IO) {
    val path= contentCache.itemPath(id)
    removeCache(path=path)
}
