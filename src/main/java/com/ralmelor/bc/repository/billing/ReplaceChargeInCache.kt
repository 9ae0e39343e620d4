/*
 * Writes one charge to the cache, at the item path the given cache derives from that charge.
 */
package com.ralmelor.bc.repository.billing

import com.ralmelor.bc.repository.billing.dto.ChargeDto
import com.ralmelor.bc.repository.cache.CacheContent
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.IDataCache

internal suspend fun replaceChargeInCache(repository: CacheRepository, cache: IDataCache<*>, chargeDto: ChargeDto) {
    val chargeDtoCache = cache.itemPath(chargeDto)
    repository.createCache(chargeDtoCache, CacheContent(chargeDto))
}
