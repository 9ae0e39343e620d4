/*
 * Caches a single item on the IO dispatcher, at the path that itemPath computes from the item.
 */
package com.ralmelor.bc.repository.cache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun <Type> CacheRepository.addDataItem(cachePath: IDataCache<Type>, data: Type): Unit = withContext(Dispatchers.IO) {
    createCache(
        path = cachePath.itemPath.invoke(data),
        content = CacheContent(data)
    )
}
