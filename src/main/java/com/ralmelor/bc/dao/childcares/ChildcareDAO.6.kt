package com.ralmelor.bc.dao.childcares

import com.ralmelor.bc.business.childcares.model.IStaff
import com.ralmelor.bc.business.childcares.model.Room
import com.ralmelor.bc.business.childcares.model.StaffRole
import com.ralmelor.bc.business.childcares.model.Teacher
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.repository.childcares.ChildcareHTTPRepository
import com.ralmelor.bc.repository.childcares.ChildcareLocalRepository
import com.ralmelor.bc.repository.childcares.dto.CreateRoomDto
import com.ralmelor.bc.repository.childcares.dto.CreateStaffDto
import com.ralmelor.bc.repository.childcares.dto.StaffChildcarePrivilegeDto
import com.ralmelor.bc.repository.childcares.dto.StaffDto
import com.ralmelor.bc.repository.childcares.dto.StaffPrivilegesDto
import com.ralmelor.bc.repository.childcares.dto.UpdateCommonLoginDto
import com.ralmelor.bc.repository.http.HttpOk
import com.ralmelor.bc.repository.http.HttpResult
import kotlinx.coroutines.delay

class ChildcareDAO(
    private val childcareHTTPRepository: ChildcareHTTPRepository,
    private val childcareLocalRepository: ChildcareLocalRepository
) : IChildcareDAO {

    override suspend fun updateChildcareCommonLogin(childcareId: Long, email: String, password: String): Result<Unit> =
        childcareHTTPRepository.updateChildcareCommonLogin(childcareId, UpdateCommonLoginDto(email, password)).let {
            if (it is HttpOk) {
                // A successful login update clears the whole local childcare cache rather than
                // patching it.
                childcareLocalRepository.deleteChildcares()
            }
            it.toResult { }
        }

    override suspend fun createRoom(childcareId: Long, name: String, email: String?, password: String?, ratio: Int): Result<Room> =
        childcareHTTPRepository.createRoom(childcareId, CreateRoomDto(name, ratio, email, password)).let {
            if (it is HttpOk) {
                childcareLocalRepository.addRoom(childcareId, it.body)
            }
            it.toResult { toRoom() }
        }

    override suspend fun createStaff(childcareId: Long, staff: IStaff, locations: List<Long>): Result<IStaff> =
        childcareHTTPRepository.createStaff(
            CreateStaffDto(
                childcareId = childcareId,
                role = staff.role.label,
                name = staff.name,
                phone = staff.phone?.toDto(),
                email = staff.email,
                allClassrooms = (staff as? Teacher)?.allClassrooms ?: true,
                classrooms = (staff as? Teacher)?.classrooms?.map { CreateStaffDto.CreateTeacherClassRoomDto(it) } ?: emptyList()
            )
        ).let {
            if (it is HttpOk) {
                // The staff is cached before locations are applied, so it stays cached even if the
                // privilege save fails.
                childcareLocalRepository.addStaff(childcareId, it.body)
            }
            it
        }.andApplyLocations(childcareId, staff, locations)

    private suspend fun HttpResult<StaffDto>.andApplyLocations(childcareId: Long, staff: IStaff, locations: List<Long>): Result<IStaff> {
        // Any non-success creation result is returned at once, before privileges are read.
        val staffResult = toResult { toStaff()!! }
        if (staffResult !is Success) {
            return staffResult
        }
        val result = staffResult.result
        if (staff.id == -1L) {
            // wait before reading the privileges of a staff member without id
            delay(10_000)
        }
        // Only multisite teachers and childcare administrators get per-location privileges. Every
        // other role returns the created staff without touching privileges.
        return if ((staff.role == StaffRole.TEACHER_MULTISITE) || (staff.role == StaffRole.ADMINISTRATOR_CHILDCARE)) {
            val id = result.id
            getStaffPrivileges(childcareId, id).let { currentLocations ->
                if (locations.toSet() == currentLocations.filter { it.hasPrivilege }.map { it.id }.toSet()) {
                    staffResult
                } else {
                    childcareHTTPRepository.saveStaffPrivileges(
                        id,
                        childcareId,
                        StaffPrivilegesDto(staff.role.label, locations.map { StaffChildcarePrivilegeDto(it, null) })
                    ).let {
                        if (it is HttpOk) {
                            // On success the staff from creation is returned, not the privilege
                            // save response.
                            staffResult
                        } else {
                            // A failed privilege save is returned as the result even though the
                            // staff was already created and cached.
                            it.toResult { error("") }
                        }
                    }
                }
            }
        } else {
            staffResult
        }
    }

}
