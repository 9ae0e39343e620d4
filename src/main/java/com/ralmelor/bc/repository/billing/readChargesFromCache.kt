package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.ChargeDto
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.ListContentCache
import java.io.File
import com.ralmelor.bc.repository.cache.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A null result means nothing usable is cached, while an empty list means a valid cache that holds
 * no charges.
 */
internal suspend fun CacheRepository.readChargesFromCache(
    contentCache: ListContentCache<*>
): List<ChargeDto>? {
    val chargeDirectory = File(contentCache.contentPath)

    // listFiles() returns null when the directory is missing or is not a directory, which counts
    // as no cache.
    val files = chargeDirectory.listFiles()?.toList()?: return null

    //check the "last" file to see if the cache still is valid (when the list is empty)
    val lastFile = files.find { it.name == "last" }
    //do not include "last" file in read files
    val cachedFiles = files.filter { it.name != "last" }.toTypedArray()
    val cachedCharges = withContext(Dispatchers.IO) { cachedFiles.readValidChargeFiles(this@readChargesFromCache, contentCache.cacheDuration) }

    // Files alone can't tell an empty cached list from a miss, so only a still-valid "last" file
    // turns "no charges" into an empty list.
    return if(!cachedCharges.isNullOrEmpty()) cachedCharges else {
        //if list is empty but there is a "last" file and the cache is still valid
        if(lastFile != null && isValidCache(lastFile, contentCache.cacheDuration) ) emptyList<ChargeDto>() else null
    }

}
