/*
 * Reads and writes subscription settings through the shared cache repository. Both methods build
 * the same fixed cache entry under a subscription folder of the cache directory, so they target
 * one stored item.
 */
package com.ralmelor.bc.repository.subscription

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.FixIdDataCache
import com.ralmelor.bc.repository.subscription.dto.SubscriptionSettingsDto

import java.io.File

import javax.inject.Inject

class SubscriptionLocalRepository @Inject constructor(
    private val cache: CacheRepository
) {
    suspend fun getSettings(): SubscriptionSettingsDto? =
        cache.getItemFromCache(SettingsCacheCache(cache.cacheDir()))

    suspend fun addSettings(dto: SubscriptionSettingsDto) {
        cache.addData(SettingsCacheCache(cache.cacheDir()), dto)
    }

    /**
     * Being a data class, instances built from one directory compare equal; the folder is the
     * cache directory, then subscription, then a trailing separator, with settings as the fixed
     * id.
     */
    private data class SettingsCacheCache(val cacheFile: File) : FixIdDataCache<SubscriptionSettingsDto>(
        "$cacheFile${File.separator}subscription${File.separator}", "settings"
    )
}
