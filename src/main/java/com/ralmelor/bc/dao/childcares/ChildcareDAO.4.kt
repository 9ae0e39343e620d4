package com.ralmelor.bc.dao.childcares

import com.ralmelor.bc.business.childcares.model.Childcare
import com.ralmelor.bc.business.childcares.model.IStaff
import com.ralmelor.bc.business.childcares.model.StaffChildcarePrivilege
import com.ralmelor.bc.business.childcares.settings.AdminNotifPrefSlot
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.repository.childcares.ChildcareHTTPRepository
import com.ralmelor.bc.repository.childcares.ChildcareLocalRepository
import com.ralmelor.bc.repository.childcares.dto.PerUserNotifPrefSlotDto
import com.ralmelor.bc.repository.childcares.dto.StaffDto
import com.ralmelor.bc.repository.childcares.dto.StaffPrivilegesDto
import com.ralmelor.bc.repository.http.HttpOk
import kotlinx.coroutines.flow.first

/**
 * Reads go to the local cache first where one exists, and writes update it only after the HTTP
 * call succeeds.
 */
class ChildcareDAO(
    private val childcareHTTPRepository: ChildcareHTTPRepository,
    private val childcareLocalRepository: ChildcareLocalRepository
) : IChildcareDAO {

    /** Per-admin notification prefs, each slot's push/email flags mapped from 0/1 to booleans. */
    override suspend fun getPerUserNotifPrefs(
        childcareId: Long,
        adminId: Long
    ): Map<String, AdminNotifPrefSlot> =
        childcareHTTPRepository.getPerUserNotifPrefs(childcareId, adminId)
            .mapValues { (_, slot) ->
                AdminNotifPrefSlot((slot.push ?: 0) != 0, (slot.email ?: 0) != 0)
            }

    /** Sends the per-admin notification prefs, encoding each flag as 0/1. */
    override suspend fun updatePerUserNotifPrefs(
        childcareId: Long,
        targetAdminId: Long,
        prefs: Map<String, AdminNotifPrefSlot>
    ): Result<Unit> =
        childcareHTTPRepository.updatePerUserNotifPrefs(
            childcareId,
            targetAdminId,
            prefs.mapValues { (_, slot) ->
                PerUserNotifPrefSlotDto(
                    if (slot.push) 1 else 0,
                    if (slot.email) 1 else 0
                )
            }
        ).toResult { }

    override suspend fun getStaff(childcareId: Long, staffId: Long): IStaff? = childcareId.onValidOrNull {
        getStaffDto(childcareId, staffId)?.toStaff()
    }

    /** Per-childcare privileges of a staff member: the staff privileges (cached or fetched over HTTP
     * and then cached) matched against the full childcare list. */
    override suspend fun getStaffPrivileges(
        childcareId: Long,
        staffId: Long
    ): List<StaffChildcarePrivilege> = childcareId.onValidOrEmpty {
        // With no childcare list emitted, the result is empty even when privileges exist.
        val allChildcares: List<Childcare> = childcaresFlow.first() ?: emptyList()
        var staffPrivilegesDto: StaffPrivilegesDto? = childcareLocalRepository.getStaffPrivileges(childcareId, staffId)
        if (staffPrivilegesDto == null) {
            // The HTTP repository takes staffId before childcareId, the reverse of the local
            // repository, so the arguments must stay in this order.
            staffPrivilegesDto = childcareHTTPRepository.getStaffPrivileges(staffId, childcareId)
            // A null HTTP result is not cached, so the next call fetches again.
            staffPrivilegesDto?.let { childcareLocalRepository.addStaffPrivileges(childcareId, staffId, it) }
        }
        staffPrivilegesDto?.let {
            // Each childcare in the full list gets one entry, allowed only if its id appears in
            // the privileges; null privilege childcares make every entry false.
            allChildcares.map { childcare ->
                StaffChildcarePrivilege(
                    childcareId = childcare.id,
                    childcareName = childcare.name,
                    allowed = it.childcares?.any { it.id == childcare.id } ?: false
                )
            }
        } ?: listOf()
    }

    private suspend fun getStaffDto(childcareId: Long, staffId: Long): StaffDto? = childcareId.onValidOrNull {
        // 1) local cache
        childcareLocalRepository.getStaff(childcareId, staffId)
        // 2) cache miss -> full staff list, looked up by id (no cache write-back here)
            ?: getLstStaffDto(childcareId).firstOrNull { it.id == staffId }
    }

    override suspend fun deleteRoom(childcareId: Long, roomId: Long): Result<Unit> =
        childcareHTTPRepository.deleteRoom(childcareId, roomId).also {
            // The cached room is removed only after the server confirms the delete, so a failed
            // request leaves the cache unchanged.
            if (it is HttpOk) {
                /* update cache */
                childcareLocalRepository.deleteRoom(childcareId, roomId)
            }
        }.toResult { }

}
