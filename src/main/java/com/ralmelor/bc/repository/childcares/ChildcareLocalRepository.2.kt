package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.CachedData
import com.ralmelor.bc.repository.childcares.dto.ChildDto
import com.ralmelor.bc.repository.childcares.dto.ChildcareSettingsDto
import com.ralmelor.bc.repository.childcares.dto.ParentDto
import com.ralmelor.bc.repository.childcares.dto.RoomDto
import com.ralmelor.bc.repository.childcares.dto.StaffDto
import com.ralmelor.bc.repository.childcares.dto.SummaryEmailDto

// Reads childcare data (summary email, rooms, staff, parents, children and settings) from the cache;
// the cache helpers switch to the IO dispatcher for each read.
open class ChildcareLocalRepository(
    private val cache: CacheRepository,
) {

    suspend fun getSummaryEmail(childcareId: Long): SummaryEmailDto {
        val cache = SummaryEmailCache(childcareCachePath(childcareId))
        // The local named cache shadows the constructor property, so the repository's cache must
        // be reached through the this@ChildcareLocalRepository qualifier.
        return this@ChildcareLocalRepository.cache.getItemFromCache(cache)
    }

    suspend fun getRooms(childcareId: Long): List<RoomDto> {
        val cache = RoomsCache(childcareCachePath(childcareId))
        // List reads are called on the cache descriptor, which is given the repository cache.
        return cache.getListFromCache(this@ChildcareLocalRepository.cache)
    }

    /**
     * This is the only open read, and it returns the CachedData wrapper instead of the bare list
     * that getRooms gives for the same rooms cache.
     */
    open suspend fun getRoomsState(childcareId: Long): CachedData<List<RoomDto>> {
        val cache = RoomsCache(childcareCachePath(childcareId))
        return cache.getListFromCacheState(this@ChildcareLocalRepository.cache)
    }

    suspend fun getLstStaff(childcareId: Long): List<StaffDto> {
        val cache = StaffsCache(childcareCachePath(childcareId))
        return cache.getListFromCache(this@ChildcareLocalRepository.cache)
    }

    suspend fun getParents(childcareId: Long): List<ParentDto> {
        val cache = ParentsCache(childcareCachePath(childcareId))
        return cache.getListFromCache(this@ChildcareLocalRepository.cache)
    }

    suspend fun getChildren(childcareId: Long, status: List<String>): List<ChildDto> {
        // The status list goes into the cache descriptor along with the childcare path.
        val cache = ChildrenCacheWithStatus(childcareCachePath(childcareId), status)
        return cache.getListFromCache(this@ChildcareLocalRepository.cache)
    }

    suspend fun getSettings(childcareId: Long): ChildcareSettingsDto {
        val cache = ChildcareSettingsCache(childcareCachePath(childcareId))
        return this@ChildcareLocalRepository.cache.getItemFromCache(cache)
    }

}
