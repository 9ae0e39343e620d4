package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.childcares.dto.ChildDto
import com.ralmelor.bc.repository.childcares.dto.ParentDto
import com.ralmelor.bc.repository.childcares.dto.RoomDto
import com.ralmelor.bc.repository.childcares.dto.SignInKioskDto
import com.ralmelor.bc.repository.childcares.dto.StaffDto

/**
 * Each operation stores data under the cache path derived from the childcare id, so different
 * childcares never share entries.
 */
open class ChildcareLocalRepository(
    private val cache: CacheRepository,
) {
    suspend fun replaceParents(childcareId: Long, parents: List<ParentDto>) {
        val path = childcareCachePath(childcareId)
        val dataCache = ParentsCache(path)
        cache.replaceListInCache(dataCache, parents)
    }

    suspend fun replaceChildren(
        childcareId: Long, status: List<String>,
        children: List<ChildDto>
    ) {
        val path = childcareCachePath(childcareId)
        // The status list is part of the cache key, so each status combination keeps its own list
        // of children.
        val dataCache = ChildrenCacheWithStatus(path, status)
        cache.replaceListInCache(dataCache, children)
    }

    suspend fun removeChildren(childcareId: Long) {
        val path = childcareCachePath(childcareId)
        val dataCache = ChildrenCache(path)
        // No status is given here, so the whole children root is removed rather than one status
        // list.
        cache.removeCache(dataCache.root)
    }

    suspend fun replaceStaffs(childcareId: Long, admins: List<StaffDto>) {
        val path = childcareCachePath(childcareId)
        val dataCache = StaffsCache(path)
        cache.replaceListInCache(dataCache, admins)
    }

    suspend fun addRoom(childcareId: Long, room: RoomDto) {
        val path = childcareCachePath(childcareId)
        val dataCache = RoomsCache(path)
        cache.addData(dataCache, room)
    }

    suspend fun addStaff(childcareId: Long, staff: StaffDto) {
        val path = childcareCachePath(childcareId)
        // This is the same staff cache that replaceStaffs overwrites, so a later replace discards
        // staff added here.
        val dataCache = StaffsCache(path)
        cache.addData(dataCache, staff)
    }

    open suspend fun addSignInKiosk(childcareId: Long, dto: SignInKioskDto) {
        val path = childcareCachePath(childcareId)
        val dataCache = SignInKioskCache(path)
        cache.addData(dataCache, dto)
    }
}
