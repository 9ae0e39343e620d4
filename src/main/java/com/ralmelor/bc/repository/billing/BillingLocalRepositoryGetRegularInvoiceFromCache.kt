/*
 * Loads one cached regular invoice by id: the entry's file path comes from the cache, and the file
 * plus the cache duration go to readRegularInvoiceCache.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.RegularInvoiceDto
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.IDataCache
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CacheRepository.getRegularInvoice(
    contentCache: IDataCache<*>,
    id: Any,
): RegularInvoiceDto? {
    val cached = File(contentCache.itemPath(id).path)
    val cacheDuration = contentCache.cacheDuration
    // The file read is blocking, so it runs on the IO dispatcher.
    return withContext(Dispatchers.IO) {
        readRegularInvoiceCache(cached, cacheDuration)
    }
}
