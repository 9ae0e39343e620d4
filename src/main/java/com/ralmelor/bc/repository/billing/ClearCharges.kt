package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.ChargeDto
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.ListContentCache
import java.io.File
import com.ralmelor.bc.repository.cache.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Clear the outdated cache and save [data] content to cache
 */
private suspend fun clearCharges(data: List<ChargeDto>?, repository: CacheRepository, contentCache: ListContentCache<*>): List<ChargeDto>? {

    // delete old cache
    repository.removeCache(contentCache.contentPath)

    // return if data is null
    if (data == null) {
        // The old cache is already removed here, so null input leaves no charges and no "last"
        // marker.
        return null
    }

    // save each charge to its own cache
    data.forEach {
        // Charges are written one at a time on the IO dispatcher.
        withContext(Dispatchers.IO) {
            replaceChargeInCache(repository, contentCache, it)
        }
    }

    // write last update date
    File(contentCache.contentPath).mkdirs()
    // The marker is only created after every charge is written; createNewFile leaves an existing
    // file as it is.
    File(contentCache.contentPath + File.separator + "last").createNewFile()

    return data
}
