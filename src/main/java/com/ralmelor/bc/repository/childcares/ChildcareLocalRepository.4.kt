package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.childcares.dto.ChildDto
import com.ralmelor.bc.repository.childcares.dto.ChildcareDto
import com.ralmelor.bc.repository.childcares.dto.RoomDto
import com.ralmelor.bc.repository.childcares.dto.StaffPrivilegesDto

open class ChildcareLocalRepository(private val cache: CacheRepository) {
    
    /**
     * Delete a room from the cache
     */
    suspend fun deleteRoom(childcareId: Long, roomId: Long) {
        val cache = RoomsCache(childcareCachePath(childcareId))
        // The local val shadows the cache property, so this.cache is required to reach the
        // repository rather than the room cache object.
        this.cache.deleteItemFromCache(cache, roomId)
    }
    
    /**
     * Delete a staff from the cache
     */
    suspend fun deleteStaff(childcareId: Long, staffId: Long) {
        val cache = StaffsCache(childcareCachePath(childcareId))
        this.cache.deleteItemFromCache(cache, staffId)
    }
    
    /**
     * Delete all childcares from cache
     */
    suspend fun deleteChildcares() {
        cache.replaceListInCache(ChildcareCache(cache.cacheDir()), null)
    }
    
    /**
     * Replace all childcares in cache
     */
    open suspend fun replaceChildcares(childcares: List<ChildcareDto>) {
        // Childcares live at the cache root, while rooms, staff, privileges and children are
        // stored under the path of their own childcare.
        cache.replaceListInCache(ChildcareCache(cache.cacheDir()), childcares)
    }
    
    /**
     * Replace all rooms in cache
     */
    open suspend fun replaceRooms(childcareId: Long, rooms: List<RoomDto>) {
        val cache = RoomsCache(childcareCachePath(childcareId))
        this.cache.replaceListInCache(cache, rooms)
    }
    
    /**
     * Get staff privileges from cache
     */
    suspend fun getStaffPrivileges(childcareId: Long, staffId: Long): StaffPrivilegesDto? {
        // The staff id is part of the cache object itself, unlike getChild, where the child id is
        // passed separately.
        return cache.getItemFromCache(StaffPrivilegesCache(childcareCachePath(childcareId), staffId))
    }
    
    /**
     * Get a child from cache
     */
    suspend fun getChild(childcareId: Long, childId: Long): ChildDto? {
        return cache.getItemFromCache(ChildrenCache(childcareCachePath(childcareId)), childId)
    }
    
}
