package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.childcares.dto.ChildcareGetSecuritySettingsDto
import com.ralmelor.bc.repository.childcares.dto.ChildcareSettingsDto

open class ChildcareLocalRepository(private val cache: CacheRepository) {

    // -----
    // Items
    // -----
    suspend fun getChildcareSecuritySettings(childcareId: Long) = cache.getItemFromCache(
        ChildcareSecuritySettingsCache(childcareCachePath(childcareId))
    )

    /**
     * The cache key comes from the DTO's own childcareId, so a DTO carrying a different id
     * overwrites that childcare's entry instead.
     */
    suspend fun setSettings(billingSettings: ChildcareSettingsDto) {
        cache.addData(
            ChildcareSettingsCache(childcareCachePath(billingSettings.childcareId)),
            billingSettings
        )
    }

    suspend fun setSecuritySettings(childcareId: Long, securitySettings: ChildcareGetSecuritySettingsDto.ChildcareInfoWrapperDto) {
        cache.addData(
            ChildcareSecuritySettingsCache(childcareCachePath(childcareId)),
            securitySettings
        )
    }

    /**
     * Removes by the same item path that setSecuritySettings writes under, since both build it
     * from childcareCachePath; the two must stay in step.
     */
    suspend fun clearSecuritySettings(childcareId: Long) {
        cache.removeCache(ChildcareSecuritySettingsCache(childcareCachePath(childcareId)).itemPath())
    }

    suspend fun clearSettings(childcareId: Long) {
        cache.removeCache(ChildcareSettingsCache(childcareCachePath(childcareId)).itemPath())
    }

    // Array -  Content
    suspend fun getRoom(childcareId: Long, roomId: Long) = cache.getItemFromCache(
        RoomsCache(childcareCachePath(childcareId)),
        roomId
    )

    // Array -  Content
    suspend fun getStaff(childcareId: Long, teacherId: Long) = cache.getItemFromCache(
        StaffsCache(childcareCachePath(childcareId)),
        teacherId
    )
}
