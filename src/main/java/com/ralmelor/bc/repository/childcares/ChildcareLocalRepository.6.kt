package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.childcares.dto.StaffPrivilegesDto
import com.ralmelor.bc.repository.childcares.dto.SummaryEmailDto
import com.ralmelor.bc.repository.users.dto.AdminChildcareChildcareInformationDto

/**
 * Every cache key here is rooted at childcareCachePath(childcareId), so different childcares never
 * share an entry.
 */
class ChildcareLocalRepository(private val cache: CacheRepository) {

    suspend fun addStaffPrivileges(
        childcareId: Long,
        staffId: Long,
        privileges: StaffPrivilegesDto
    ) {
        // The key adds staffId, so each staff member gets a separate entry within one childcare.
        cache.addData(
            StaffPrivilegesCache(
                path = childcareCachePath(childcareId),
                staffId = staffId
            ), privileges
        )
    }

    suspend fun addSummaryEmail(childcareId: Long, summaryEmailDto: SummaryEmailDto) {
        // The key holds only the childcare path, so repeated calls for one childcare target the
        // same entry.
        cache.addData(
            SummaryEmailCache(
                path = childcareCachePath(childcareId)
            ), summaryEmailDto
        )
    }

    /**
     * Each getter reads its own cache entry, though all four return
     * AdminChildcareChildcareInformationDto.
     */
    suspend fun getNbPendingApprovals(childcareId: Long): AdminChildcareChildcareInformationDto =
        cache.getItemFromCache(
            PendingApprovalCache(
                childcareCachePath(childcareId)
            )
        )

    suspend fun getSignedInChildrenPerRoom(childcareId: Long): AdminChildcareChildcareInformationDto =
        cache.getItemFromCache(
            SignedInChildrenPerRoomCache(
                childcareCachePath(childcareId)
            )
        )

    suspend fun getSignedInTeachersPerRoom(childcareId: Long): AdminChildcareChildcareInformationDto =
        cache.getItemFromCache(
            SignedInTeachersPerRoomCache(
                childcareCachePath(childcareId)
            )
        )

    suspend fun getNbSignedInTeachers(childcareId: Long): AdminChildcareChildcareInformationDto =
        cache.getItemFromCache(
            NbSignedInTeachersCache(
                childcareCachePath(childcareId)
            )
        )
}
